package com.lanretia.isikotlin.tools

internal fun SpeechToText.openAiFailure5() {
    // Closes the open dialog, then shows errorDialog for this failure case.
    dialog.cancel()
    errorDialog()
}
