/*
 * Keeps the charts and size synchronizers of a layout and aligns the charts' display zones. A
 * synchronize pass resets every chart to its preferred zone and runs each synchronizer in creation
 * order, so later ones see the results of earlier ones. It then tells every chart that its zone
 * was resized.
 */
package io.dorlelio.charts.layout.internal

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.internal.ChartImpl
import io.dorlelio.charts.core.Orientation
import io.dorlelio.charts.layout.SizeManager
import io.dorlelio.charts.layout.SizeSynchronizer
import io.dorlelio.geom.RectGeom

internal class SizeManagerImpl : SizeManager {

    private val charts = ArrayList<ChartImpl<*>>()
    private val synchronizers = ArrayList<SizeSynchronizer>()

    /**
     * Throws ClassCastException for a chart that is not a ChartImpl.
     */
    internal fun addChart(chart: Chart<*>) {
        charts.add(chart as ChartImpl<*>)
    }


    /**
     * Each call registers a new synchronizer, and every registered one runs on each pass.
     */
    override fun hSynchro(): SizeSynchronizer {
        val s = SizeSynchronizerImpl(this, Orientation.Horizontal)
        synchronizers += s
        return s
    }

    override fun vSynchro(): SizeSynchronizer {
        val s = SizeSynchronizerImpl(this, Orientation.Vertical)
        synchronizers += s
        return s
    }


    override fun synchronize() {
        //Initialisation au cas ou...
        charts.forEach { it.displayZone = it.getPreferredDisplayZone() }

        synchronizers.forEach {
            synchronize(it as SizeSynchronizerImpl)
        }

        charts.forEach { it.displayZoneResized() }
    }

    /**
     * A synchronizer with no charts does nothing, and a null compatibility result leaves the zones
     * unchanged. Otherwise the pair's first and second replace x and width in the vertical case,
     * or y and height in the horizontal case.
     */
    internal fun synchronize(synchronizer: SizeSynchronizerImpl) {

        if (synchronizer.charts.isNotEmpty()) {
            with(synchronizer.charts) {
                val zones = synchronizer.charts.map { it.displayZone }
                if (synchronizer.orientation.isVertical) {
                    findVerticalCompatibility(zones)?.run {
                        this@with.forEach { c ->
                            c.displayZone = c.displayZone.run {
                                RectGeom(first, y, second, height)
                            }
                        }
                    }
                } else {
                    findHorizontalCompatibility(zones)?.run {
                        this@with.forEach { c ->
                            c.displayZone = c.displayZone.run {
                                RectGeom(x, first, width, second)
                            }
                        }
                    }
                }

            }
        }

    }
}
