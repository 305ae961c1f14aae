@file:JvmName("CorsetMeasurementsPageKt")

package com.lanretia.isikotlin.tools.orderCorset

/**
 * Declared as a read-only List, so updates replace the whole list.
 */
var measuresList: List<Measures> = ArrayList()
