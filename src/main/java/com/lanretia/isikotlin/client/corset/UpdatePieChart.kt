/*
 * Attaches the chart on the main thread first, then sets its data in the caller's context.
 */
package com.lanretia.isikotlin.client.corset

import com.anychart.AnyChartView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CorsetFragment.updatePieChart(pieChart: AnyChartView) {

    withContext(Dispatchers.Main) {
        addPieChartToLayout(pieChart)
    }

    setDataToPieChart(pieChart)
}
