/*
 * Builds a mark's default stroke colors from its config. A single-series dataset gets one constant
 * color; otherwise each datum's color cycles through the configured list by its series index.
 * Normal, highlight and select colors follow the same rule, each from its own list.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.HasStrokeColor
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.dimension.Constant
import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.color.Color

public class StrokeColorDelegate<DOMAIN>(dataset: Dataset<DOMAIN>, markConfig: MarkConfig) : HasStrokeColor<DOMAIN> {

    override var strokeColor: Dimension<DOMAIN, Color?> =
        if (dataset.singleSeries)
            Constant(markConfig.strokeColors.firstOrNull())
        else Discrete({ markConfig.strokeColors[it.indexOfSeries % markConfig.strokeColors.size] })
    override var strokeColorHighlight: Dimension<DOMAIN, Color?> = if (dataset.singleSeries)
        Constant(markConfig.strokeColorsHighlight.firstOrNull())
    else Discrete({ markConfig.strokeColorsHighlight[it.indexOfSeries % markConfig.strokeColorsHighlight.size] })
    override var strokeColorSelect: Dimension<DOMAIN, Color?> = if (dataset.singleSeries)
        Constant(markConfig.strokeColorsSelect.firstOrNull())
    else Discrete({ markConfig.strokeColorsSelect[it.indexOfSeries % markConfig.strokeColorsSelect.size] })
}
