package com.lanretia.isikotlin.tools

// Retries the OpenAI transcription
internal suspend fun SpeechToText.errorDialogOpenAi() {
    // Calls openAI again with no state reset first, restarting the whole request.
    openAI()
}
