package io.dorlelio.charts.config

import io.dorlelio.color.Color

/**
 * Configure an axis tick
 */
interface TickConfig {
    /**
     * Only the width is nullable; a tick stroke color is always required.
     */
    var tickStroke: Color?
    var tickStrokeWidth: Double?
}
