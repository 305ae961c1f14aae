/*
 * Keeps old public names in this package working by forwarding them to their current locations.
 * The drawLine extension keeps its old signature and passes its arguments on unchanged. Three
 * typealiases point at types that now live elsewhere.
 */
package io.dorlelio.charts.chart.utils

import io.dorlelio.charts.chart.mark.internal.LinePoint
import io.dorlelio.charts.chart.mark.internal.drawLine
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Path
import io.dorlelio.shape.Curve

/**
 * The suggested replacement passes false for joinMissingValues, whatever value the caller used.
 */
@Deprecated("Use 'io.dorlelio.charts.chart.mark.internal.drawLine'. Will be removed in a future release", ReplaceWith("drawLine(points, curve, false)", "io.dorlelio.charts.chart.mark.internal.drawLine"))
public fun DrawingZone.drawLine(points: List<LinePoint>, curve: (Path) -> Curve, joinMissingValues: Boolean) {
    drawLine(points, curve, joinMissingValues)
}

/**
 * DeprecationLevel.ERROR makes any use of this alias fail to compile, while the other deprecations
 * here only warn.
 */
@Deprecated("Use 'io.dorlelio.charts.core.Datum'.", ReplaceWith("Datum", "io.dorlelio.charts.core.Datum"), DeprecationLevel.ERROR)
public typealias Datum<DOMAIN> = io.dorlelio.charts.core.Datum<DOMAIN>

@Deprecated("Use 'io.dorlelio.charts.chart.mark.internal.LinePoint'. Will be removed in a future release", ReplaceWith("io.dorlelio.charts.chart.mark.internal.LinePoint", "io.dorlelio.charts.chart.mark.internal.LinePoint"))
public typealias LinePoint = io.dorlelio.charts.chart.mark.internal.LinePoint

@Deprecated("Use 'io.dorlelio.charts.core.RectZone'.", ReplaceWith("RectZone", "io.dorlelio.charts.core.RectZone"))
public typealias RectZone = io.dorlelio.charts.core.RectZone
