/*
 * Describes one corset measurement; min, max and necessary are kept as Strings, so any numeric use
 * needs parsing first.
 */
package com.lanretia.isikotlin.classes

class CorsetMeasurements (
    val appFpsMeasureId: String,
    val category: String,
    val type: String,
    val name: String,
    val measureTypo: String,
    val min: String,
    val max: String,
    val help: String,
    val video: String,
    val image: String,
    val necessary: String,
)
