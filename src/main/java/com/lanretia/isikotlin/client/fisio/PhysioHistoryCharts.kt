package com.lanretia.isikotlin.client.fisio

import android.widget.TextView

/** Draws the charts via [addCharts] with the today and week text views. */
internal suspend fun FisioFragment.physioHistoryCharts(
    textToday: TextView?,
    textWeek: TextView
) {
    // Throws NullPointerException when textToday is null, so callers must pass a view.
    addCharts(textToday!!, textWeek)
}
