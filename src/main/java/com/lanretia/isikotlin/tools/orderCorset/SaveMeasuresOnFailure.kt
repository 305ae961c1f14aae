/*
 * Switches to the main thread and calls showSavedMeasures with false for the given layout and
 * index.
 */
package com.lanretia.isikotlin.tools.orderCorset

import android.widget.LinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CorsetMeasurementsPage.saveMeasuresOnFailure(
    savedBracesMeasures: LinearLayout, index: Int
) = withContext(Dispatchers.Main) {
    showSavedMeasures(false, savedBracesMeasures, index)
}
