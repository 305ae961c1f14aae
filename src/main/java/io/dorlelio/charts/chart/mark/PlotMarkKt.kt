package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.mark.internal.PlotMarkImpl
import io.dorlelio.charts.dimension.Dimension

/**
 * Add a plot (scatter) mark to the chart: a symbol at the x and y position of each datum.
 */
fun <DOMAIN, XVAL, YVAL> Chart<DOMAIN>.plot(
    x: Dimension<DOMAIN, XVAL>,
    y: Dimension<DOMAIN, YVAL>,
    init: PlotMark<DOMAIN, XVAL, YVAL>.() -> Unit = {}
) {
    addMark {
        // The mark gets the chart's dataset plus its mark, x and y defaults; init is passed on,
        // not run here.
        PlotMarkImpl(dataset, x, y, init, config.mark, config.x, config.y)
    }
}
