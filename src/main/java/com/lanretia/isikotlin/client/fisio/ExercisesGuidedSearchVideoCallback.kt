/*
 * Handles the answer to a video config request for one exercise page. It walks the JSON to a
 * progressive stream URL, removes the loading indicator, and binds the look-video button so it
 * opens the player with that URL. Malformed JSON and network failures both fall back to
 * searchVideoRecovery on an IO coroutine.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.waitLoading
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class ExercisesGuidedSearchVideoCallback(private val guided: ExercisesGuided, private val index: Int): Callback {

    // la funzione si attiva quando il server restituisce una response
    override fun onResponse(call: Call, response: Response) {
        // The body is read before the index check, so it is consumed even when the answer is then
        // dropped.
        val repBody = response.body?.string()
        if (index != guided.index) return // an answer for a page no longer shown is dropped
        val jsonString = repBody?.let { getJsonFromString(it) }
        try {
            // org.json getters throw JSONException on a missing key or wrong type, so any gap in
            // request.files.progressive ends in the catch below.
            val jsonObj = JSONObject(jsonString.toString())

            println("jsonObj: ${jsonObj.toString()}")

            val request = jsonObj.getJSONObject("request")
            val files = request.getJSONObject("files")
            val progressive = files.getJSONArray("progressive")
            val getProgressive = progressive.getJSONObject(0)
            val uriMap = getProgressive.getString("url")

            println("uriMap: $uriMap")

            // If the first URL contains that marker, the second entry is used; with a single entry
            // this throws and goes to recovery.
            val tokenizedUrl = if (uriMap.toString().contains("vimeo-transcode-storage")) Uri.parse(progressive.getJSONObject(1).getString("url")) else Uri.parse(uriMap)

            println("tokenizedUrl: $tokenizedUrl")

            guided.lookVideo = true

            guided.runOnUiThread {
                guided.videoLayout.removeView(guided.progressIndicator)
            }

            waitLoading = false

            guided.lookVideoExercise.setOnClickListener {

                // The player opens only once a URL was bound and no countdown is running.
                if (guided.lookVideo && !guided.waitCountDownVideo) {

                    val startPlayer = Intent(guided, com.lanretia.isikotlin.client.video.LanretiaVideoView::class.java)
                    startPlayer.putExtra("tokenizedUrl", tokenizedUrl.toString())
                    startPlayer.putExtra("exercisePath", "null")
                    // The number is one-based: index 2 sends "3".
                    startPlayer.putExtra("exerciseNumber", (index + 1).toString())
                    guided.startActivity(startPlayer)
                }
            }

        } catch (e: JSONException) {
            println("Failed to execute request, Call: $call, IOException: $e")
            CoroutineScope(Dispatchers.IO).launch {
                guided.searchVideoRecovery(index)
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {

        println("Failed to execute request, Call: $call, IOException: $e")
        // Network failures take the same recovery path, with the same index.
        CoroutineScope(Dispatchers.IO).launch {
            guided.searchVideoRecovery(index)
        }
    }
}
