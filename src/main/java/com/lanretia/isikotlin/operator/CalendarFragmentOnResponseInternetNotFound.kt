/*
 * Response callback that hands control to the fragment's internetNotFound handler.
 */
package com.lanretia.isikotlin.operator

suspend fun CalendarFragment.onResponseInternetNotFound() {
    internetNotFound()
}
