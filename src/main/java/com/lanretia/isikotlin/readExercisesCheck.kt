package com.lanretia.isikotlin

import android.widget.TextView
import com.lanretia.isikotlin.classes.globalPhysioHistory

/**
 * Loads physio history when globalPhysioHistory is empty; otherwise goes straight to the
 * activity's startIntent.
 */
internal suspend fun readExercisesCheck(activity: MainActivity, text: TextView) {
    if (globalPhysioHistory.isEmpty()) {
        activity.readPhysioHistory(text)
    } else {
        activity.startIntent(text)
    }
}
