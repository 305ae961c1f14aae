/*
 * Deprecated two-value axis direction; the annotation points callers to Orientation.
 */
package io.dorlelio.charts.config

@Deprecated("Use Orientation instead", ReplaceWith("io.dorlelio.charts.core.Orientation"))
enum class AxisOrientation { Horizontal, Vertical }
