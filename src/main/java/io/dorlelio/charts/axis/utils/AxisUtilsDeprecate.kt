/*
 * Keeps the old axis.utils names compiling by aliasing each one to the type of the same name in
 * io.dorlelio.charts.axis. The aliases add no behaviour, so old and new names are interchangeable.
 */
package io.dorlelio.charts.axis.utils

/**
 * Each use of an alias gives a deprecation warning, and the IDE replacement rewrites the reference
 * and adds the listed import.
 */
@Deprecated(
    "Use 'io.dorlelio.charts.axis.AxisSize'. Will be removed in a future release",
    replaceWith = ReplaceWith(expression = "io.dorlelio.charts.axis.AxisSize", imports = ["io.dorlelio.charts.axis.AxisSize"])
)
typealias AxisSize = io.dorlelio.charts.axis.AxisSize

@Deprecated(
    "Use 'io.dorlelio.charts.axis.TickLabelAlignment'. Will be removed in a future release",
    replaceWith = ReplaceWith(expression = "io.dorlelio.charts.axis.TickLabelLayout", imports = ["io.dorlelio.charts.axis.TickLabelLayout"])
)
typealias TickLabelAlignment = io.dorlelio.charts.axis.TickLabelAlignment

@Deprecated(
    "Use 'io.dorlelio.charts.axis.TickSkip'. Will be removed in a future release",
    replaceWith = ReplaceWith(expression = "io.dorlelio.charts.axis.TickSkip", imports = ["io.dorlelio.charts.axis.TickSkip"])
)
typealias TickSkip = io.dorlelio.charts.axis.TickSkip
