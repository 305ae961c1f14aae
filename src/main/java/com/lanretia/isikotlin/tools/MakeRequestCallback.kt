/*
 * Handles the reply to an HTTP request whose URL it is given. A network failure, or a reply whose
 * parsed JSON lacks "code":"Ok", cancels the dialog and shows errorDialog. On success the local
 * values are deleted. The activity then either finishes or, when the URL contains reset=1,
 * restarts itself. All UI work is posted to the main thread.
 */
package com.lanretia.isikotlin.tools

import android.content.Intent
import com.lanretia.isikotlin.getJsonFromString
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class MakeRequestCallback(private val speechToText: SpeechToText, private val url: String) : Callback {
    /**
     * Network failures are logged, the dialog is closed and an error is shown.
     */
    override fun onFailure(call: Call, e: IOException) {
        println("onFailure: $e")
        // OkHttp runs callbacks on a background thread, so the dialog and error UI are touched
        // only through runOnUiThread.
        speechToText.runOnUiThread {
            speechToText.dialog.cancel()
            speechToText.errorDialog()
        }
    }
    override fun onResponse(call: Call, response: Response) {

        val json = response.body?.string()?.let { getJsonFromString(it) }

        // Success is a plain substring test on the JSON text. A missing body leaves json null,
        // which prints as "null" and so takes this error branch.
        if (!json.toString().contains("\"code\":\"Ok\"")) {

            println("error: $json")

            speechToText.runOnUiThread {
                speechToText.dialog.cancel()
                speechToText.errorDialog()
            }

        } else {

            try {

                println("success: $json")

                speechToText.runOnUiThread {
                    // The values saved on the device are sent now. Without reset=1 the activity
                    // closes; with it, a fresh SpeechToText is started.
                    speechToText.deleteLocalValues()
                    if (!url.contains("reset=1")) {

                        speechToText.dialog.cancel()
                        speechToText.finish()

                    } else {

                        val intent = Intent(speechToText, SpeechToText::class.java)
                        speechToText.finish()
                        speechToText.startActivity(intent)
                    }
                }

            } catch (e: Exception) {

                println("error: $e")

                speechToText.runOnUiThread {
                    speechToText.dialog.cancel()
                    speechToText.errorDialog()
                }

            }
        }
    }

}
