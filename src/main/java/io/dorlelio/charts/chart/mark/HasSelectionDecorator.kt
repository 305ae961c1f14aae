/*
 * Pairs a read-only default selection decorator with a replaceable one; both take a datum, a point
 * and a drawing zone.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Point

interface HasSelectionDecorator<DOMAIN> {
    val defaultSelectionDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit
    var selectionDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit
}
