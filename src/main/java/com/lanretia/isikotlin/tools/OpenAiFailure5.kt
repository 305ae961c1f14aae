package com.lanretia.isikotlin.tools

private fun SpeechToText.openAiFailure5() {
    // Closes the open dialog, then shows errorDialog for this failure case.
    dialog.cancel()
    errorDialog()
}
