/*
 * Gives every datum of a mark the same stroke widths from the mark config, one constant each for
 * the normal, highlighted and selected states.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.HasStrokeWidth
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.dimension.Constant
import io.dorlelio.charts.dimension.Dimension

public class StrokeWidthDelegate<DOMAIN>(dataset: Dataset<DOMAIN>, markConfig: MarkConfig) : HasStrokeWidth<DOMAIN> {
    /**
     * Replacing one of these properties changes only that state's width.
     */
    override var strokeWidth: Dimension<DOMAIN, Double?> = Constant(markConfig.strokeWidth)
    override var strokeWidthHighlight: Dimension<DOMAIN, Double?> = Constant(markConfig.strokeWidthHighlight)
    override var strokeWidthSelect: Dimension<DOMAIN, Double?> = Constant(markConfig.strokeWidthSelect)
}
