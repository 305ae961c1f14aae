/*
 * Refreshes the scale of each axis a mark has from its values. A mark that is neither MarkX nor
 * MarkY passes through unchanged because both safe casts give null. When both axes exist, x is
 * updated first.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.mark.Mark
import io.dorlelio.charts.chart.mark.MarkX
import io.dorlelio.charts.chart.mark.MarkY

internal object UpdateScaleFromValues : ((Mark<*>) -> Unit) {
    override fun invoke(mark: Mark<*>) {
        (mark as? MarkX<*, *>)?.x?.updateScaleFromValues()
        (mark as? MarkY<*, *>)?.y?.updateScaleFromValues()
    }
}
