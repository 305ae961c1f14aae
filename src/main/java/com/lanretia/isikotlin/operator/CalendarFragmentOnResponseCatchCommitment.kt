/*
 * Stamps now with the current time, then passes the body to catchCommitment; a null body arrives
 * as the text "null".
 */
package com.lanretia.isikotlin.operator

import java.util.Calendar

suspend fun CalendarFragment.onResponseCatchCommitment(commitmentBody: String?) {
    now = Calendar.getInstance()
    catchCommitment(commitmentBody.toString())
}
