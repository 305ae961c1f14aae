/*
 * Lets a mark compute a tooltip position, or null, for a datum within a drawing zone.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.layout.DrawingZone

interface HasCustomTooltip<DOMAIN> {
    fun getTooltipPosition(datum: Datum<DOMAIN>, drawingZone: DrawingZone): TooltipPosition?
}
