/*
 * Extension functions that format an Instant with a Locale's date-time or date-only pattern.
 */
package io.dorlelio.charts.core

import io.dorlelio.timeFormat.Locale

import kotlinx.datetime.Instant

fun Instant.formatToDateTime(locale: Locale): String = locale
    .format(locale.locale_dateTime)
    .invoke(this)

fun Instant.formatToDate(locale: Locale): String = locale
    .format(locale.locale_date)
    .invoke(this)
