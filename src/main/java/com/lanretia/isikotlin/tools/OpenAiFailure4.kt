package com.lanretia.isikotlin.tools

internal fun SpeechToText.openAiFailure4() {
    // Cancels the current dialog before opening the error dialog in its place.
    dialog.cancel()
    errorDialog()
}
