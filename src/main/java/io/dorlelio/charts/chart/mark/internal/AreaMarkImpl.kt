package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.logging.KLogging

/**
 * Module-wide logger; it logs under the "io.dorlelio.charts.chart" name, not this file's name.
 */
internal val logger = KLogging.logger("io.dorlelio.charts.chart")
