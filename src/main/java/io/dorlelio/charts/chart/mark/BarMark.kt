/*
 * Defines a bar mark as fill, label, stroke, stacking, tooltip and decorator settings combined
 * with MarkXY positioning.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum

/**
 * Unlike AreaMark, this has HasLabel but no marker, size, curve or stroke-line traits.
 */
interface BarMark<DOMAIN, XVAL, YVAL> : HasFill<DOMAIN>, HasLabel<DOMAIN>, HasStrokeColor<DOMAIN>,
    HasStrokeWidth<DOMAIN>, HasStack, HasCustomTooltip<DOMAIN>, HasMarkDecorator<DOMAIN>,
    HasHighlightDecorator<DOMAIN>, HasSelectionDecorator<DOMAIN>, HasLegendDecorator<DOMAIN>,
    MarkXY<DOMAIN, XVAL, YVAL> {

    /**
     * Baseline used to compute the bar origin
     */
    var baseline: (Datum<DOMAIN>) -> Double
}
