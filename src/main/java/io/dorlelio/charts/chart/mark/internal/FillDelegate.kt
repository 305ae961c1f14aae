/*
 * Supplies a mark's normal, highlight and select fills from the mark config. A single-series
 * dataset uses the first color of each list as a constant. Otherwise each datum takes the color at
 * its series index, cycling through the list.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.HasFill
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.dimension.Constant
import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.color.ColorOrGradient

class FillDelegate<DOMAIN>(dataset: Dataset<DOMAIN>, markConfig: MarkConfig) : HasFill<DOMAIN> {

    override var fill: Dimension<DOMAIN, ColorOrGradient> =
        if (dataset.singleSeries) Constant(markConfig.fills[0])
        else {
            // With 3 fills, series 4 takes index 4 % 3 = 1. An empty list fails: a single series
            // gets an out-of-bounds index, and here the modulo divides by zero.
            Discrete({ markConfig.fills[it.indexOfSeries % markConfig.fills.size] })
        }

    override var fillHighlight: Dimension<DOMAIN, ColorOrGradient> =
        if (dataset.singleSeries) Constant(markConfig.fillsHighlight[0])
        else
            Discrete({ markConfig.fillsHighlight[it.indexOfSeries % markConfig.fillsHighlight.size] })

    override var fillSelect: Dimension<DOMAIN, ColorOrGradient> =
        if (dataset.singleSeries) Constant(markConfig.fillsSelect[0])
        else
            Discrete({ markConfig.fillsSelect[it.indexOfSeries % markConfig.fillsSelect.size] })
}
