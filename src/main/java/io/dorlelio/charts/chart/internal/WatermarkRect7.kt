package io.dorlelio.charts.chart.internal

import io.dorlelio.color.col
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.viz.RectNode

/**
 * Same geometry and fill as WatermarkTealRect: x offset 36, y offset 21, height 15 units.
 */
class WatermarkRect7(private val origin: Point, private val unitRatio: Double, private val barWidth: Double) : ((RectNode) -> Unit) {
    override fun invoke(rect: RectNode) = rect.run {
        x = origin.x + 36 * unitRatio
        y = origin.y + 21 * unitRatio
        width = barWidth
        height = 15 * unitRatio
        // Alpha 35%; with unitRatio 0.5 this bar is 7.5 high at origin.y+10.5.
        fill = "#39d3b9".col.withAlpha(35.pct)
    }
}
