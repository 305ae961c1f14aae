package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum

/**
 * [Mark] representing an area.
 */
interface AreaMark<DOMAIN, XVAL, YVAL> : HasFill<DOMAIN>, HasSize<DOMAIN>, HasMarker<DOMAIN>, HasCurve,
    HasStack, HasStrokeColor<DOMAIN>, HasStrokeWidth<DOMAIN>, HasStrokeLine<DOMAIN>, HasMarkDecorator<DOMAIN>,
    HasHighlightDecorator<DOMAIN>, HasSelectionDecorator<DOMAIN>, HasLegendDecorator<DOMAIN>, HasCustomTooltip<DOMAIN>,
    MarkXY<DOMAIN, XVAL, YVAL> {

    /**
     * Baseline used to compute the area
     */
    var baseline: (Datum<DOMAIN>) -> Double
}
