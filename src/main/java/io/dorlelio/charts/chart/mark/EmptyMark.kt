/*
 * A marker interface for the chart DSL that adds nothing to MarkXY.
 */
package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.core.ChartDSL

@ChartDSL
interface EmptyMark<DOMAIN, XVAL, YVAL> : MarkXY<DOMAIN, XVAL, YVAL>{
}
