/*
 * Handles the OkHttp reply to a measures save request and passes the outcome back to
 * CorsetMeasurementsPage. onResponse reads the body once, always starts saveMeasuresOnResponse on
 * an IO coroutine, then checks the JSON for a "code":"Ok" entry to choose between the page's
 * success and failure handlers. Success work is switched to the main dispatcher, while failure
 * handlers run on IO. The index tells the page which measure entry was being saved.
 */
package com.lanretia.isikotlin.tools.orderCorset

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

class SaveMeasuresCallback(
    private val photo: Boolean,
    private val savedBracesMeasures: LinearLayout,
    private val progressIndicator: CircularProgressIndicator,
    private val page: CorsetMeasurementsPage,
    private val index: Int
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // The body can be read only once; a null body leaves mainObject null, whose toString gives
        // "null", so it takes the failure branch.
        val data = response.body?.string()
        val mainObject: String? = data?.let { getJsonFromString(it) }

        CoroutineScope(Dispatchers.IO).launch {
            saveMeasuresOnResponse(photo, savedBracesMeasures, progressIndicator)
        }

        // The server reports success with a "code":"Ok" entry in the JSON reply
        if (!mainObject.toString().contains("\"code\":\"Ok\"")) {
            println("Failed to save measures")
            // A failed reply reaches the page only for non-photo saves, whereas onFailure notifies
            // the page whatever photo is.
            if (!photo) {
                CoroutineScope(Dispatchers.IO).launch {
                    page.saveMeasuresOnFailure(savedBracesMeasures, index)
                }
            }
        } else {
            try {
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        page.saveMeasuresOnResponseTwo(photo, savedBracesMeasures, index)
                    }
                }
            } catch (e: Exception) {
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        if (!photo) {
                            page.showSavedMeasures(false, savedBracesMeasures, index)
                        }
                    }
                    println("Catch error: $e")
                }
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        println("Failed to execute request, call: $call, IOException: $e")
        CoroutineScope(Dispatchers.IO).launch {
            page.saveMeasuresOnFailure(savedBracesMeasures, index)
        }
    }
}
