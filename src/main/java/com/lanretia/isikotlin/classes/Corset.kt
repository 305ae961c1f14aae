/*
 * Read-only record of eight String fields, including two hour fields and updatedAt, all kept as
 * text.
 */
package com.lanretia.isikotlin.classes

class Corset (
    val appRecordValue: String,
    val comunePersonId: String,
    val type: String,
    val event: String,
    val day: String,
    val firstHour: String,
    val secondHour: String,
    val updatedAt: String
)
