/*
 * On a successful response, switches to the main thread and tells the fragment that appointment i
 * was confirmed or cancelled.
 */
package com.lanretia.isikotlin.client

import android.widget.LinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun confirmCancelAppointmentOnResponse(
    fragment: SecretaryFragment,
    i: Int,
    confirm: Boolean,
    layout: LinearLayout
){
    withContext(Dispatchers.Main){
        // The confirm flag picks the success callback: true for a confirm, false for a cancel.
        if(confirm){
            fragment.successfulConfirm(i, layout)
        } else {
            fragment.successfulCancel(i, layout)
        }
    }
}
