/*
 * Pulls a playable video URL out of a JSON response and hands it to the supplied callback, using
 * the literal string "null" as the title. The URL comes from request.files.progressive[0].url, or
 * from entry 1 when entry 0's URL contains the checked storage marker. On a network failure or a
 * JSON error, it instead starts queries.videoSelfCorrectionRecovery, which reports to the same
 * callback.
 */
package com.lanretia.isikotlin.queries

import android.net.Uri
import com.lanretia.isikotlin.getJsonFromString
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class VideoSelfCorrectionCallback(private val callback: (title: String, url: String) -> Unit, private val queries: Queries) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        System.out.println("Failed to execute request selfCorrection, Call: $call, IOException: $e")
        // Recovery runs in a new IO coroutine that nothing holds, so this method returns before
        // the recovery request finishes.
        CoroutineScope(Dispatchers.IO).launch {
            queries.videoSelfCorrectionRecovery { title: String, url: String ->  callback(title, url)}
        }
    }
    override fun onResponse(call: Call, response: Response) {
        val body = response.body?.string()
        val jsonAsString = body?.let { getJsonFromString(it) }

        try {
            // A missing body leaves jsonAsString null, and its toString() is "null"; parsing that
            // throws JSONException, so the catch below starts recovery.
            val jsonObj = JSONObject(jsonAsString.toString())

            println("jsonObj: $jsonObj")

            val uriMap = jsonObj.getJSONObject("request").getJSONObject("files").getJSONArray("progressive").getJSONObject(0).getString("url")
            println("uriMap: $uriMap")
            var tokenizedUrl: Uri = Uri.parse(uriMap)

            // A missing second progressive entry makes getJSONObject(1) throw JSONException, which
            // also leads to recovery.
            if (uriMap.contains("vimeo-transcode-storage")) {
                val uriMap1 = jsonObj.getJSONObject("request").getJSONObject("files").getJSONArray("progressive").getJSONObject(1).getString("url")
                tokenizedUrl = Uri.parse(uriMap1)
            }


            println("tokenizedUrl selfCorrection: $tokenizedUrl")
            callback("null", tokenizedUrl.toString())

        } catch (e: JSONException) {
            println("JSONException: $e")
            CoroutineScope(Dispatchers.IO).launch {
                queries.videoSelfCorrectionRecovery { title: String, url: String ->  callback(title, url)}
            }
        }
    }
    
}
