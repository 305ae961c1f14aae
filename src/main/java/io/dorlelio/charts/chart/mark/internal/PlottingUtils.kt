package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.core.CircleZone
import io.dorlelio.charts.core.Zone
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.color.ColorOrGradient
import io.dorlelio.geom.Point
import io.dorlelio.shape.Symbols
import io.dorlelio.shape.getSymbol

import kotlin.math.sqrt

internal fun DrawingZone.drawPlot(x: Double, y: Double,
                         marker: Symbols?,
                         size: Double?,
                         strokeColor: ColorOrGradient?, fill: ColorOrGradient? = null, strokeWidth: Double? = null) {
    // Draws only when marker and a positive size are given and the point lies inside the content
    // area, edges included; NaN coordinates draw nothing.
    if (marker != null && !x.isNaN() && x >= 0 && !y.isNaN() && y >= 0
        && x <= contentWidth && y <= contentHeight && size != null && size > 0) {
        group {
            transform {
                translate(x, y)
            }
            marker.getSymbol().render(path {
                this.fill = fill
                this.stroke = strokeColor
                this.strokeWidth = strokeWidth
            }, size)
        }
    }
}

/**
 * The zone radius is the square root of size, so size 16 gives radius 4.
 */
internal fun plotZone(x: Double,y: Double,size: Double):Zone =
    CircleZone(Point(x,y),sqrt(size))
