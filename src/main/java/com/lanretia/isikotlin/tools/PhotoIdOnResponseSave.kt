/*
 * Copies globalCamera's photo number onto this PhotoId, then either uploads the external file or
 * opens the photo dialog with typoDocument parsed as an Int.
 */
package com.lanretia.isikotlin.tools

import com.lanretia.isikotlin.classes.globalCamera
import java.io.File

internal suspend fun PhotoId.onResponseSave(fromExternalFile: Boolean, externalFile: File,typoDocument:String) {

    println("documents photoNumber: ${globalCamera.photoNumber},\ncamera: 0")
    photoNumber = globalCamera.photoNumber
    if (fromExternalFile) uploadExternalFile(externalFile) else createDialogPhoto(typoDocument.toInt()   )

}
