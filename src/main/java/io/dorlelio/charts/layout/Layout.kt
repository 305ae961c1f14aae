package io.dorlelio.charts.layout

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.core.Padding
import io.dorlelio.charts.layout.internal.SizeManagerImpl
import io.dorlelio.geom.Point
import io.dorlelio.geom.Size
import io.dorlelio.viz.HasChildren

/**
 * The space a component reserves ([frameSize], stacked on its side of the chart) and the padding
 * it needs on its content ends.
 */
data class ComponentSize(val frameSize: Size = Size(), val contentPadding: Padding = Padding()) {
    val innerSize: Size get() = frameSize
}

/**
 * A zone of the chart that marks, axes and components draw into, in content coordinates.
 */
interface DrawingZone : HasChildren {
    val absolutePosition: Point
    val contentWidth: Double
    val contentHeight: Double
    val contentSize: Size
}

/**
 * Lines up the display zones of several charts.
 */
interface SizeManager {
    /**
     * hSynchro and vSynchro return the groups of charts to line up along each axis, and
     * synchronize lines them up.
     */
    fun hSynchro(): SizeSynchronizer
    fun vSynchro(): SizeSynchronizer
    fun synchronize()
}

interface SizeSynchronizer {
    fun addChart(chart: Chart<*>)
    fun addAllCharts(vararg charts: Chart<*>)
    fun addAllViews(vararg views: Chart<*>)
}

/**
 * Each call builds a new manager, so charts are only lined up with charts added to the same one.
 */
fun sizeManager(): SizeManager = SizeManagerImpl()
