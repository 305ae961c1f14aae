/*
 * Gives a mark a reassignable label dimension that starts as a constant holding the config's
 * label, so every datum gets the same label.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.HasLabel
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.core.MarkLabel
import io.dorlelio.charts.dimension.Constant
import io.dorlelio.charts.dimension.DiscreteDimension

class LabelDelegate<DOMAIN>(
    dataset: Dataset<DOMAIN>,
    markConfig: MarkConfig
) : HasLabel<DOMAIN> {
    override var label: DiscreteDimension<DOMAIN, MarkLabel> =
        Constant(markConfig.label)
}
