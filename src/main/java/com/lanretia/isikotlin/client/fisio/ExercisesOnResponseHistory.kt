package com.lanretia.isikotlin.client.fisio

import android.widget.TextView

/**
 * Exercises -> Callback onResponse: loads the physio history
 */
suspend fun FisioFragment.exercisesOnResponseHistory(textToday: TextView?, textWeek: TextView?){
    // Both views are passed on unchanged, and either may be null.
    physioHistoryOpenHTTP(
        textToday = textToday,
        textWeek = textWeek)
}
