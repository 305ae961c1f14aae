/*
 * Passes the appointments body to the fragment; a null body becomes the text "null".
 */
package com.lanretia.isikotlin.client

suspend fun appointmentsOpenHTTPOnResponseBody(fragment: SecretaryFragment, appointmentsBody: String?){
    fragment.catchAppointments(appointmentsBody.toString())
}
