package io.dorlelio.charts.config

import io.dorlelio.color.Color
import io.dorlelio.color.Colors
import io.dorlelio.math.pct

/**
 * Configure a selection box.
 */
data class SelectionConfig(
        var fill : Color = Colors.Web.lightblue.withAlpha(30.pct),
        var strokeColor : Color? = null,
        var strokeWidth : Double? = null
)
