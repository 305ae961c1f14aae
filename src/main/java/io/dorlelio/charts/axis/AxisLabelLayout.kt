/*
 * Says whether axis labels are placed above or below the axis.
 */
package io.dorlelio.charts.axis

public enum class AxisLabelLayout { AboveAxis, BelowAxis }
