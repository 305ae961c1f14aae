/*
 * Handles the asynchronous HTTP reply for the user's latest exercise plan and stores the result in
 * the shared globalLastPlanId. onResponse checks the body for an Ok code, parses the entry under
 * key "0" into a LastPlanId, and then either builds the page on the main thread or records
 * statistics, depending on fromStatistics. A non-Ok body, a parse error or a network failure
 * (onFailure) each clear planId to an empty string, then either tell the fragment the plan was not
 * found or still send statistics with that empty id.
 */
package com.lanretia.isikotlin.client.fisio

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.classes.LastPlanId
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.takeStatistics
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Represents the callback for the lastPlanId
 *
 * @property fromStatistics boolean to check if the request comes from statistics
 * @property fragment the fragment of the fisio
 * @property fromWhat string passed on to the statistics
 */
class PlanIdCallback internal constructor(
    private val fromStatistics: Boolean,
    private val fragment: FisioFragment,
    private val fromWhat: String
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        //get response
        val jsonLastPlanIdString =
            response.body?.string()?.let { getJsonFromString(it) }
        //check if plan is okay or not
        if (jsonLastPlanIdString.toString().contains("\"code\":\"Ok\"")) {
            // Only the text "code":"Ok" followed by a comma is removed, so {"code":"Ok","0":{...}}
            // becomes {"0":{...}}; if code is the last key nothing matches and the key just stays.
            try {
                //convert the string to json, the plan is stored under the key "0"
                val jsonLastPlanId = JSONObject(
                    jsonLastPlanIdString.toString().replace("\"code\":\"Ok\",", "")
                )
                val mapper = ObjectMapper()
                mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                // If key "0" is absent, get throws, which lands in the catch below and is handled
                // as plan not found.
                val last: Map<Any, Any> = mapper.readValue(jsonLastPlanId.get("0").toString())
                // Values are read with toString, so a missing "id" gives the string "null" instead
                // of an error.
                globalLastPlanId = LastPlanId(
                    last["id"].toString(),
                    last["numero_esercizi"].toString()
                )
                // OkHttp calls this off the main thread, so fragment work is switched to Main
                // while statistics stay on IO.
                if (!fromStatistics) {
                    //execute methods on main thread
                    CoroutineScope(IO).launch {
                        withContext(Main) {
                            savePlanAndCreatePage(fragment)
                        }
                    }
                } else {
                    CoroutineScope(IO).launch {
                        takeStatistics(fromWhat, globalUser.appUserId, globalLastPlanId.planId)
                    }
                }
            } catch (e: Exception) {
                println("Error for plan Id: $e")
                // The existing global object is changed in place, wiping any earlier plan id
                // before the fallback runs.
                globalLastPlanId.planId = ""
                if (!fromStatistics) {
                    CoroutineScope(IO).launch {
                        withContext(Main) {
                            fragment.planNotFound()
                        }
                    }
                } else {
                    CoroutineScope(IO).launch {
                        takeStatistics(fromWhat, globalUser.appUserId, globalLastPlanId.planId)
                    }
                }
            }
        } else {
            println("Failed for plan Id")
            globalLastPlanId.planId = ""
            if (!fromStatistics) {
                CoroutineScope(IO).launch {
                    withContext(Main) {
                        fragment.planNotFound()
                    }
                }
            } else {
                CoroutineScope(IO).launch {
                    takeStatistics(fromWhat, globalUser.appUserId, globalLastPlanId.planId)
                }
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        println("Failed to execute request for plan Id. Call: $call, IOException: $e")
        globalLastPlanId.planId = ""
        if (!fromStatistics) {
            CoroutineScope(IO).launch {
                withContext(Main) {
                    fragment.planNotFound()
                }
            }
        } else {
            CoroutineScope(IO).launch {
                // Statistics are still sent on network failure, with the empty plan id.
                takeStatistics(fromWhat, globalUser.appUserId, globalLastPlanId.planId)
            }
        }
    }
}
