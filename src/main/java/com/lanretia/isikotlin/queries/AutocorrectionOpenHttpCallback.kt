/*
 * Parses the self-correction HTTP response into the global SelfCorrection, then hands control to
 * queries.startIntent on the main thread. The body goes through getJsonFromString, loses its
 * status entry, and record "0" is read by Jackson into a map. Three fields of that map build the
 * SelfCorrection. On a parse exception or a network failure,
 * variableSelfCorrection.selfCorrectionError is set instead. Every path still starts the intent
 * when context is non-null.
 */
package com.lanretia.isikotlin.queries

import android.content.Context
import android.widget.TextView
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.classes.SelfCorrection
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.getJsonFromString
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class AutocorrectionOpenHttpCallback(
    private val context: Context?,
    private val queries: Queries,
    private val text: TextView
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // A null body leaves responseString null, so toString() gives "null", which JSONObject
        // rejects, sending control to the catch block.
        val responseBody = response.body?.string()
        val responseString = responseBody?.let { getJsonFromString(it) }
        try {
            // drop the status entry so only the indexed records remain
            val arr = JSONObject(
                responseString.toString().replace("\"code\":\"Ok\",", "")
            )
            val notafisico = ObjectMapper()
            // Lets the record text contain object keys without quotes.
            notafisico.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val selfCorrections = notafisico.readValue(
                arr["0"].toString(),
                AutocorrectionOpenHttpTypeReference()
            )
            // A missing key yields null, so toString() stores the literal text "null" rather than
            // failing.
            val spec = selfCorrections["autocorrezione"].toString()
            val record = selfCorrections["app_record_value"].toString()
            val daily = selfCorrections["autocorrezione_quotidiana"].toString()
            globalSelfCorrection = SelfCorrection(spec, daily, record)
            // OkHttp runs callbacks off the main thread, so the UI work is switched to
            // Dispatchers.Main.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    if (context != null) {
                        queries.startIntent(text, context)
                    }
                }
            }
        } catch (e: Exception) {
            // The error flag is recorded, but the intent still starts so the flow continues
            // without self-correction data.
            variableSelfCorrection.selfCorrectionError = true
            println("error for self correction: $e")
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    if (context != null) {
                        queries.startIntent(text, context)
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        variableSelfCorrection.selfCorrectionError = true
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                if (context != null) {
                    queries.startIntent(text, context)
                }
            }
        }
    }
}
