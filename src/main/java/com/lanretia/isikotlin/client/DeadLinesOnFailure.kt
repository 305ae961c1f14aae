/*
 * A suspend action that only calls createAppointments on the given SecretaryFragment.
 */
package com.lanretia.isikotlin.client

class DeadLinesOnFailure(private val fragment: SecretaryFragment) {

    suspend fun execute() {
        fragment.createAppointments()
    }
}
