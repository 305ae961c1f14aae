package io.dorlelio.charts.axis.internal

import io.dorlelio.charts.logging.KLogging
import kotlin.math.PI

private val logger = KLogging.logger("io.dorlelio.charts.chart")
private const val discreteLabelSpacing = 6.0
private const val minLabelPadding = 6.0
/**
 * In radians, as with kotlin.math.PI, so -PI / 4 is about -0.785.
 */
private const val minRotation = -PI / 4 // about -45 degrees
