package com.lanretia.isikotlin.tools

// Retries the OpenAI transcription
private suspend fun SpeechToText.errorDialogOpenAi() {
    // Calls openAI again with no state reset first, restarting the whole request.
    openAI()
}
