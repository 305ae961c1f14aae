/*
 * Holds the zoom box's look and each axis's zoom ratio limits, by default a 30%-alpha orangered
 * fill.
 */
package io.dorlelio.charts.config

import io.dorlelio.color.Color
import io.dorlelio.color.Colors
import io.dorlelio.math.pct

/**
 * Each ratio bound defaults to 0.1 minimum and 10.0 maximum.
 */
data class ZoomConfig (
    var fill : Color = Colors.Web.orangered.withAlpha(30.pct),
    var strokeColor : Color? = null,
    var strokeWidth : Double? = null,
    var minXZoomRatio : Double? = 0.1,
    var maxXZoomRatio : Double? = 10.0,
    var minYZoomRatio : Double? = 0.1,
    var maxYZoomRatio : Double? = 10.0
)
