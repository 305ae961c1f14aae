/*
 * Keeps three old axis type names as deprecated aliases of their replacements. Old code still
 * compiles, with a warning the IDE can fix through ReplaceWith.
 */
package io.dorlelio.charts.axis

@Deprecated("Use 'io.dorlelio.charts.axis.AxisLabelLayout'", ReplaceWith("AxisLabelLayout", "io.dorlelio.charts.axis.AxisLabelLayout"))
typealias AxisLabelAlignment = AxisLabelLayout

@Deprecated("Use 'io.dorlelio.charts.axis.TickLabelLayout'", ReplaceWith("TickLabelLayout", "io.dorlelio.charts.axis.TickLabelLayout"))
typealias TickLabelAlignment = TickLabelLayout

/**
 * Its replacement is in the layout package, so the alias names it in full.
 */
@Deprecated("Use 'io.dorlelio.charts.layout.ComponentSize'", ReplaceWith("ComponentSize", "io.dorlelio.charts.layout.ComponentSize"))
typealias AxisSize = io.dorlelio.charts.layout.ComponentSize
