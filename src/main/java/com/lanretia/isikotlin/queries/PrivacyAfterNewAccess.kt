/*
 * Starts the privacy HTTP request through a newly created Queries instance.
 */
package com.lanretia.isikotlin.queries

fun privacyAfterNewAccess() {
    Queries().privacyOpenHTTP()
}
