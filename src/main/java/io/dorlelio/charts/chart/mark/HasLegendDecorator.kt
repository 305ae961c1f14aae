/*
 * Pairs a read-only default legend decorator with a settable one; both draw by side effect and
 * return Unit.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Point

interface HasLegendDecorator<DOMAIN> {
    val defaultLegendDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit
    var legendDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit
}
