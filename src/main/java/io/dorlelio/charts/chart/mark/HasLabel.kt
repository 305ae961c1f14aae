/*
 * Maps each datum to a MarkLabel through a discrete dimension.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.MarkLabel
import io.dorlelio.charts.dimension.DiscreteDimension

interface HasLabel<DOMAIN> {
    var label: DiscreteDimension<DOMAIN, MarkLabel>
}
