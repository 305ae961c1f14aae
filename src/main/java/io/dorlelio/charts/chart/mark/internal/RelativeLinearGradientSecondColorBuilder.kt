/*
 * Second builder step: adding a second colour yields a finished RelativeLinearGradient.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.color.Color
import io.dorlelio.color.ColorStop
import io.dorlelio.math.Percent
import io.dorlelio.math.pct

data class RelativeLinearGradientSecondColorBuilder(
    val builder: RelativeLinearGradientFirstColorBuilder,
    val firstColor: ColorStop
) {
    /**
     * Copies the endpoints, then adds the stored first stop before the new one, so stop order
     * matches call order; the second stop defaults to 100%.
     */
    fun andColor(color: Color, percent: Percent = 100.pct): RelativeLinearGradient =
        RelativeLinearGradient().also {
            it.relativeStart = builder.start
            it.relativeEnd = builder.end
            it.andColor(firstColor.color, firstColor.percent)
            it.andColor(color, percent)
        }
}
