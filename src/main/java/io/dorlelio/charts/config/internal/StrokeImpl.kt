/*
 * Plain mutable Stroke whose color and width default to black at 1.0.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.Color
import io.dorlelio.color.Colors

data class StrokeImpl(
    override var strokeColor: Color? = Colors.Web.black,
    override var strokeWidth: Double? = 1.0
) : Stroke
