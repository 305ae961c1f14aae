/*
 * Keeps the old axis names as deprecated aliases of the renderer types.
 */
package io.dorlelio.charts.axis

@Deprecated("Use 'io.dorlelio.charts.axis.AxisRenderer'. Will be removed in a future release",
    replaceWith = ReplaceWith("io.dorlelio.charts.axis.AxisRenderer", "io.dorlelio.charts.axis.AxisRenderer"))
/**
 * Axis accepts a type parameter, but AxisRenderer is not generic, so any VALUE argument has no
 * effect.
 */
typealias Axis<VALUE> = AxisRenderer

@Deprecated("Use 'io.dorlelio.charts.axis.internal.DefaultAxisRenderer'. Will be removed in a future release",
    replaceWith = ReplaceWith("io.dorlelio.charts.axis.internal.DefaultAxisRenderer<VALUE>", "io.dorlelio.charts.axis.internal.DefaultAxisRenderer"))
internal typealias DefaultAxis<VALUE> = io.dorlelio.charts.axis.internal.DefaultAxisRenderer<VALUE>
