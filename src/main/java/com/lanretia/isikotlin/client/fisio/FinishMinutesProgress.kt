package com.lanretia.isikotlin.client.fisio

import android.widget.LinearLayout
import com.google.android.material.progressindicator.CircularProgressIndicator

/** Removes the progress indicator, closes the minutes dialog and then calls [FisioFragment.correctLoad]. */
internal suspend fun finishMinutesProgress(
    linearLayout: LinearLayout,
    progress: CircularProgressIndicator,
    fragment: FisioFragment,
    minutesVal: Int
) {
    // Touches views, so it must run on the main thread, as minutesLoadResponse ensures.
    linearLayout.removeView(progress)
    fragment.dialogMinutes.cancel()
    fragment.correctLoad(minutesVal)
}
