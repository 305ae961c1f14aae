/*
 * Data class pairing a String with a Double; equals, hashCode and copy use both.
 */
package com.lanretia.isikotlin.classes

data class ThermoBraceStoric(val data: String,
                    val risultato: Double,) { }
