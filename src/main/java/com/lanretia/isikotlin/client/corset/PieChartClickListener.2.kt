package com.lanretia.isikotlin.client.corset

import com.anychart.chart.common.listener.Event
import com.anychart.chart.common.listener.ListenersInterface

/**
 * onClick is empty, so chart clicks trigger no action.
 */
class PieChartClickListener(ss: Array<String>) : ListenersInterface.OnClickListener(ss) {
    override fun onClick(event: Event) {
    }
}
