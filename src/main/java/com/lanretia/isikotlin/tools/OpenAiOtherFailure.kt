/*
 * Cancels the activity's dialog and replaces it with errorDialog.
 */
package com.lanretia.isikotlin.tools

internal fun SpeechToText.openAiOtherFailure() {
    dialog.cancel()
    errorDialog()
}
