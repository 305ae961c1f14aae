/*
 * Declares the package logger and two private instants set to UTC midnight on the first day of the
 * years 1000 and 3000.
 */
@file:JvmName("AxisKt")

package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.logging.KLogging

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

private val MINIMUM_TEMPORAL = LocalDateTime(1000, 1, 1, 0, 0).toInstant(TimeZone.UTC)
private val MAXIMUM_TEMPORAL = LocalDateTime(3000, 1, 1, 0, 0).toInstant(TimeZone.UTC)

/**
 * The internal logger is visible across the module; it is named for the parent chart package, not
 * this mark package.
 */
internal val logger = KLogging.logger("io.dorlelio.charts.chart")
