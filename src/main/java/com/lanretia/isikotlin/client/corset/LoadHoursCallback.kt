package com.lanretia.isikotlin.client.corset

import android.widget.LinearLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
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

/**
 * [LoadHoursCallback] check the request to retrieve the weekly hours in case of success
 */
class LoadHoursCallback(
    private val loadingInsertCorset: LinearLayout,
    private val progressIndicator: CircularProgressIndicator,
    private val fragment: CorsetFragment,
    private val hours: Int
): Callback {

    /**
     * On response
     *
     * [onResponse] check if the request is communicate with respect of the correct
     * status code and prepare the fragment for the minute selection
     */
    override fun onResponse(call: Call, response: Response) {
        // The body can be read only once. A missing body leaves loadMinutesBody null.
        val responseBody = response.body?.string()
        val loadMinutesBody = responseBody?.let { getJsonFromString(it) }

        // A null body becomes the text "null" here and so takes the failure path. The match is on
        // exact text, so any other spacing around the colon also counts as a failure.
        if (!loadMinutesBody.toString().contains("\"code\":\"Ok\"")) {
            println("Failed to load minutes")

            CoroutineScope(Dispatchers.IO).launch {
                fragment.hideLoadingAfterResponse(loadingInsertCorset, progressIndicator)
            }
        } else {

            println("loadMinutesBody: ${JSONObject(loadMinutesBody.toString())}")

            CoroutineScope(Dispatchers.IO).launch {
                // OkHttp runs this callback off the main thread, so views must be changed on Main.
                withContext(Dispatchers.Main) {
                    loadingInsertCorset.removeView(progressIndicator)
                    fragment.dialog.cancel()

                    // If the fragment has no activity, correctInsert is skipped, but the dialog is
                    // still cancelled.
                    fragment.activity?.runOnUiThread {
                        fragment.correctInsert(hours)
                    }
                }
            }
        }
    }

    /**
     * On failure
     *
     * [onFailure] in case the request fails
     */
    override fun onFailure(call: Call, e: IOException) {
        // Reached on network errors or a cancelled call, where no response is available.
        println("Failed to execute request to load minutes")

        CoroutineScope(Dispatchers.IO).launch {
            fragment.hideLoadingAfterFailure(loadingInsertCorset, progressIndicator)
        }
    }
}
