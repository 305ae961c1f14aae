package com.lanretia.isikotlin.classes

/**
 * One pair of the `corrente` part of the thermobrace reply, e.g. "ore prescritte" to "18".
 */
data class ThermoBraceCurrent(val key: String, val value: String?)
