/*
 * Pairs a read-only default highlight decorator with a replaceable one; both take a datum, a point
 * and a drawing zone.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Point

interface HasHighlightDecorator<DOMAIN> {
    val defaultHighlightDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit
    var highlightDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit
}
