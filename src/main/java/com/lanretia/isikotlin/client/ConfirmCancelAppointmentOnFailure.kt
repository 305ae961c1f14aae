/*
 * Reports a failed confirm or cancel request for appointment i back to the fragment, switching to
 * the main thread first.
 */
package com.lanretia.isikotlin.client

import android.widget.LinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun confirmCancelAppointmentOnFailure(
    fragment: SecretaryFragment,
    i: Int,
    confirm: Boolean,
    layout: LinearLayout)
{
    // The fragment gets the layout of the appointment row, so the call is made on the main
    // dispatcher.
    withContext(Dispatchers.Main){
        fragment.errorAppointment(i, confirm, layout)
    }
}
