/*
 * Per-day entry holding appRecordValue as an Int and compliance as a Double, with day kept as a
 * String.
 */
package com.lanretia.isikotlin.classes

class CorsetHistory (
    val day: String,
    val appRecordValue: Int,
    val compliance: Double
)
