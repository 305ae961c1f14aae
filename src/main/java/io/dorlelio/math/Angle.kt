package io.dorlelio.math

import kotlin.math.PI

/**
 * An angle, held in radians.
 */
data class Angle(val rad: Double) {
    val deg: Double get() = rad * 180.0 / PI
}

/**
 * The number is taken as radians already: 90.rad is 90 radians, not 90 degrees.
 */
val Number.rad: Angle get() = Angle(this.toDouble())
