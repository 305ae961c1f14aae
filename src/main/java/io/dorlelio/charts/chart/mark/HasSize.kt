/*
 * Maps each datum to a Double through a size dimension.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.dimension.Dimension

interface HasSize<DOMAIN> {
    var size: Dimension<DOMAIN, Double>
}
