/*
 * Shared module-level state for the chart package: a mutable counter, a logger under one fixed
 * name, and the colour for watermark bars.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.logging.KLogger
import io.dorlelio.charts.logging.KLogging

internal var chartCount = 0

internal val logger: KLogger = KLogging.logger("io.dorlelio.charts.chart")

/**
 * The colour of the watermark bars.
 */
internal val d2vColor = io.dorlelio.color.Colors.Web.gray
