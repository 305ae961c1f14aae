/*
 * Maps each datum to an optional stroke color for the normal, highlight and select states.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.color.Color

interface HasStrokeColor<DOMAIN> {

    /**
     * The deprecated stroke property forwards both get and set to strokeColor.
     */
    @Deprecated("Use strokeColor instead", ReplaceWith("strokeColor"))
    var stroke: Dimension<DOMAIN, Color?>
        get() = strokeColor
        set(value) {
            strokeColor = value
        }


    var strokeColor: Dimension<DOMAIN, Color?>

    var strokeColorHighlight: Dimension<DOMAIN, Color?>

    var strokeColorSelect: Dimension<DOMAIN, Color?>

}
