package com.lanretia.isikotlin.operator

/**
 * Same handling as onFailureInternetNotFound: both only call internetNotFound.
 */
internal suspend fun CalendarFragment.onResponseInternetNotFound() {
    this.internetNotFound()
}
