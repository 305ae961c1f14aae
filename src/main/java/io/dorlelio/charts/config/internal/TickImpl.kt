/*
 * Mutable data holder for a tick's optional stroke color and width.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.config.TickConfig
import io.dorlelio.color.Color

internal data class TickImpl(
    override var tickStroke: Color?,
    override var tickStrokeWidth: Double?
): TickConfig
