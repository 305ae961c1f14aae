package io.dorlelio.format

/**
 * Number-format conventions of a locale.
 */
data class Locale(val decimal: String = ".", val thousands: String = ",")

object Locales {
    /**
     * The defaults: "." as the decimal mark and "," between thousands.
     */
    val en_US = Locale()
}
