/*
 * Lays out one watermark bar on a RectNode. The offsets from origin and the height are design
 * units scaled by unitRatio, while the width is barWidth used as given.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.color.col
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.viz.RectNode

class WatermarkRedRect(private val origin: Point, private val unitRatio: Double, private val barWidth: Double) : ((RectNode) -> Unit) {
    override fun invoke(rect: RectNode) = rect.run {
        // With origin (10, 5) and unitRatio 0.5 this gives x 16, y 20, height 7.5.
        x = origin.x + 12 * unitRatio
        y = origin.y + 30 * unitRatio
        width = barWidth
        height = 15 * unitRatio
        fill = "#fb331c".col.withAlpha(35.pct)
    }
}
