/*
 * Handles the reply to the plan id request: when the body holds an Ok code it parses the first
 * record into globalLastPlanId, otherwise it clears planId. Each outcome (transport failure, parse
 * error or non-Ok reply) is then split by fromStatistics into a fragment-side or a statistics-side
 * follow-up. That follow-up is started in a fresh IO coroutine, so the shared global is already
 * set when it begins.
 */
package com.lanretia.isikotlin.client.fisio

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.classes.LastPlanId
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.getJsonFromString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class PlanIdOpenCallback (private val fromStatistics: Boolean,
                          private val fragment: FisioFragment,
                          private val fromWhat: String): Callback {

    override fun onFailure(call: Call, e: IOException) {
        println("Failed to execute request for plan Id. Call: $call, IOException: $e")
        // Cleared before the follow-up is launched, so it cannot pick up an id left over from an
        // earlier request.
        globalLastPlanId.planId = ""
        if(!fromStatistics) {
            CoroutineScope(Dispatchers.IO).launch {
                PlanIdOpenHTTPOnFailureRetry(fragment, fromStatistics, fromWhat)()
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                PlanIdOpenHTTPOnFailureStatistics(fromWhat)()
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {

        val json = response.body?.string()?.let { getJsonFromString(it) }

        // A plain text match on the serialized JSON; a missing body leaves json null, whose
        // template is "null", so it falls to the non-Ok branch.
        if ("$json".contains("\"code\":\"Ok\"")) {
            try {
                // Dropping the code entry leaves the numbered records; if code is the last field
                // there is no trailing comma and the text stays unchanged.
                var newJson = JSONObject("$json".replace("\"code\":\"Ok\",", ""))
                val jsonMapOfMaps = ObjectMapper()
                jsonMapOfMaps.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                // Only the record under key "0" is used; a missing key or a malformed record
                // throws and lands in the catch below.
                val result = jsonMapOfMaps.readValue<Map<Any,Any>>(newJson.get("0").toString(),
                    object: TypeReference<Map<Any, Any>>() {})
                // The string templates turn absent fields into the text "null" rather than
                // failing.
                globalLastPlanId = LastPlanId("${result["id"]}", "${result["numero_esercizi"]}")
                if(!fromStatistics) {
                    CoroutineScope(Dispatchers.IO).launch {
                        PlanIdOpenHTTPOnResponseCreatePage(fragment)()
                    }
                } else {
                    CoroutineScope(Dispatchers.IO).launch {
                        PlanIdOpenHTTPOnResponseStatistics(fromWhat)()
                    }
                }
            } catch (e: Exception) {
                println("Error for plan Id: $e")
                globalLastPlanId.planId = ""
                if(!fromStatistics) {
                    CoroutineScope(Dispatchers.IO).launch {
                        PlanIdOpenHTTPOnResponseParseErrorRetry(fragment, fromStatistics, fromWhat)()
                    }
                } else {
                    CoroutineScope(Dispatchers.IO).launch {
                        PlanIdOpenHTTPOnResponseParseErrorStatistics(fromWhat)()
                    }
                }
            }
        } else {
            println("Failed for plan Id")
            globalLastPlanId.planId = ""
            if(!fromStatistics) {
                CoroutineScope(Dispatchers.IO).launch {
                    PlanIdOpenHTTPOnResponseNotOkRetry(fragment, fromStatistics, fromWhat)()
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    PlanIdOpenHTTPOnResponseNotOkStatistics(fromWhat)()
                }
            }
        }
    }
}
