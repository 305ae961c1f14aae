/*
 * Keeps the old top-level names as deprecated aliases of the io.dorlelio.charts.core types, with
 * ReplaceWith hints so IDEs can rewrite their uses.
 */
package io.dorlelio.charts

@Deprecated("Use 'io.dorlelio.charts.core.ChartDSL'",
    replaceWith = ReplaceWith("ChartDSL", "io.dorlelio.charts.core.ChartDSL"))
internal typealias ChartDSL = io.dorlelio.charts.core.ChartDSL

@Deprecated("Use 'io.dorlelio.charts.core.LayoutPosition'",
    replaceWith = ReplaceWith("io.dorlelio.charts.core.LayoutPosition", "io.dorlelio.charts.core.LayoutPosition"))
typealias Position = io.dorlelio.charts.core.LayoutPosition
