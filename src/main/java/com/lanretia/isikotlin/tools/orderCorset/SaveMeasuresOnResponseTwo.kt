/*
 * Calls showSavedMeasures with true only when photo is false. It does not change dispatcher
 * itself, so it runs on the caller's context.
 */
package com.lanretia.isikotlin.tools.orderCorset

import android.widget.LinearLayout

internal suspend fun CorsetMeasurementsPage.saveMeasuresOnResponseTwo(
    photo: Boolean, savedBracesMeasures: LinearLayout, index: Int
){
    if (!photo)
        showSavedMeasures(true, savedBracesMeasures, index)
}
