package io.dorlelio.math

import kotlin.math.PI

/**
 * An angle, held in radians.
 */
data class Angle(val rad: Double) : Comparable<Angle> {
    val deg: Double get() = rad * 180.0 / PI
    operator fun unaryMinus() = Angle(-rad)
    override fun compareTo(other: Angle): Int = rad.compareTo(other.rad)
}

val Number.rad: Angle get() = Angle(this.toDouble())
val Number.deg: Angle get() = Angle(this.toDouble() * PI / 180.0)
