/*
 * Keeps the old core ComponentSize name as a deprecated alias of the layout type.
 */
package io.dorlelio.charts.core

@Deprecated(
    "Use 'io.dorlelio.charts.layout.ComponentSize'. Will be removed in a future release",
    ReplaceWith("io.dorlelio.charts.layout.ComponentSize", "io.dorlelio.charts.layout.ComponentSize")
)
typealias ComponentSize = io.dorlelio.charts.layout.ComponentSize
