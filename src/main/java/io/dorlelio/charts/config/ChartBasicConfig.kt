/*
 * Chart-wide settings: padding, background, number and time locales, and the performance mode
 * flag.
 */
package io.dorlelio.charts.config

import io.dorlelio.charts.core.Padding
import io.dorlelio.color.Color
import io.dorlelio.format.Locale

interface ChartBasicConfig {
    var padding: Padding
    var backgroundColor: Color
    /**
     * The getter always returns true and the setter discards its value.
     */
    @Deprecated("Unused configuration property. Remove it.") var ChartBasicConfig.enableMarks: Boolean get() = true; set(value) {}
    /**
     * Both accessors forward to performanceMode, so splitCanvas holds no state of its own.
     */
    @Deprecated(message = "Use 'performanceMode' instead", replaceWith = ReplaceWith("performanceMode"))
    var splitCanvas : Boolean
        get() = performanceMode
        set(value) {
            performanceMode = value
        }
    var performanceMode: Boolean
    var numberLocale: Locale
    var timeLocale : io.dorlelio.timeFormat.Locale

}
