/*
 * Builds a debug configuration through the configuration DSL, using bright stroke colors and dense
 * gridded axes.
 */
package io.dorlelio.charts.config.configs

import io.dorlelio.charts.config.configuration
import io.dorlelio.color.col
import io.dorlelio.math.pct

val debugConfig = configuration {
    strokeColor = "#00FF00".col
    strokeWidth = 2.0
    chart {

    }
    mark {

    }
    tooltip {

    }
    cursor {
        strokeColor = "#FFFF00".col
    }
    // The zoom box uses cyan for both stroke and fill, with the fill at 30% alpha.
    zoom {
        strokeColor = "#00FFFF".col
        fill = "#00FFFF".col.withAlpha(30.pct)
    }
    // Both axes get identical settings: ten ticks, black grid lines and a faint grey alternating
    // background.
    xAxis {
        tickCount = 10
        enableGridLines = true
        gridLinesColor = "#000000".col
        alternateBackgroundColor = "#DDDDDD".col.withAlpha(30.pct)
    }
    yAxis {
        tickCount = 10
        enableGridLines = true
        gridLinesColor = "#000000".col
        alternateBackgroundColor = "#DDDDDD".col.withAlpha(30.pct)
    }

}
