/*
 * Adds box plot marks to a chart in either orientation. Each overload passes addMark a lambda that
 * builds a BoxPlotMarkImpl from the chart's dataset, mark config and axis configs.
 */
@file:JvmName("BoxPlotMarkKt")

package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.mark.internal.BoxPlotMarkImpl
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.charts.dimension.Quantitative

/**
 * Discrete x with quantitative y passes true, as the bar overload with the same axis types does.
 */
fun <DOMAIN, XVAL> Chart<DOMAIN>.boxPlot(
    x: Discrete<DOMAIN, XVAL>,
    y: Quantitative<DOMAIN>,
    init: BoxPlotMark<DOMAIN, XVAL, Double>.() -> Unit = {}
) {
    addMark {
        BoxPlotMarkImpl(dataset, x, y, true, init, config.mark, config.x, config.y)
    }
}

/**
 * Quantitative x with discrete y passes false, and x values are typed as Double.
 */
fun <DOMAIN, YVAL> Chart<DOMAIN>.boxPlot(
    x: Quantitative<DOMAIN>,
    y: Discrete<DOMAIN, YVAL>,
    init: BoxPlotMark<DOMAIN, Double, YVAL>.() -> Unit = {}
) {
    addMark {
        BoxPlotMarkImpl(dataset, x, y, false, init, config.mark, config.x, config.y)
    }
}

@Deprecated("Replace with BoxPlotMark.", ReplaceWith("BoxPlotMark<DOMAIN, XVAL, YVAL>", "io.dorlelio.charts.chart.mark.BoxPlotMark"))
typealias BoxPlot = Any
