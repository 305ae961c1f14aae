package com.lanretia.isikotlin.client.corset

import com.anychart.chart.common.listener.Event
import com.anychart.chart.common.listener.ListenersInterface

/**
 * Pie chart click listener
 */
class PieChartClickListener(lang: Array<String>) : ListenersInterface.OnClickListener(lang) {
    override fun onClick(event: Event) {
        // Clicks on the chart need no handling
    }
}
