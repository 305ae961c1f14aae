package com.lanretia.isikotlin.client.fisio

/**
 * Autocorrection -> Callback onFailure: marks the autocorrection as failed
 */
suspend fun FisioFragment.autocorrectionOnFailure(){
    // The flag is set first, so it already holds when the no-connection handling runs.
    autoCorrectionError = true
    internetNotFound()
}
