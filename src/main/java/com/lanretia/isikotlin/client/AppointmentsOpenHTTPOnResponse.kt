/*
 * After the appointments response arrives, starts the deadlines request on the fragment.
 */
package com.lanretia.isikotlin.client

suspend fun appointmentsOpenHTTPOnResponse(fragment: SecretaryFragment){
    fragment.deadLinesOpenHTTP()
}
