/*
 * A suspend action that calls createAppointments on the given SecretaryFragment again.
 */
package com.lanretia.isikotlin.client

class DeadLinesOnResponseRetry (private val fragment: SecretaryFragment) {
    suspend fun execute() {
        fragment.createAppointments()
    }
}
