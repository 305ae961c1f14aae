/*
 * Maps each datum to a color or gradient, separately for the normal, highlight and select states.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.color.ColorOrGradient

interface HasFill<DOMAIN> {
    var fill: Dimension<DOMAIN, ColorOrGradient>

    var fillHighlight: Dimension<DOMAIN, ColorOrGradient>

    var fillSelect: Dimension<DOMAIN, ColorOrGradient>
}
