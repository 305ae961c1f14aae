/*
 * Gives every datum of a mark the same stroke line, a constant taken from the mark config; assign
 * the property to vary it per datum.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.HasStrokeLine
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.dimension.Constant
import io.dorlelio.charts.dimension.Dimension

public class StrokeLineDelegate<DOMAIN>(dataset: Dataset<DOMAIN>, markConfig: MarkConfig) : HasStrokeLine<DOMAIN> {
    override var strokeLine: Dimension<DOMAIN, DoubleArray?> = Constant(markConfig.strokeLine)
}
