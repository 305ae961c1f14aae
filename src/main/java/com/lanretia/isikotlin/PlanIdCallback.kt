/*
 * Handles the server's answer to the plan id request during startup and decides the next loading
 * step. On success, it stores the plan id and exercise count in globalLastPlanId, shows 90%, and
 * continues with readExercises or stopWatchOpenHTTP depending on activity.sameDay. A network
 * failure, a response without "code":"Ok" and a parse error all lead to the same fallback: clear
 * planId, then either readExercises or show 100%, delete sameDay.txt and call startIntent. When
 * fromReadFile is true, only the global state changes and the activity is not driven forward.
 */
package com.lanretia.isikotlin

import android.widget.TextView
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.classes.LastPlanId
import com.lanretia.isikotlin.classes.globalLastPlanId
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException

internal class PlanIdCallback(private var fromReadFile: Boolean, private var activity: MainActivity, private var text: TextView) : Callback{
    /**
     * Clears the stored plan id so no stale id survives a failed request, then runs the shared
     * fallback unless fromReadFile is set.
     */
    override fun onFailure(call: Call, e: IOException) {
        println("Failed to execute request for plan Id. Call: $call, IOException: $e")
        globalLastPlanId.planId = ""
        if(fromReadFile.not()){
            if(activity.sameDay){
                activity.readExercises(text)
            }else{
                // OkHttp callbacks run off the main thread, so the TextView and file work are
                // posted to the UI thread. startIntent below is called right after posting and
                // does not wait for this block to finish.
                activity.runOnUiThread {
                    text.text = "100%"
                    val sameDay = File(activity.getExternalFilesDir(null), "sameDay.txt")
                    if(sameDay.exists()){
                        sameDay.delete()
                    }
                }
                activity.startIntent(text)
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val bodyPlanId = response.body?.string()
        val jsonPlanId = bodyPlanId?.let { getJsonFromString(it) }
        if(jsonPlanId.toString().contains("\"code\":\"Ok\"")){
            try{
                // Removing the code entry turns {"code":"Ok","0":{...}} into {"0":{...}}, so entry
                // "0" can then be read.
                val indexOpenPlanId = jsonPlanId!!.replace("\"code\":\"Ok\",","")
                val json = JSONObject(indexOpenPlanId)
                val map = ObjectMapper()
                map.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                val userPlanId: Map<Any, Any> = map.readValue(json.get("0").toString())
                // Replaces the whole holder with the server's id and exercise count, which
                // ControlPlanIdCallback later compares against.
                globalLastPlanId = LastPlanId(userPlanId["id"].toString(), userPlanId["numero_esercizi"].toString())
                println("last plan id main: ${globalLastPlanId.planId}")
                // When fromReadFile is true, the state update above is the only effect; there is
                // no progress text and no next step.
                if(fromReadFile.not()){
                    activity.runOnUiThread {
                        text.text = "90%"
                    }
                    println("same day 90%: ${activity.sameDay}")
                    if(activity.sameDay){
                        activity.readExercises(text)
                    }else{
                        activity.stopWatchOpenHTTP(text)
                    }
                }
            }catch(e: Exception){
                println("Error for plan Id: $e")
                // A parse failure, such as a missing "0" entry, clears the id and takes the same
                // fallback as a network failure.
                globalLastPlanId.planId = ""
                if(fromReadFile.not()){
                    if(activity.sameDay){
                        activity.readExercises(text)
                    }else{
                        activity.runOnUiThread {
                            text.text = "100%"
                            val sameDay = File(activity.getExternalFilesDir(null), "sameDay.txt")
                            if(sameDay.exists()){
                                sameDay.delete()
                            }
                        }
                        activity.startIntent(text)
                    }
                }
            }
        }else{
            // Reached when the body is null (checked as the string "null") or lacks "code":"Ok".
            println("Failed for plan Id")
            globalLastPlanId.planId = ""
            if(fromReadFile.not()){
                if(activity.sameDay){
                    activity.readExercises(text)
                }else{
                    activity.runOnUiThread {
                        text.text = "100%"
                        val sameDay = File(activity.getExternalFilesDir(null), "sameDay.txt")
                        if(sameDay.exists()){
                            sameDay.delete()
                        }
                    }
                    activity.startIntent(text)
                }
            }
        }
    }
}
