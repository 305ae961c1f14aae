/*
 * Restricts the scale of each axis a mark has to its min/max. The safe casts yield null for a
 * missing dimension, so a mark that is neither MarkX nor MarkY is left unchanged. A mark with both
 * axes has x done before y.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.mark.Mark
import io.dorlelio.charts.chart.mark.MarkX
import io.dorlelio.charts.chart.mark.MarkY

internal object RestrictScaleToMinMax : ((Mark<*>) -> Unit) {
    override fun invoke(mark: Mark<*>) {
        (mark as? MarkX<*, *>)?.x?.restrictScaleToMinMax()
        (mark as? MarkY<*, *>)?.y?.restrictScaleToMinMax()
    }

}
