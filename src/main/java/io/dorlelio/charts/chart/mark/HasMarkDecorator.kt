/*
 * Pairs a read-only default mark decorator with a settable one; both draw by side effect and
 * return Unit.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Point

interface HasMarkDecorator<DOMAIN> {
    val defaultMarkDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit
    var markDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit
}
