/*
 * Configures a symbol for each datum and whether symbols are shown; the deprecated symbol names
 * are default accessors onto marker and showMarkers.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.shape.Symbols

interface HasMarker<DOMAIN> {

    /**
     * The dimension used to determine the marker.
     */
    var marker: Dimension<DOMAIN, Symbols>

    /**
     * Show the markers
     */
    var showMarkers: Boolean

    /**
     * Reading or writing symbol goes to marker, so an implementor stores only the newer property.
     */
    @Deprecated("Use marker instead", ReplaceWith("marker"))
    var symbol: Dimension<DOMAIN, Symbols>
        get() = marker
        set(value) {
            marker = value
        }

    @Deprecated("Use showMarkers instead", ReplaceWith("showMarkers"))
    var showSymbols: Boolean
        get() = showMarkers
        set(value) {
            showMarkers = value
        }

}
