/*
 * Gives a mark a mutable size dimension that starts as one constant taken from the config's
 * markersSize, so every datum gets the same size until reassigned.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.HasSize
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.dimension.Constant
import io.dorlelio.charts.dimension.Dimension

class SizeDelegate<DOMAIN>(dataset: Dataset<DOMAIN>, markConfig: MarkConfig) :
    HasSize<DOMAIN> {
    override var size: Dimension<DOMAIN, Double> = Constant(markConfig.markersSize)
}
