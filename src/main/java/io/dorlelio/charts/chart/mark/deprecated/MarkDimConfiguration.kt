package io.dorlelio.charts.chart.mark.deprecated

/**
 * The old name of the per-mark dimension configuration, now [io.dorlelio.charts.chart.mark.Axis].
 */
@Deprecated("Use 'io.dorlelio.charts.chart.mark.Axis'", ReplaceWith("Axis<DOMAIN, VALUE>", "io.dorlelio.charts.chart.mark.Axis"))
typealias MarkDimConfiguration<DOMAIN, VALUE> = io.dorlelio.charts.chart.mark.Axis<DOMAIN, VALUE>
