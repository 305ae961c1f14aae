package com.lanretia.isikotlin.client.corset

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Writes a bar's value as a whole number (hours and day counts have no decimals).
 */
class IntValueFormatter : ValueFormatter() {
    /**
     * toInt truncates, so 2.9 is shown as "2" and -0.5 as "0".
     */
    override fun getFormattedValue(value: Float): String = value.toInt().toString()
}
