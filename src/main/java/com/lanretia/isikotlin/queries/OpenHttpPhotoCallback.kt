/*
 * Handles the HTTP reply for photo data: on an Ok reply it saves the raw JSON through queries and
 * appends one Photos entry per numbered record to globalPhotos. Every outcome, whether a non-Ok
 * reply, a parsing exception or a network failure, cancels the loading dialog, finishes the
 * activity and opens HomeOperator with value "auth". All outcomes except success clear
 * globalPhotos first.
 */
package com.lanretia.isikotlin.queries

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.classes.Photos
import com.lanretia.isikotlin.classes.globalPhotos
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.operator.HomeOperator
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class OpenHttpPhotoCallback internal constructor(
    private val activity: Activity?,
    private val loadingDialog: AlertDialog?,
    private val queries: Queries
): Callback {
    override fun onResponse(call: Call, response: Response) {
        // Read data in the worker thread
        val data = response.body?.string()
        val json = data?.let { getJsonFromString(it) }
        // A null body makes json null, and its toString is "null", so that reply also counts as
        // failed.
        val failed = "\"code\":\"Ok\"" !in json.toString()
        if (failed) {
            println("Failed to get photo measures")
            globalPhotos.clear()
            val activityIntent = Intent(activity, HomeOperator::class.java)
            activityIntent.putExtra("value", "auth")
            loadingDialog?.cancel()
            activity?.finish()
            activity?.startActivity(activityIntent)
        } else {
            try {
                // The save runs before parsing, so a later parsing exception leaves the save done
                // while globalPhotos is cleared.
                queries.savePhotos(json.toString(), activity)
                // Removing the code entry leaves only numbered records. For example,
                // {"code":"Ok","0":{…},"1":{…}} becomes two entries, so k takes 0 and 1 and reads
                // keys "0" and "1".
                val cleanedStr = json.toString().replace("\"code\":\"Ok\",", "")
                val cleanedJSON = JSONObject(cleanedStr)
                for (k in 0 until cleanedJSON.length()) {
                    val mapper = ObjectMapper()
                    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                    val kv_data_2: Map<*, *> = mapper.readValue(
                        cleanedJSON.get(k.toString()).toString(),
                        PhotoMapType()
                    )
                    // A missing or non-numeric tipofoto_id or conta becomes "null" or bad text and
                    // throws on toInt, which the catch below turns into a cleared list.
                    globalPhotos.add(
                        Photos(
                            (kv_data_2["tipofoto_id"].toString()).toInt(),
                            kv_data_2["descrizione"].toString(),
                            (kv_data_2["conta"].toString()).toInt()
                        )
                    )
                }
                val activityIntent = Intent(activity, HomeOperator::class.java)
                activityIntent.putExtra("value", "auth")
                loadingDialog?.cancel()
                activity?.finish()
                activity?.startActivity(activityIntent)
            } catch (e: Exception) {
                globalPhotos.clear()
                val activityIntent = Intent(activity, HomeOperator::class.java)
                activityIntent.putExtra("value", "auth")
                loadingDialog?.cancel()
                activity?.finish()
                activity?.startActivity(activityIntent)
            }
        }
    }
    /**
     * A network failure takes the same exit as a non-Ok reply.
     */
    override fun onFailure(call: Call, e: IOException) {
        println("Failed to execute request")
        globalPhotos.clear()
        val activityIntent = Intent(activity, HomeOperator::class.java)
        activityIntent.putExtra("value", "auth")
        loadingDialog?.cancel()
        activity?.finish()
        activity?.startActivity(activityIntent)
    }
}
