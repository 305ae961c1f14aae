/*
 * A mark that only holds x and y axes and draws nothing of its own. Each axis is built from the
 * dataset's data, its dimension and its axis config, with the mark config passed as font and
 * stroke, and then the DSL block runs.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.Axis
import io.dorlelio.charts.chart.mark.EmptyMark
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.dimension.Dimension

internal class EmptyMarkImpl<DOMAIN, XVAL, YVAL>(
    dataset: Dataset<DOMAIN>,
    xDimension: Dimension<DOMAIN, XVAL>,
    yDimension: Dimension<DOMAIN, YVAL>,
    init: EmptyMark<DOMAIN, XVAL, YVAL>.() -> Unit,
    config: MarkConfig,
    override val xAxisConfig: AxisConfig,
    override val yAxisConfig: AxisConfig,
):EmptyMark<DOMAIN, XVAL, YVAL>{
    override val x = Axis(dataset.data, xDimension, xAxisConfig.copy(font = config, stroke = config), false)
    override val y = Axis(dataset.data, yDimension, yAxisConfig.copy(font = config, stroke = config), false)
    /**
     * Runs after x and y exist, so the block can configure them.
     */
    init {
        init()
    }
}
