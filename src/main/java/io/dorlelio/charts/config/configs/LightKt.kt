/*
 * Defines a light chart theme as one ChartConfig built through the configuration builder, setting
 * grey text and stroke colors, translucent grey mark fills, and separate styles for tooltip,
 * cursor, zoom, selection and both axes.
 */
package io.dorlelio.charts.config.configs

import io.dorlelio.charts.config.ChartConfig
import io.dorlelio.charts.config.configuration
import io.dorlelio.color.Colors
import io.dorlelio.color.col
import io.dorlelio.math.pct

/**
 * As a top-level val this is built once, and every reader shares the same ChartConfig instance.
 */
val lightConfig: ChartConfig = configuration {

    fontColor = "#707070".col
    strokeColor = "#999999".col

    chart {
    }

    mark {
        markersSize = 30.0
        strokeColors = listOf("#999999".col)
        fills = listOf("#DDDDDD".col.withAlpha(60.pct))
        // These read back the base stroke and fill lists set just above, so this order matters:
        // placed earlier, they would copy whatever lists the mark section held before.
        strokeColorsHighlight = strokeColors.toList()
        fillsHighlight = fills.toList()
        strokeWidthHighlight = 3.0
        strokeColorsSelect = strokeColors.toList()
        fillsSelect = fills.toList()
        strokeWidthSelect = 3.0
    }

    tooltip {
        backgroundColor = "#DDDDDD".col.withAlpha(80.pct)
    }

    cursor {
        strokeColor = "#5577DD".col
    }

    zoom {
        fill = Colors.Web.orangered.withAlpha(30.pct)
        strokeColor = null
        strokeWidth = null
    }

    selection {
        fill = Colors.Web.lightblue.withAlpha(30.pct)
        strokeColor = null
        strokeWidth = null
    }

    xAxis {
        enableTitle = true
        tickPadding = 3.0
        enableGridLines = false
        gridLinesColor = "#BBBBBB".col
        gridLinesDashed = doubleArrayOf(2.0, 4.0)
        alternateBackgroundColor = "#DDDDDD".col.withAlpha(30.pct)
    }

    yAxis {
        enableAxisLine = false
        enableTicks = false
        enableGridLines = true
        gridLinesColor = "#BBBBBB".col
        gridLinesDashed = doubleArrayOf(2.0, 4.0)
        alternateBackgroundColor = "#DDDDDD".col.withAlpha(30.pct)
    }
}
