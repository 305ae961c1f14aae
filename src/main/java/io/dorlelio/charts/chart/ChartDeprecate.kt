/*
 * Aliases the old chart-package Dataset and Zoom names to their io.dorlelio.charts.core types, so
 * existing code keeps compiling with deprecation warnings.
 */
package io.dorlelio.charts.chart

@Deprecated(
    "Use 'io.dorlelio.charts.core.Dataset<DOMAIN>'. Will be removed in a future release",
    replaceWith = ReplaceWith(expression = "io.dorlelio.charts.core.Dataset", imports = ["io.dorlelio.charts.core.Dataset"])
)
/**
 * DOMAIN passes straight through, so Dataset<T> here is exactly core Dataset<T>.
 */
typealias Dataset<DOMAIN> = io.dorlelio.charts.core.Dataset<DOMAIN>

@Deprecated(
    "Use 'io.dorlelio.charts.core.Zoom'. Will be removed in a future release",
    replaceWith = ReplaceWith(expression = "io.dorlelio.charts.core.Zoom", imports = ["io.dorlelio.charts.core.Zoom"])
)
typealias Zoom = io.dorlelio.charts.core.Zoom
