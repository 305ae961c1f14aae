/*
 * First step of a two-step builder: it fixes the relative endpoints, and withColor passes them on
 * with a first stop defaulting to 0%.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.color.Color
import io.dorlelio.color.ColorStop
import io.dorlelio.math.Percent
import io.dorlelio.math.pct

data class RelativeLinearGradientFirstColorBuilder(
  val start: RelativePoint,
  val end: RelativePoint) {
    fun withColor(startColor: Color, percent: Percent = 0.pct)
        = RelativeLinearGradientSecondColorBuilder(this, ColorStop(percent, startColor))
}
