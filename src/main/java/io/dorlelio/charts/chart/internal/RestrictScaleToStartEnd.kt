/*
 * Restricts the scale of each axis a mark has to its start/end. The safe casts skip any dimension
 * the mark lacks, so a non-XY mark is untouched. When both axes exist, x is handled first.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.mark.Mark
import io.dorlelio.charts.chart.mark.MarkX
import io.dorlelio.charts.chart.mark.MarkY

internal object RestrictScaleToStartEnd : ((Mark<*>) -> Unit) {
    override fun invoke(mark: Mark<*>) {
        (mark as? MarkX<*, *>)?.x?.restrictScaleToStartEnd()
        (mark as? MarkY<*, *>)?.y?.restrictScaleToStartEnd()
    }

}
