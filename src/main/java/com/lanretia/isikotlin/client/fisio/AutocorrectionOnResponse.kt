package com.lanretia.isikotlin.client.fisio

/**
 * Autocorrection -> Callback onResponse: marks the autocorrection as failed
 */
suspend fun FisioFragment.autocorrectionOnResponse(){
    // This handles a response the same way as a failure: flag it, then report no connection.
    autoCorrectionError = true
    internetNotFound()
}
