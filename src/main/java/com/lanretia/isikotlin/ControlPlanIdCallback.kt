/*
 * Checks over HTTP whether the user's current plan still matches the one stored in
 * globalLastPlanId. The response body is turned into JSON, and its "0" entry is parsed into a map.
 * The result is written into the shared samePlanId box, so whoever holds that box can read it once
 * the callback has run. After that, the stored plan id is overwritten with the server's id.
 */
package com.lanretia.isikotlin

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalLastPlanId
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

internal class ControlPlanIdCallback(private var samePlanId: Ref.BooleanRef) : Callback {
    /**
     * A failure only logs, and samePlanId keeps whatever value it already had.
     */
    override fun onFailure(call: Call, e: IOException) {
        println("Failed to execute request for plan Id. Call: $call, IOException: $e")
    }

    override fun onResponse(call: Call, response: Response) {
        val bodyPlanId = response.body?.string()
        val jsonPlanId = bodyPlanId?.let { getJsonFromString(it) }
        // A null body becomes the string "null", which fails this test and leaves samePlanId and
        // globalLastPlanId unchanged.
        if(jsonPlanId.toString().contains("\"code\":\"Ok\"")){
            try{
                // Removing the code entry turns {"code":"Ok","0":{...}} into {"0":{...}} before
                // JSONObject parses it.
                val indexOpenPlanId = jsonPlanId!!.replace("\"code\":\"Ok\",","")
                val json = JSONObject(indexOpenPlanId)
                val map = ObjectMapper()
                // Lets Jackson accept field names without quotes in the string form of the "0"
                // value.
                map.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                val userPlanId: Map<Any, Any> = map.readValue(json.get("0").toString())
                // Same plan only when both the id and the number of exercises match the stored ones
                samePlanId.element = (globalLastPlanId.planId == userPlanId["id"].toString() &&
                        globalExercises.size.toString() == userPlanId["numero_esercizi"].toString())
                // This runs after the comparison, so the next check compares against this id. Only
                // planId is updated here, not the stored exercise count.
                globalLastPlanId.planId = userPlanId["id"].toString()
                println("database plan id: ${userPlanId["id"]}")
            }catch(e: Exception){
                println("Error for plan Id: $e")
            }
        }
    }
}
