/*
 * Formats instants with strftime-style directives, after converting each instant to a UTC
 * date-time. apply walks the specifier one character at a time, copying plain text and replacing
 * each directive with a zero-padded field or with text from the locale lists. The %c, %x and %X
 * directives recurse into the locale's own patterns, so those patterns may use the same
 * directives. format only captures the specifier, and the text is parsed again on every call.
 */
package io.dorlelio.timeFormat

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Time-format conventions of a locale; [format] builds a strftime-style formatter (UTC):
 * %a %A %b %B %c %d %e %H %I %j %L %m %M %p %S %x %X %y %Y %%.
 */
data class Locale(
    val locale_dateTime: String = "%x, %X",
    val locale_date: String = "%-m/%-d/%Y",
    val locale_time: String = "%-I:%M:%S %p",
    val locale_periods: List<String> = listOf("AM", "PM"),
    val locale_weekdays: List<String> = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"),
    val locale_shortWeekdays: List<String> = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"),
    val locale_months: List<String> = listOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"),
    val locale_shortMonths: List<String> = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
) {
    /**
     * The returned function keeps no parsed form; each call runs apply over the specifier again.
     */
    fun format(specifier: String): (Instant) -> String = { instant -> apply(specifier, instant) }

    private fun apply(specifier: String, instant: Instant): String {
        val t = instant.toLocalDateTime(TimeZone.UTC)
        val sb = StringBuilder()
        var i = 0
        while (i < specifier.length) {
            val c = specifier[i]
            // A lone '%' at the end of the specifier is copied literally.
            if (c != '%' || i + 1 >= specifier.length) {
                sb.append(c); i++; continue
            }
            var d = specifier[i + 1]
            // "%-d": no padding
            val pad = d != '-'
            // For the '-' flag the directive is one character further on, so this extra step plus
            // the step of 2 below consumes three characters: "%-m" gives "3" in March where "%m"
            // gives "03".
            if (!pad) { d = specifier.getOrElse(i + 2) { 'd' }; i++ }
            fun num(v: Int, width: Int) = if (pad) v.toString().padStart(width, '0') else v.toString()
            // Hours 0 and 12 both show as 12, and 13 shows as 1.
            val hour12 = if (t.hour % 12 == 0) 12 else t.hour % 12
            // kotlinx-datetime's DayOfWeek ordinal runs Monday = 0 to Sunday = 6, so adding 1
            // modulo 7 lines it up with the weekday lists.
            val weekday = t.dayOfWeek.ordinal.let { (it + 1) % 7 } // Sunday = 0
            // %e pads with a space instead of a zero (day 5 gives " 5"), %L is milliseconds taken
            // from nanoseconds, and an unknown directive is written back unchanged with its '%'.
            sb.append(
                when (d) {
                    'a' -> locale_shortWeekdays[weekday]
                    'A' -> locale_weekdays[weekday]
                    'b' -> locale_shortMonths[t.monthNumber - 1]
                    'B' -> locale_months[t.monthNumber - 1]
                    'c' -> apply(locale_dateTime, instant)
                    'd' -> num(t.dayOfMonth, 2)
                    'e' -> if (pad) t.dayOfMonth.toString().padStart(2, ' ') else t.dayOfMonth.toString()
                    'H' -> num(t.hour, 2)
                    'I' -> num(hour12, 2)
                    'j' -> num(t.dayOfYear, 3)
                    'L' -> num(t.nanosecond / 1_000_000, 3)
                    'm' -> num(t.monthNumber, 2)
                    'M' -> num(t.minute, 2)
                    'p' -> locale_periods[if (t.hour < 12) 0 else 1]
                    'S' -> num(t.second, 2)
                    'x' -> apply(locale_date, instant)
                    'X' -> apply(locale_time, instant)
                    'y' -> num(t.year % 100, 2)
                    'Y' -> t.year.toString()
                    '%' -> "%"
                    else -> "%$d"
                }
            )
            // Steps past the '%' and its directive.
            i += 2
        }
        return sb.toString()
    }
}

object Locales {
    /**
     * The locale built entirely from the constructor defaults; the top-level format uses it.
     */
    val default = Locale()
}

/**
 * A formatter with the default locale.
 */
fun format(specifier: String): (Instant) -> String = Locales.default.format(specifier)
