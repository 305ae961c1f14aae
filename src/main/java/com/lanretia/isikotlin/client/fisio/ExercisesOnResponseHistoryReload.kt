package com.lanretia.isikotlin.client.fisio

import android.widget.TextView

/**
 * Exercises -> Callback onResponse: loads the physio history
 */
suspend fun FisioFragment.exercisesOnResponseHistoryReload(textToday: TextView?, textWeek: TextView?){
    // Both TextView arguments are forwarded as given, nulls included.
    physioHistoryOpenHTTP(
        textToday = textToday,
        textWeek = textWeek)
}
