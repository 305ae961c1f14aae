/*
 * Keeps a group of charts sized together along one orientation. Each added chart registers itself
 * here and with the shared manager; the manager then synchronizes the group once, and every chart
 * in the list, earlier ones included, gets displayZoneResized.
 */
package io.dorlelio.charts.layout.internal

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.internal.ChartImpl
import io.dorlelio.charts.core.Orientation
import io.dorlelio.charts.layout.SizeSynchronizer

internal class SizeSynchronizerImpl(internal val manager: SizeManagerImpl, internal val orientation: Orientation) : SizeSynchronizer {
    internal val charts = mutableListOf<ChartImpl<*>>()

    override fun addChart(chart: Chart<*>) = addAChart(chart as ChartImpl<*>)

    override fun addAllCharts(vararg charts: Chart<*>) = addCharts(charts.toList())

    override fun addAllViews(vararg views: Chart<*>) = addCharts(views.toList())

    private fun addAChart(chart: ChartImpl<*>) {
        chart.registerToSynchronizer(this)
        charts.add(chart)
        manager.addChart(chart)
        manager.synchronize(this)
        charts.forEach { it.displayZoneResized() }
    }

    private fun addCharts(viewList: List<Chart<*>>) {
        viewList.forEach {
            // Each view must be a ChartImpl; any other Chart makes this cast throw
            // ClassCastException.
            it as ChartImpl<*>
            it.registerToSynchronizer(this)
            charts.add(it)
            manager.addChart(it)
        }
        manager.synchronize(this)
        charts.forEach { it.displayZoneResized() }
    }
}
