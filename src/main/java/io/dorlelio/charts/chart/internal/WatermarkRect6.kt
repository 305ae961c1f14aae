package io.dorlelio.charts.chart.internal

import io.dorlelio.color.col
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.viz.RectNode

/**
 * Same geometry and fill as WatermarkOrangeRect: x offset 24, y offset 18, height 33 units.
 */
class WatermarkRect6(private val origin: Point, private val unitRatio: Double, private val barWidth: Double) : ((RectNode) -> Unit) {
    override fun invoke(rect: RectNode) = rect.run {
        x = origin.x + 24 * unitRatio
        y = origin.y + 18 * unitRatio
        width = barWidth
        height = 33 * unitRatio
        // Alpha 35%; width comes from barWidth and is not multiplied by unitRatio.
        fill = "#fd931c".col.withAlpha(35.pct)
    }
}
