/*
 * Handles the server reply to a confirm or cancel request for one appointment entry in a
 * SecretaryFragment. If the reply's JSON text contains "code":"Ok", it calls
 * confirmCancelAppointmentOnResponse on an IO coroutine. Any other reply calls
 * fragment.errorAppointment on the main thread. A transport failure goes to
 * confirmCancelAppointmentOnFailure. The confirm flag, index and layout are passed unchanged to
 * whichever handler runs.
 */
package com.lanretia.isikotlin.client

import android.widget.LinearLayout
import com.lanretia.isikotlin.getJsonFromString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ConfirmCancelAppointmentCallback(
    private val confirm: Boolean,
    private val fragment: SecretaryFragment,
    private val index: Int,
    private val layout: LinearLayout
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        val jsonData = response.body?.string()
        val jObject = jsonData?.let { getJsonFromString(it) }
        // A missing body makes jObject null, and null.toString() gives "null", so such a reply
        // takes the error path.
        if (jObject.toString().contains("\"code\":\"Ok\"")){
             CoroutineScope(Dispatchers.IO).launch {
                confirmCancelAppointmentOnResponse(fragment, index, confirm, layout)
            }
        } else {
            try {
                 CoroutineScope(Dispatchers.IO).launch {
                    // errorAppointment is switched to Dispatchers.Main, while the success handler
                    // stays on IO.
                    withContext(Dispatchers.Main) {
                        fragment.errorAppointment(index, confirm, layout)
                    }
                }
            } catch (e: java.lang.Exception) {
                 CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        fragment.errorAppointment(index, confirm, layout)
                    }
                }
            }
        }
    }

    /**
     * Transport failures such as no connection or timeout go to confirmCancelAppointmentOnFailure rather than
     * errorAppointment.
     */
    override fun onFailure(call: Call, e: IOException) {
         CoroutineScope(Dispatchers.IO).launch {
            confirmCancelAppointmentOnFailure(fragment, index, confirm, layout)
        }
    }
}
