/*
 * Record of one history entry; only secondDate can be changed after construction.
 */
package com.lanretia.isikotlin.classes

class PhysioHistory (
    val appRecordValue: String,
    val compliance: String,
    val event: String,
    val day: String,
    val firstDate: String,
    var secondDate: String
        )
