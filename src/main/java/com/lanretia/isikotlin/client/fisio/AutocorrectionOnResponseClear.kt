package com.lanretia.isikotlin.client.fisio

/**
 * Autocorrection -> Callback onResponse: clears the error and reloads the history
 */
suspend fun FisioFragment.autocorrectionOnResponseClear(){
    // Clear the flag first, then reload the history with no today or week TextView.
    autoCorrectionError = false
    physioHistoryOpenHTTP(
        textToday = null,
        textWeek = null)
}
