/*
 * An OkHttp callback that, once an insert request finishes, removes the loading spinner, cancels
 * the record screen's dialog and reports the outcome to CorsetRecord. Success is judged only by
 * whether the parsed body's text contains a "code":"Ok" pair, so a missing body counts as a
 * failure. A network failure takes the same path as a failed response and calls error(). Views are
 * touched only inside withContext(Dispatchers.Main), because Android views must be changed on the
 * main thread.
 */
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
 * The hours value is not sent anywhere from here; it is only handed to correctInsert when the
 * request succeeds.
 */
class CorsetRecordLoadHoursCallback(
    private val loadingInsertCorset: LinearLayout,
    private val progressIndicator: CircularProgressIndicator,
    private val corsetRecord: CorsetRecord,
    private val hours: Int
) : Callback {

    override fun onResponse(call: Call, response: Response) {
        // A null body leaves this null, and its toString() is "null", which fails the check below.
        val responseMapHours = response.body?.string()?.let { getJsonFromString(it) }

        if (!responseMapHours.toString().contains("\"code\":\"Ok\"")) {
            println("Failed to load minutes")
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    loadingInsertCorset.removeView(progressIndicator)
                    corsetRecord.dialog.cancel()
                    corsetRecord.error()
                }
            }

        } else {
            // The body is parsed again here only so that it can be logged.
            val loadMinutesBody= JSONObject(responseMapHours.toString())
            println("loadMinutesBody: $loadMinutesBody")

            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    loadingInsertCorset.removeView(progressIndicator)
                    corsetRecord.dialog.cancel()
                    corsetRecord.correctInsert(hours)
                }
            }

        }
    }

    override fun onFailure(call: Call, e: IOException) {
        println("Failed to execute request to load minutes")
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                loadingInsertCorset.removeView(progressIndicator)
                corsetRecord.dialog.cancel()
                corsetRecord.error()
            }
        }
    }
}
