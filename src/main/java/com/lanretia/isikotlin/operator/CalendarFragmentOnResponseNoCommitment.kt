/*
 * Flags that nothing is committed today before requesting meetings through meetingsOpenHTTP.
 */
package com.lanretia.isikotlin.operator

suspend fun CalendarFragment.onResponseNoCommitment() {
    noCommitmentToday = true
    meetingsOpenHTTP()
}
