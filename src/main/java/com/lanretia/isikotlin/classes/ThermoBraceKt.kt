/*
 * Two shared, initially empty lists of ThermoBraceStoric and ThermoBraceCurrent entries;
 * references fixed.
 */
package com.lanretia.isikotlin.classes

val storicoResults = mutableListOf<ThermoBraceStoric>()
val correnteData = mutableListOf<ThermoBraceCurrent>()
