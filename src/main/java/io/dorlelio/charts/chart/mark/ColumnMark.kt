/*
 * A deprecated column mark, built from fill, label, stroke, stacking, tooltip and decorator
 * capabilities over an x dimension and a Double y, plus a per-datum baseline function.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum

@Deprecated("Use BarMark instead", ReplaceWith("BarMark", "io.dorlelio.charts.chart.mark.BarMark"))
interface ColumnMark<DOMAIN, XVAL> :
    HasFill<DOMAIN>,
    HasLabel<DOMAIN>,
    HasStrokeColor<DOMAIN>,
    HasStrokeWidth<DOMAIN>,
    HasStack,
    HasCustomTooltip<DOMAIN>,
    HasMarkDecorator<DOMAIN>,
    HasHighlightDecorator<DOMAIN>,
    HasSelectionDecorator<DOMAIN>,
    MarkXY<DOMAIN, XVAL, Double>{

    var baseline: (Datum<DOMAIN>) -> Double
}
