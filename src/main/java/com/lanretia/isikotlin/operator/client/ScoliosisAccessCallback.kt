/*
 * OkHttp callback for an access request. When the response text contains an Ok code, it copies the
 * user id and the private and public tokens into globalPatient. Otherwise, or on a network
 * failure, it only prints a message.
 */
package com.lanretia.isikotlin.operator.client

import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.getJsonFromString

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ScoliosisAccessCallback : Callback {

    override fun onResponse(call: Call, response: Response) {

        val body = response.body?.string()
        val json = body?.let { getJsonFromString(it) }
        // A null body leaves json null and this string "null", which then fails the Ok check.
        val bodyString = json.toString()
        // The body carries the private token, so it is not printed

            if (!bodyString.contains("\"code\":\"Ok\"")) {
                println("Failed Log-in")
            } else {
                try {
                    // Each value is the text between the quoted key pattern and the next quote,
                    // which needs no space around the colon.
                    globalPatient.appUserId = bodyString.substringAfter("appuser_id\":\"").substringBefore("\"")
                    globalPatient.privateToken = bodyString.substringAfter("token_private\":\"").substringBefore("\"")
                    globalPatient.publicToken = bodyString.substringAfter("token_public\":\"").substringBefore("\"")

                } catch (e: Exception) {
                    println("Error: $e")
                }
            }
    }

    override fun onFailure(call: Call, e: IOException) {
        println("Failed to execute request")
    }
}
