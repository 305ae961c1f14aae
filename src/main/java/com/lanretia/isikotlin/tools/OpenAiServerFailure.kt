/*
 * Dismisses the current dialog by cancelling it, then opens errorDialog.
 */
package com.lanretia.isikotlin.tools

internal fun SpeechToText.openAiServerFailure() {
    dialog.cancel()
    errorDialog()
}
