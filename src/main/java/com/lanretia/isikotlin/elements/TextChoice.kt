/*
 * Holds one answer option: the label shown, plus a value parsed as Int when chosen.
 */
package com.lanretia.isikotlin.elements

data class TextChoice(val text: String, val value: String)
