package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.Legend

/**
 * A no-op initialization function
 */
internal object LegendNoopInit : (Legend<*>) -> Unit {
    /**
     * A shared singleton whose invoke leaves the legend exactly as constructed.
     */
    override fun invoke(legend: Legend<*>) {
        // nop.
    }
}
