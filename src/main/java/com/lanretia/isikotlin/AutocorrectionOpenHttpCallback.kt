/*
 * Handles the self-correction HTTP reply by setting the shared variableSelfCorrection flags and
 * globalSelfCorrection, which callers read once the Boolean callback fires. A fixed error payload,
 * a network failure or any parse exception reports false, while a parsed first record reports
 * true.
 */
package com.lanretia.isikotlin

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.classes.SelfCorrection
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.queries.variableSelfCorrection

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

class AutocorrectionOpenHttpCallback(private val callback: (Boolean) -> Unit) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        variableSelfCorrection.selfCorrectionError = true
        callback(false)
        println("Failed to execute request")
    }

    override fun onResponse(call: Call, response: Response) {
        val result = response.body?.string()
        val resultTreated =
            result?.let { getJsonFromString(it) }
        // Only this exact text counts as no result, and unlike a network failure it also sets
        // noSelfCorrectionBoolean.
        if (resultTreated == "{\"code\":\"Errore\",\"messaggio\":\"nessun risultato\"}") {
            println("Failed to get selfCorrection")
            variableSelfCorrection.selfCorrectionError = true
            variableSelfCorrection.noSelfCorrectionBoolean = true
            callback(false)
        } else {
            try {
                val json =
                    JSONObject(resultTreated.toString().replace("\"code\":\"Ok\",", "", false))
                val mapper = ObjectMapper()
                mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                val map = mapper.readValue(json.get("0").toString(), AutocorrectionMapTypeReference())
                println("map: $map")
                // A missing key gives null, which toString turns into the text "null", not an
                // empty string.
                val selfCorrection = map.get("autocorrezione").toString()
                val url = map.get("app_record_value").toString()
                val daily = map.get("autocorrezione_quotidiana").toString()
                globalSelfCorrection = SelfCorrection(selfCorrection, daily, url)
                // True only when all three fields are empty strings; a missing url yields "null"
                // and keeps this false.
                variableSelfCorrection.noSelfCorrectionBoolean =
                    globalSelfCorrection.selfCorrection == "" && globalSelfCorrection.daily == "" && globalSelfCorrection.url == ""
                println("variableSelfCorrection.noSelfCorrectionBoolean: ${variableSelfCorrection.noSelfCorrectionBoolean}")
                callback(true)
            } catch (e: Exception) {
                // Any parse failure, including a missing "0" key, reports false with the error
                // flag set.
                variableSelfCorrection.selfCorrectionError = true
                callback(false)
            }
        }
    }
}
