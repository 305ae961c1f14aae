@file:JvmName("ChartKt")

package io.dorlelio.charts.chart

import io.dorlelio.charts.chart.internal.ChartImpl
import io.dorlelio.charts.config.ChartConfig
import io.dorlelio.charts.config.configuration
import io.dorlelio.viz.VizContainer

/**
 * Start building a [Chart] with the provided [data].
 * The `chart init: Chart<>.() -> Unit` used for configuration is the preferred way to configure a [Chart].
 *
 * In case you wish to adopt the Dorlelio way to configure a chart, using entries of a [ChartConfig] which act as a basis to start the configuration of a [Chart].
 * This [ChartConfig] should declare the configuration entries subject to change between [Chart] and set according to your needs
 * before creating your [Chart]s.
 *
 * @param data the [List] of data used as the input in this [Chart]
 * @param config This configuration [ChartConfig] supposedly holds the settings of other charts. A deep copy of it serves as the basis to the [Chart] we are building now.
 * @param init The `chart configuration` block. The use of this block is the most recommended way to configure a [Chart].
 *
 * @return a new [Chart] instance with its parents [ChartConfig].
 */
fun <DOMAIN> VizContainer.chart(
    data: List<DOMAIN>,
    config: ChartConfig = configuration { },
    init: Chart<DOMAIN>.() -> Unit
): Chart<DOMAIN> = ChartImpl(
    vizContainer = this,
    dat = data,
    config = config.deepCopy(),
    init = init
)
