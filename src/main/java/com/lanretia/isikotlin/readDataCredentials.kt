package com.lanretia.isikotlin

import android.widget.TextView
import com.lanretia.isikotlin.queries.Queries

/**
 * Passes the credentials and progress TextView to Queries.access, with its first argument fixed at
 * 2.
 */
internal suspend fun readDataCredentials(username: String, password: String, activity: MainActivity, text: TextView) {
    val queryObj = Queries()
    queryObj.access(2, username, password, activity, text = text)
}
