package com.lanretia.isikotlin.operator

/**
 * Same handling as onResponseInternetNotFound: both only call internetNotFound.
 */
internal suspend fun CalendarFragment.onFailureInternetNotFound() {
    this.internetNotFound()
}
