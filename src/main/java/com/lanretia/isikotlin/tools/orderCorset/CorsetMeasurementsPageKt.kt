@file:JvmName("CorsetMeasurementsPageKt")

package com.lanretia.isikotlin.tools.orderCorset

/**
 * Cleared and filled in place by CorsetMeasurementsPage as the measure cards are built.
 */
var measuresList: MutableList<Measures> = ArrayList()
