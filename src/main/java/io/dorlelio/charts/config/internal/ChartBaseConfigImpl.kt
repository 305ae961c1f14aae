/*
 * Holds the basic chart settings as mutable properties, with defaults for each one. Only later
 * background colour assignments are checked. Equality and hashing use padding, background colour
 * and performance mode, and ignore both locales.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.config.ChartBasicConfig
import io.dorlelio.charts.core.Padding
import io.dorlelio.color.Color
import io.dorlelio.color.Colors
import io.dorlelio.format.Locale
import io.dorlelio.format.Locales
import io.dorlelio.math.pct
import io.dorlelio.timeFormat.Locale as TimeLocale
import io.dorlelio.timeFormat.Locales as TimeLocales

/**
 * Base implementation of [ChartBasicConfig].
 */
class ChartBaseConfigImpl(
    padding: Padding = Padding(10.0, 15.0, 10.0, 10.0),
    bgColor: Color = Colors.Web.white,
    override var performanceMode: Boolean = false,
    override var numberLocale: Locale = Locales.en_US,
    override var timeLocale: TimeLocale = TimeLocales.default
) : ChartBasicConfig {

    override var padding: Padding = padding

    override var backgroundColor: Color = bgColor
        set(value) {
            // Rejects any colour whose alpha is not exactly 100%. The initializer above writes the
            // field directly, so the constructor's bgColor skips this check.
            require(value.alpha == 100.pct) { "For now, Charts-kt does not support transparent background, use a backgroundColor with an alpha channel = 100%." }
            field = value
        }


    fun copy(): ChartBaseConfigImpl =
        ChartBaseConfigImpl(padding.copy(), backgroundColor, performanceMode, numberLocale, timeLocale)


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so an instance of a subclass never equals an instance of this
        // class.
        if (other == null || this::class != other::class) return false

        other as ChartBaseConfigImpl

        if (padding != other.padding) return false
        if (backgroundColor != other.backgroundColor) return false
        return performanceMode == other.performanceMode
    }


    /**
     * Combines the same three fields as equals with the usual 31 multiplier, so equal instances
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = padding.hashCode()
        result = 31 * result + (backgroundColor.hashCode())
        result = 31 * result + performanceMode.hashCode()
        return result
    }

}
