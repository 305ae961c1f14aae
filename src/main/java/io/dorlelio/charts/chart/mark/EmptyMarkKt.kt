package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.mark.internal.EmptyMarkImpl
import io.dorlelio.charts.dimension.Dimension

/**
 * An empty mark is like a mark but add no drawing.<br>
 * It's just usefull to manipulate mark data or draw axis.
 *
 * @param x the mapping between a x dimension of the dataset and an axis.
 * @param y the mapping between a y dimension of the dataset and an axis.
 * @param init configuration of marks from a dsl block.
 */
fun <DOMAIN, XVAL, YVAL> Chart<DOMAIN>.empty(
    x: Dimension<DOMAIN, XVAL>,
    y: Dimension<DOMAIN, YVAL>,
    init: EmptyMark<DOMAIN, XVAL, YVAL>.() -> Unit = {},
) {
    this.addMark {
        // The dimensions and chart-level mark, x and y config go in as for drawn marks, so axes
        // still get built.
        EmptyMarkImpl(this.dataset, x, y, init, this.config.mark, this.config.x, this.config.y)
    }
}
