package io.dorlelio.charts.chart.internal

import io.dorlelio.color.col
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.viz.RectNode

/**
 * Same geometry and fill as WatermarkRedRect: x offset 12, y offset 30, height 15 units.
 */
class WatermarkRect5(private val origin: Point, private val unitRatio: Double, private val barWidth: Double) : ((RectNode) -> Unit) {
    override fun invoke(rect: RectNode) = rect.run {
        x = origin.x + 12 * unitRatio
        y = origin.y + 30 * unitRatio
        width = barWidth
        height = 15 * unitRatio
        // Alpha 35% keeps overlapping bars visible; unitRatio 0 collapses the bar onto origin.
        fill = "#fb331c".col.withAlpha(35.pct)
    }
}
