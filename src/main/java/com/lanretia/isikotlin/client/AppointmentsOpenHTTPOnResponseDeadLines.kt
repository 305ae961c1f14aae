/*
 * Moves on to the deadlines request once appointment handling has finished.
 */
package com.lanretia.isikotlin.client

suspend fun appointmentsOpenHTTPOnResponseDeadLines(fragment: SecretaryFragment){
    fragment.deadLinesOpenHTTP()
}
