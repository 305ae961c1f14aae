/*
 * Returns a formatter for instants whose pattern is chosen once, from the coarsest non-zero field
 * of the given period.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.timeFormat.format
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlin.math.abs

internal fun autoFormat(dateTimePeriod: DateTimePeriod): (Instant) -> String {
    val formatMillis = format(".%L")
    val formatSeconds = format(":%S")
    val formatMinutes = format("%I:%M")
    val formatHours = format("%I %p")
    val formatDay = format("%a %d")
    val formatWeek = format ("%b %d")
    val formatMonth = format("%B")
    val formatYear = format("%Y")

    // Pick the coarsest unit present in the period
    val formatter = when {
        // Taking abs makes a negative period pick the same pattern as a positive one.
        abs(dateTimePeriod.years) > 0 -> formatYear
        abs(dateTimePeriod.months) > 0 -> formatMonth
        // More than 7 days uses the month-day pattern and 1 to 7 days the weekday-day pattern, so
        // exactly 7 days still uses the day pattern. For example, 10 days gives month-day, and a
        // period with every field at zero falls through to milliseconds.
        abs(dateTimePeriod.days) > 7 -> formatWeek
        abs(dateTimePeriod.days) > 0 -> formatDay
        abs(dateTimePeriod.hours) > 0 -> formatHours
        abs(dateTimePeriod.minutes) > 0 -> formatMinutes
        abs(dateTimePeriod.seconds) > 0 -> formatSeconds
        else -> formatMillis
    }

    return { date: Instant ->
        formatter(date)
    }
}
