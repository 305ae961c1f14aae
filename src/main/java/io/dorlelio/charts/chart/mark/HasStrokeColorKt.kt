/*
 * An alias that keeps the old HasStroke name pointing at HasStrokeColor.
 */
package io.dorlelio.charts.chart.mark

@Deprecated("Use HasStrokeColor instead.", ReplaceWith("HasStrokeColor<DOMAIN>", "io.dorlelio.charts.chart.mark.HasStrokeColor"))
typealias HasStroke<DOMAIN> = HasStrokeColor<DOMAIN>
