package io.dorlelio.format

/**
 * Number-format conventions of a locale.
 */
data class Locale(
    val decimal: String = ".",
    val thousands: String = ",",
    val grouping: List<Int> = listOf(3),
    val currency: List<String> = listOf("$", "")
)

object Locales {
    val en_US = Locale()
}
