/*
 * Runs an HTTP request synchronously and treats it as a success only if the response JSON text
 * contains a code of Ok. It reports the outcome through the boolean callback on the main
 * dispatcher. Every path clears the shared waitLoading flag before that callback runs.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.waitLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class LoadExerciseRequest(
    private val client: OkHttpClient,
    private val request: Request,
    private val callback: (Boolean) -> Unit,
    private val self: ExercisesGuided
) {

    suspend operator fun invoke() {
        try {
            // execute() blocks the calling thread until the response arrives, and any network
            // error throws into the catch below.
            val response = client.newCall(request).execute()
            val body = response.body
            val loadMinutesBody = body?.string()?.let { getJsonFromString(it) }
            println("onResponse load exercise body: $loadMinutesBody")
            // This is a plain substring test, so a null body interpolates as the text null and
            // falls to the failure branch.
            if ("$loadMinutesBody".contains("\"code\":\"Ok\"")) {
                // Re-parsing the body here can throw; the catch then reports failure even though
                // the code matched.
                println("loadMinutesBody: ${JSONObject("$loadMinutesBody")}")
                withContext(Dispatchers.Main) {
                    waitLoading = false
                    callback(true)
                }
            } else {
                println("Failed to load minutes")
                withContext(Dispatchers.Main) {
                    waitLoading = false
                    callback(false)
                }
            }
        } catch (ex: Exception) {
            println("Failed to execute request to load minutes")
            withContext(Dispatchers.Main) {
                waitLoading = false
                // Only the exception path skips the callback when the activity is finishing.
                if (!self.isFinishing) {
                    callback(false)
                }
            }
        }
    }
}
