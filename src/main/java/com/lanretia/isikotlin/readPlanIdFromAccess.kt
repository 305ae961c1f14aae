/*
 * Forwards plan id reading to the activity along with the progress TextView.
 */
package com.lanretia.isikotlin

import android.widget.TextView

internal suspend fun readPlanIdFromAccess(activity: MainActivity, text: TextView) {
    activity.readPlanId(text)
}
