/*
 * Declares an internal singleton, DoubleFormatters, which has no members.
 */
package io.dorlelio.charts.core

internal object DoubleFormatters
