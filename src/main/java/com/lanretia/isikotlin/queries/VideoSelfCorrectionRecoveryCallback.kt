/*
 * Reads the recovery response and passes files[0].link to the callback, with "null" as the title.
 * A network failure or any JSONException reports "null" for both title and URL instead of
 * throwing.
 */
package com.lanretia.isikotlin.queries

import android.net.Uri
import com.lanretia.isikotlin.getJsonFromString
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class VideoSelfCorrectionRecoveryCallback(private val callback: (title: String, url: String) -> Unit) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        System.out.println("Failed to execute request selfCorrection, Call: $call, IOException: $e")
        callback("null", "null")
    }
    override fun onResponse(call: Call, response: Response) {
        val body = response.body?.string()
        val jsonAsString = body?.let { getJsonFromString(it) }

        try {
            // With no body, this parses the text "null" and throws JSONException, which ends in
            // callback("null", "null").
            val jsonObj = JSONObject(jsonAsString.toString())

            println("jsonObj self correction recovery: $jsonObj")

            // Only the first entry of the files array is used; an empty or absent array throws
            // JSONException.
            val uriMap = jsonObj.getJSONArray("files").getJSONObject(0).getString("link")
            println("uriMap: $uriMap")
            val tokenizedUrl: Uri = Uri.parse(uriMap)


            println("tokenizedUrl selfCorrection: $tokenizedUrl")
            callback("null", tokenizedUrl.toString())

        } catch (e: JSONException) {
            println("JSONException: $e")
            callback("null", "null")
        }
    }
    
}
