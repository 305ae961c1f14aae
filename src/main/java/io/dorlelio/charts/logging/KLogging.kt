package io.dorlelio.charts.logging

import java.util.logging.Level
import java.util.logging.Logger

/**
 * A named logger over java.util.logging; verbose maps to FINE.
 */
class KLogger(name: String) {
    private val logger = Logger.getLogger(name)

    /**
     * FINE is below the default INFO level of java.util.logging, so verbose messages stay hidden
     * unless the level is lowered.
     */
    fun verbose(message: String) = logger.log(Level.FINE, message)
    fun warn(message: String) = logger.log(Level.WARNING, message)
}

object KLogging {
    fun logger(name: String) = KLogger(name)
}
