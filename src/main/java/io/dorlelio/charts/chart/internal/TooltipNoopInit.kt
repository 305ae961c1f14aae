package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.Tooltip

/**
 * no-op initialisation for a Tooltip
 */
internal object TooltipNoopInit : ((Tooltip<*>) -> Unit) {
    /**
     * A shared singleton whose invoke leaves the tooltip exactly as constructed.
     */
    override fun invoke(tooltip: Tooltip<*>) {
        // nop
    }
}
