/*
 * One vertex of a drawn line: optional coordinates plus per-point stroke color, stroke line and
 * width.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.color.ColorOrGradient

data class LinePoint(val x: Double?, val y: Double?, val stroke: ColorOrGradient?, val strokeLine: DoubleArray?, val strokeWidth: Double?)
