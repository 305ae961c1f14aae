package com.lanretia.isikotlin

import com.lanretia.isikotlin.queries.Queries

/**
 * Starts the privacy request on a new Queries instance and returns nothing.
 */
internal suspend fun openPrivacyHttp() {
    Queries().privacyOpenHTTP()
}
