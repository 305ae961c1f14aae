/*
 * Builds a green chart theme as a single value through the configuration builder. Global font and
 * stroke defaults come first, then each block styles one section: the chart, marks, tooltip,
 * cursor, legend, zoom and the two axes. In the mark block, highlighted and selected marks reuse
 * the normal stroke colors and fills and differ only by a wider stroke.
 */
package io.dorlelio.charts.config.configs

import io.dorlelio.charts.config.configuration
import io.dorlelio.color.Colors
import io.dorlelio.color.col
import io.dorlelio.math.pct

val greenConfig = configuration {
    fontColor = Colors.Web.white
    strokeColor = Colors.Web.white
    strokeWidth = 1.0

    chart {
        backgroundColor = "#70CC87".col
    }

    mark {
        markersSize = 30.0
        val myBaseStrokeWidth = 2.0
        strokeWidth = myBaseStrokeWidth
        strokeColors = listOf(Colors.Web.white)
        fills = listOf(0x4A8F6E.col.withAlpha(80.pct))

        val emphasisWidth = 4.0

        // These lines read the strokeColors and fills assigned above, so they must stay after
        // those assignments; toList gives each state its own list.
        strokeColorsHighlight = strokeColors.toList()
        fillsHighlight = fills.toList()
        strokeWidthHighlight = emphasisWidth

        strokeColorsSelect = strokeColors.toList()
        fillsSelect = fills.toList()
        strokeWidthSelect = emphasisWidth
    }

    tooltip {
        backgroundColor = 0x4A8F6E.col.withAlpha(80.pct)
        strokeColor = null
    }

    cursor {
    }

    legend {
        backgroundColor = 0x4A8F6E.col.withAlpha(80.pct)
    }

    zoom {
        strokeColor = "#99BBFF".col
        fill = "#99BBFF".col.withAlpha(30.pct)
    }

    xAxis {
        enableTitle = true
        tickPadding = 3.0
        enableGridLines = false
        enableAlternateBackground = false
        gridLinesColor = Colors.Web.white
        // The boxed Array<Double> is converted to the primitive DoubleArray that this property is
        // assigned.
        gridLinesDashed = arrayOf(2.0, 4.0).toDoubleArray()
        alternateBackgroundColor = "#DDDDDD".col.withAlpha(30.pct)
    }

    yAxis {
        enableAxisLine = false
        enableTicks = false
        enableGridLines = true
        enableAlternateBackground = false
        gridLinesColor = Colors.Web.white
        gridLinesDashed = arrayOf(2.0, 4.0).toDoubleArray()
        alternateBackgroundColor = "#DDDDDD".col.withAlpha(30.pct)
    }
}
