/*
 * Locates a point as percentages of an area's width and height; toPoint scales each against a
 * concrete size.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.geom.Point
import io.dorlelio.geom.Size
import io.dorlelio.math.Percent
import io.dorlelio.math.times

data class RelativePoint(
    val x: Percent,
    val y: Percent
) {
    fun toPoint(size: Size): Point = Point(size.width * x, size.height * y)
}
