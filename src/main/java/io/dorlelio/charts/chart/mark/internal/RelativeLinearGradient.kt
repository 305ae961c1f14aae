/*
 * Holds a linear gradient whose endpoints are fractions of an area, collecting colour stops in
 * call order and, given a concrete size, rebuilding itself as an absolute gradient.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.color.Color
import io.dorlelio.color.ColorStop
import io.dorlelio.color.Colors
import io.dorlelio.color.Gradient
import io.dorlelio.color.HasStartAndEnd
import io.dorlelio.geom.Size
import io.dorlelio.math.Percent
import io.dorlelio.math.pct

class RelativeLinearGradient: Gradient, HasStartAndEnd {
    override var x1: Double = 0.0
    override var x2: Double = 0.0
    override var y1: Double = 0.0
    override var y2: Double = 0.0

    var relativeStart = RelativePoint(0.pct, 0.pct)
    var relativeEnd = RelativePoint(100.pct, 100.pct)

    private val colors = mutableListOf<ColorStop>()
    override fun getColorStops(): List<ColorStop> = colors.toList()

    fun andColor(color: Color, percent: Percent): RelativeLinearGradient {
        colors.add(ColorStop(percent.coerceToDefault(), color))
        return this
    }

    /**
     * Needs at least two stops, since first() and colors[1] throw otherwise; with exactly two
     * stops, slice(2..1) is empty and the fold returns the builder unchanged.
     */
    fun toGradient(size: Size): Gradient =
            Colors.Gradient.linear(relativeStart.toPoint(size), relativeEnd.toPoint(size))
                .withColor(colors.first().color, colors.first().percent)
                .andColor(colors[1].color, colors[1].percent).run {
                    colors.slice(2..colors.lastIndex).fold(this) { builder, colorStop ->
                        builder.andColor(colorStop.color, colorStop.percent)
                    }
                }

}
