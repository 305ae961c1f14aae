package com.lanretia.isikotlin.tools

internal fun SpeechToText.openAiFailure3() {
    // Cancels the current dialog first so only the error dialog remains.
    dialog.cancel()
    errorDialog()
}
