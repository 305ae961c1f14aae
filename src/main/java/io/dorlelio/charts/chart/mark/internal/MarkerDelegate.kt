/*
 * Supplies a mark's default marker symbol for each datum and whether markers are shown, both taken
 * from the mark configuration when the delegate is built.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.HasMarker
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.dimension.Constant
import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.shape.Symbols

/**
 * A single series takes the first marker; otherwise each series cycles through the markers.
 */
class MarkerDelegate<DOMAIN>(dataset: Dataset<DOMAIN>, markConfig: MarkConfig) : HasMarker<DOMAIN> {
    /**
     * With 3 markers, series 0, 1, 2 get markers 0, 1, 2, and series 4 wraps to marker 1, since
     * the index is taken modulo the list size.
     */
    override var marker: Dimension<DOMAIN, Symbols> =
        if (dataset.singleSeries) Constant(markConfig.markers[0])
        else Discrete({ markConfig.markers[it.indexOfSeries % markConfig.markers.size] })

    /**
     * Read from the config once, at construction.
     */
    override var showMarkers: Boolean = markConfig.showMarkers
}
