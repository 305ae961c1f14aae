/*
 * Declares a box plot mark: an XY mark with marker, fill, size, stroke, tooltip and legend
 * options.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum

interface BoxPlotMark<DOMAIN, XVAL, YVAL> : MarkXY<DOMAIN, XVAL, YVAL>,
        HasMarker<DOMAIN>, HasFill<DOMAIN>, HasSize<DOMAIN>, HasStrokeColor<DOMAIN>, HasStrokeWidth<DOMAIN>, HasCustomTooltip<DOMAIN>, HasLegendDecorator<DOMAIN> {

    var minimum: (Datum<DOMAIN>) -> Double
    var lowerQuartile: (Datum<DOMAIN>) -> Double
    var maximum: (Datum<DOMAIN>) -> Double
    var upperQuartile: (Datum<DOMAIN>) -> Double
    /**
     * Unlike the single-Double statistics above, outliers are a list for each datum.
     */
    var outliers: (Datum<DOMAIN>) -> List<Double>
}
