/*
 * Builds area marks in two orientations: a quantitative x with a discrete y, or a discrete x with
 * a quantitative y. Each public Chart.area extension passes the chart's dataset and its mark, x
 * and y configs to the matching areaMark factory inside addMark. That factory constructs
 * AreaMarkImpl with a boolean that is false for the first orientation and true for the second.
 */
@file:JvmName("AreaMarkKt")

package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.mark.internal.AreaMarkImpl
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.charts.dimension.Quantitative

/**
 * For a quantitative x, x values are Double, so the mark is typed AreaMark<DOMAIN, Double, YVAL>
 * and AreaMarkImpl receives false.
 */
fun <DOMAIN, YVAL> areaMark(
    dataset: Dataset<DOMAIN>,
    x: Quantitative<DOMAIN>,
    y: Discrete<DOMAIN, YVAL>,
    init: AreaMark<DOMAIN, Double, YVAL>.() -> Unit,
    config: MarkConfig,
    xAxisConfig: AxisConfig,
    yAxisConfig: AxisConfig
): AreaMark<DOMAIN, Double, YVAL> = AreaMarkImpl(dataset, x, y, false, init, config, xAxisConfig, yAxisConfig)

/**
 * Mirror overload where y is quantitative; besides the swapped Double type argument, it differs
 * only in passing true.
 */
fun <DOMAIN, XVAL> areaMark(
    dataset: Dataset<DOMAIN>,
    x: Discrete<DOMAIN, XVAL>,
    y: Quantitative<DOMAIN>,
    init: AreaMark<DOMAIN, XVAL, Double>.() -> Unit,
    config: MarkConfig,
    xAxisConfig: AxisConfig,
    yAxisConfig: AxisConfig
): AreaMark<DOMAIN, XVAL, Double> = AreaMarkImpl(dataset, x, y, true, init, config, xAxisConfig, yAxisConfig)

/**
 * Add an area mark to the chart using the provided x and y accessors
 */
fun <DOMAIN, YVAL> Chart<DOMAIN>.area(
    x: Quantitative<DOMAIN>,
    y: Discrete<DOMAIN, YVAL>,
    init: AreaMark<DOMAIN, Double, YVAL>.() -> Unit = {}
) {
    // Construction sits in the lambda given to addMark, so when the mark is built is decided by
    // addMark.
    addMark {
        areaMark(dataset, x, y, init, config.mark, config.x, config.y)
    }
}

/**
 * Add an area mark to the chart using the provided x and y accessors
 */
fun <DOMAIN, XVAL> Chart<DOMAIN>.area(
    x: Discrete<DOMAIN, XVAL>,
    y: Quantitative<DOMAIN>,
    init: AreaMark<DOMAIN, XVAL, Double>.() -> Unit = {}
) {
    // Kotlin picks between the two area overloads by which argument is the Quantitative one.
    addMark {
        areaMark(dataset, x, y, init, config.mark, config.x, config.y)
    }
}

/**
 * Lets code using the old Area name keep compiling, while ReplaceWith lets an IDE rewrite it to
 * AreaMark.
 */
@Deprecated("Replace with AreaMark.", ReplaceWith("AreaMark<DOMAIN, XVAL, YVAL>", "io.dorlelio.charts.chart.mark.AreaMark"))
typealias Area<DOMAIN, XVAL, YVAL> = AreaMark<DOMAIN, XVAL, YVAL>
