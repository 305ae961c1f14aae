package io.dorlelio.charts.chart.internal

import io.dorlelio.color.col
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.viz.RectNode

/**
 * Same geometry and fill as WatermarkBlueRect: x offset 48, y offset 12, height 42 units.
 */
class WatermarkRect8(private val origin: Point, private val unitRatio: Double, private val barWidth: Double) : ((RectNode) -> Unit) {
    override fun invoke(rect: RectNode) = rect.run {
        x = origin.x + 48 * unitRatio
        y = origin.y + 12 * unitRatio
        width = barWidth
        height = 42 * unitRatio
        // Alpha 35%; with unitRatio 0.5 this bar is 21 high at origin.y+6.
        fill = "#442de3".col.withAlpha(35.pct)
    }
}
