/*
 * Parses the first record of the privacy reply, under key "0", into globalPrivacy and sets
 * variableExercises.privacy from it. Any parsing error is only printed, which leaves the earlier
 * values in place.
 */
package com.lanretia.isikotlin.queries

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.classes.Privacy
import com.lanretia.isikotlin.classes.globalPrivacy
import com.lanretia.isikotlin.getJsonFromString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class PrivacyCallback : Callback {
    override fun onResponse(call: Call, response: Response) {
        // Read data in the worker thread
        val data = response.body?.string()
        val json = data?.let { getJsonFromString(it) }
        try {
            val osObj = JSONObject(json.toString().replace("\"code\":\"Ok\",", ""))
            val mapper = ObjectMapper()
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val kv_data: Map<*, *> = mapper.readValue(osObj.get("0").toString(),
                PrivacyMapType())
            globalPrivacy = Privacy(
                kv_data["privacy_video"].toString()
            )
            // Only the exact string "1" enables the flag. A missing privacy_video becomes "null"
            // and yields false.
            variableExercises.privacy = globalPrivacy.privacy == "1"
        } catch (e: Exception){
            println("error for privacy: $e")
        }
    }
    /**
     * This method is empty, so a network failure leaves globalPrivacy and the flag untouched.
     */
    override fun onFailure(call: Call, e: IOException) {

    }
}
