/*
 * Shows the no-internet state only while ClientSummary is still attached.
 */
package com.lanretia.isikotlin.operator.client

suspend fun ClientSummary.notifyInternetNotFoundOnResponseRetry() {

    if (isAdded){
        internetNotFound()
    }
}
