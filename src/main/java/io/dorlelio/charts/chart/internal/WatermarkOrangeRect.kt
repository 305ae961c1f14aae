/*
 * Lays out one watermark bar on a RectNode. The offsets from origin and the height are design
 * units scaled by unitRatio, while the width is barWidth used as given.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.color.col
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.viz.RectNode

class WatermarkOrangeRect(private val origin: Point, private val unitRatio: Double, private val barWidth: Double) : ((RectNode) -> Unit) {
    override fun invoke(rect: RectNode) = rect.run {
        // With origin (10, 5) and unitRatio 0.5 this gives x 22, y 14, height 16.5.
        x = origin.x + 24 * unitRatio
        y = origin.y + 18 * unitRatio
        width = barWidth
        height = 33 * unitRatio
        fill = "#fd931c".col.withAlpha(35.pct)
    }
}
