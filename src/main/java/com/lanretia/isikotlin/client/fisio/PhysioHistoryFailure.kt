package com.lanretia.isikotlin.client.fisio

/** Shows the no-connection state when the physio history request fails. */
internal suspend fun FisioFragment.onPhysioHistoryFailure() {
    // Every failure shows as missing internet, whatever the cause.
    internetNotFound()
}
