/*
 * Lays out one watermark bar on a RectNode. The offsets from origin and the height are design
 * units multiplied by unitRatio, while the width is barWidth taken unscaled.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.color.col
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.viz.RectNode

class WatermarkBlueRect(private val origin: Point, private val unitRatio: Double, private val barWidth: Double) : ((RectNode) -> Unit) {
    override fun invoke(rect: RectNode) = rect.run {
        // With origin (10, 5) and unitRatio 0.5 this gives x 34, y 11, height 21.
        x = origin.x + 48 * unitRatio
        y = origin.y + 12 * unitRatio
        width = barWidth
        height = 42 * unitRatio
        fill = "#442de3".col.withAlpha(35.pct)
    }
}
