/*
 * Holds one row's raw measure key and value text for the adapter.
 */
package com.lanretia.isikotlin.tools

data class MeasureValueItem(
    val measure: String,
    val value: String
)
