package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Point

/**
 * Draws one datum of a mark at a position of a drawing zone.
 */
typealias Decorator<DOMAIN> = (Datum<DOMAIN>, Point, DrawingZone) -> Unit
