/*
 * A Runnable that calls readContacts on the given SecretaryFragment each time it runs.
 */
package com.lanretia.isikotlin.client

class ReadContactsRunnable(private val fragment: SecretaryFragment) : Runnable {
    override fun run() {
        fragment.readContacts()
    }
}
