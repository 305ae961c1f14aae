/*
 * Keeps the deprecated column API compiling by forwarding it to the bar implementation.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.mark.internal.BarMarkImpl
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.charts.dimension.Quantitative

/**
 * This is a plain alias, so existing Column references keep the ColumnMark type.
 */
@Deprecated("Replace with BarMark.", ReplaceWith("BarMark<DOMAIN, XVAL>", "io.dorlelio.charts.chart.mark.BarMark"))
typealias Column<DOMAIN, XVAL> = ColumnMark<DOMAIN, XVAL>

@Deprecated("Use bar instead", ReplaceWith("bar(x, y, init)", "io.dorlelio.charts.chart.mark.BarMark"))
fun <DOMAIN, XVAL: Any> Chart<DOMAIN>.column(
    x: Discrete<DOMAIN, XVAL>,
    y: Quantitative<DOMAIN>,
    init: BarMark<DOMAIN, XVAL,Double>.() -> Unit = { },
) {
    addMark {
        // Builds a BarMarkImpl with isVertical = true, so init receives a BarMark rather than a
        // ColumnMark.
        BarMarkImpl(dataset, x, y, isVertical = true, init, this.config.mark, this.config.x, this.config.y)
    }
}
