/*
 * Builds a DefaultAxisRenderer from a scaler, an optional title, a value formatter and a config,
 * and returns it typed only as AxisRenderer.
 */
package io.dorlelio.charts.axis

import io.dorlelio.charts.axis.internal.DefaultAxisRenderer
import io.dorlelio.charts.chart.mark.Scaler
import io.dorlelio.charts.config.AxisConfig

public fun <VALUE> DefaultAxisRenderer(
    scaler: Scaler<VALUE>,
    title: String?,
    fmt: (VALUE) -> String,
    config: AxisConfig
): AxisRenderer = DefaultAxisRenderer<VALUE>(scaler, title, fmt, config)
