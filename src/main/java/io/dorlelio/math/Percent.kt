package io.dorlelio.math

/**
 * A percentage held as a ratio: 100% is 1.0.
 */
data class Percent(val value: Double) {

    /**
     * Clamps the ratio into 0%..100%.
     */
    fun coerceToDefault(): Percent = Percent(value.coerceIn(0.0, 1.0))

    override fun toString(): String = "${value * 100}%"
}

/**
 * Divides by 100, so 50.pct is Percent(0.5).
 */
val Number.pct: Percent get() = Percent(this.toDouble() / 100.0)

/**
 * Scales by the ratio: 200.0 * 25.pct is 50.0.
 */
operator fun Double.times(percent: Percent): Double = this * percent.value
