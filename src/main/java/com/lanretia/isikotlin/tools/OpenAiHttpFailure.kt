/*
 * Cancels the activity's dialog, then shows errorDialog in its place.
 */
package com.lanretia.isikotlin.tools

internal fun SpeechToText.openAiHttpFailure() {
    dialog.cancel()
    errorDialog()
}
