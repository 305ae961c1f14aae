/*
 * On the main thread, detaches the progress indicator from the layout. This happens only when
 * photo is false; when photo is true, the indicator stays attached.
 */
package com.lanretia.isikotlin.tools.orderCorset

import android.widget.LinearLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveMeasuresOnResponse(
    photo:Boolean, savedBracesMeasures: LinearLayout
    , progressIndicator: CircularProgressIndicator
) = withContext(Dispatchers.Main){
    if (!photo)
        savedBracesMeasures.removeView(progressIndicator)
}
