/*
 * Groups mutable state: two flags, a path string, a video flag and a Uri.
 */
package com.lanretia.isikotlin.queries

import android.net.Uri

class VariableSelfCorrection(
    var noSelfCorrectionBoolean: Boolean,
    var selfCorrectionError: Boolean,
    var selfCorrectionPath: String,
    var videoSelfCorrection: Boolean,
    var tokenizedUrlSelfCorrection: Uri
)
