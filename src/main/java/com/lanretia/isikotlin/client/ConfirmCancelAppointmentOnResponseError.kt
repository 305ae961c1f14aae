/*
 * Passes an error response for appointment i to the fragment, staying on the caller's dispatcher.
 */
package com.lanretia.isikotlin.client

import android.widget.LinearLayout

suspend fun confirmCancelAppointmentOnResponseError(
    fragment: SecretaryFragment,
    i: Int,
    confirm: Boolean,
    layout: LinearLayout
){
    fragment.errorAppointment(i, confirm, layout)
}
