/*
 * Shared list of CorsetMeasurements declared val: its contents may change, but the list is never
 * reassigned.
 */
package com.lanretia.isikotlin.classes

public val globalCorsetMeasurements: MutableList<CorsetMeasurements> = mutableListOf<CorsetMeasurements>()
