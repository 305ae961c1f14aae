/*
 * Reports the missing connection on the fragment, then still starts the deadlines request.
 */
package com.lanretia.isikotlin.client

suspend fun appointmentsOpenHTTPOnFailure(fragment: SecretaryFragment){
    fragment.internetNotFound()
    fragment.deadLinesOpenHTTP()
}
