package com.lanretia.isikotlin

import android.widget.TextView

/**
 * Forwards the physio history request to the activity, passing along the progress TextView.
 */
internal suspend fun openPhysioHistory(activity: MainActivity, text: TextView) {
    activity.physioHistoryOpenHTTP(text)
}
