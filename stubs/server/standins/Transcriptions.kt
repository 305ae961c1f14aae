// Stands in for OpenAI's audio transcription API (POST https://api.openai.com/v1/audio/transcriptions, a
// multipart form with the audio under "file"), which SpeechToText calls through the OpenAI client. It
// transcribes nothing: the "audio" it is sent is taken as UTF-8 text and that text is the transcription,
// so a test puts the words it dictates into the recording file.
package standins

import com.fasterxml.jackson.databind.ObjectMapper

object Transcriptions {
    private val json = ObjectMapper()
    // name=file, quoted or not
    private val NAME_FILE = Regex(";\\s*name=\"?file\"?(;|\\s|$)")

    fun handle(method: String, path: String, authorization: String?, contentType: String?, body: ByteArray): Clinic.Reply {
        if (method != "POST" || path != "/v1/audio/transcriptions") return error(404, "Unknown request URL: $method $path")
        if (authorization.isNullOrBlank() || authorization.removePrefix("Bearer").isBlank())
            return error(401, "You didn't provide an API key.")
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return error(400, "Expected a multipart form")
        // ISO-8859-1 keeps every byte as one char, so the parts can be cut as text and the audio decoded as sent.
        val form = String(body, Charsets.ISO_8859_1)
        val file = form.split("--$boundary").firstOrNull { part ->
            part.substringBefore("\r\n\r\n").lines().any { it.startsWith("Content-Disposition", true) && NAME_FILE.containsMatchIn(it) }
        } ?: return error(400, "'file' is a required property")
        val audio = file.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        val text = String(audio.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        // Always JSON with only "text", whatever "model" or "response_format" was sent; OpenAI
        // requires "model" and shapes its reply by "response_format".
        return Clinic.Reply(200, "application/json", json.writeValueAsBytes(mapOf("text" to text)))
    }

    private fun error(status: Int, message: String) = Clinic.Reply(status, "application/json",
        json.writeValueAsBytes(mapOf("error" to mapOf("message" to message, "type" to "invalid_request_error", "param" to null, "code" to null))))
}
