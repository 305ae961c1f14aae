/*
 * Lays out one watermark bar on a RectNode. The offsets from origin and the height are design
 * units scaled by unitRatio, while the width is barWidth used as given.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.color.col
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.viz.RectNode

class WatermarkTealRect(private val origin: Point, private val unitRatio: Double, private val barWidth: Double) : ((RectNode) -> Unit) {
    override fun invoke(rect: RectNode) = rect.run {
        // With origin (10, 5) and unitRatio 0.5 this gives x 28, y 15.5, height 7.5.
        x = origin.x + 36 * unitRatio
        y = origin.y + 21 * unitRatio
        width = barWidth
        height = 15 * unitRatio
        fill = "#39d3b9".col.withAlpha(35.pct)
    }
}
