/*
 * Forwards only the transcription's text to uploadingProgress.
 */
package com.lanretia.isikotlin.tools

import com.aallam.openai.api.audio.Transcription

internal fun SpeechToText.uploadTranscriptionProgress(transcription: Transcription) {

    uploadingProgress(transcription.text)

}
