/*
 * Creates bar marks in two orientations: a quantitative x with a discrete y, or a discrete x with
 * a quantitative y. The Chart.bar overloads pass addMark a lambda that calls barMark with the
 * chart's dataset, mark config and x and y axis configs.
 */
@file:JvmName("BarMarkKt")

package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.mark.internal.BarMarkImpl
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.charts.dimension.Quantitative

/**
 * Quantitative x with discrete y: the x value type is fixed to Double, and BarMarkImpl gets false
 * as its fourth argument.
 */
fun <DOMAIN, YVAL> barMark(
        dataset: Dataset<DOMAIN>,
        x: Quantitative<DOMAIN>,
        y: Discrete<DOMAIN, YVAL>,
        init: BarMark<DOMAIN, Double, YVAL>.() -> Unit,
        config: MarkConfig,
        xAxisConfig: AxisConfig,
        yAxisConfig: AxisConfig
): BarMark<DOMAIN, Double, YVAL> =
        BarMarkImpl(dataset, x, y, false, init, config, xAxisConfig, yAxisConfig)

/**
 * Same as above with the axes swapped: y becomes Double, and BarMarkImpl gets true instead.
 */
fun <DOMAIN, XVAL> barMark(
        dataset: Dataset<DOMAIN>,
        x: Discrete<DOMAIN, XVAL>,
        y: Quantitative<DOMAIN>,
        init: BarMark<DOMAIN, XVAL, Double>.() -> Unit,
        config: MarkConfig,
        xAxisConfig: AxisConfig,
        yAxisConfig: AxisConfig
): BarMark<DOMAIN, XVAL, Double> =
        BarMarkImpl(dataset, x, y, true, init, config, xAxisConfig, yAxisConfig)

/**
 * Kotlin picks the overload by which of x and y is Discrete. Because init defaults to empty, a
 * bare bar(x, y) uses only the chart's config.
 */
fun <DOMAIN, YVAL> Chart<DOMAIN>.bar(
        x: Quantitative<DOMAIN>,
        y: Discrete<DOMAIN, YVAL>,
        init: BarMark<DOMAIN, Double, YVAL>.() -> Unit = {}
) {
    addMark {
        barMark(dataset, x, y, init, config.mark, config.x, config.y)
    }
}

fun <DOMAIN, XVAL> Chart<DOMAIN>.bar(
        x: Discrete<DOMAIN, XVAL>,
        y: Quantitative<DOMAIN>,
        init: BarMark<DOMAIN, XVAL, Double>.() -> Unit = {}
) {
    addMark {
        barMark(dataset, x, y, init, config.mark, config.x, config.y)
    }
}

/**
 * This aliases Any, so code that still uses Bar compiles but gets none of BarMark's members.
 */
@Deprecated("Replace with BarMark.", ReplaceWith("BarMark<DOMAIN, YVAL>", "io.dorlelio.charts.chart.mark.BarMark"))
typealias Bar = Any
