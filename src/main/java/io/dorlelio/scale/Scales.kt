/*
 * Maps domain values onto a drawing range. The continuous scales interpolate linearly between the
 * two ends of the domain and the two ends of the range, use tickStep for round tick values, and
 * can widen their domain with nice. TimeScale builds a fresh LinearScale over epoch milliseconds
 * on every call, so edits to its domain or range take effect at once. Banded scales split the
 * range into equal bands, one per discrete domain value, with inner and outer padding.
 */
package io.dorlelio.scale

import kotlinx.datetime.Instant
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

interface Scale<D, R> {
    operator fun invoke(domainValue: D): R
}

interface Tickable<D> {
    fun ticks(count: Int = 10): List<D>
}

/**
 * A scale from a continuous domain to a continuous range, by linear interpolation between the two
 * ends of each.
 */
abstract class ContinuousScale<D, R>(
    var domain: List<D>,
    var range: List<R>
) : Scale<D, R>, Tickable<D> {
    abstract fun invert(rangeValue: R): D
    abstract fun copy(): ContinuousScale<D, R>

    /**
     * Extends the domain to round tick values for about [count] ticks.
     */
    abstract fun nice(count: Int = 10)
}

/**
 * Step between round tick values (1, 2 or 5 times a power of ten) for about [count] ticks.
 */
internal fun tickStep(start: Double, stop: Double, count: Int): Double {
    // Dividing by max(1, count) keeps a count of 0 or less from dividing by zero. step1 is the
    // power of ten at or below the raw step. The ratio is compared with roughly 7.07, 3.16 and
    // 1.41 to choose 10, 5, 2 or 1 times that power. For 0..47 with count 10, the raw step 4.7 has
    // ratio 4.7, so the step is 5.
    val step0 = abs(stop - start) / max(1, count)
    // A zero or non-finite span gives 0, which callers read as having no step.
    if (step0 == 0.0 || step0.isNaN() || step0.isInfinite()) return 0.0
    val step1 = 10.0.pow(floor(ln(step0) / ln(10.0)))
    val error = step0 / step1
    return when {
        error >= sqrt(50.0) -> step1 * 10
        error >= sqrt(10.0) -> step1 * 5
        error >= sqrt(2.0) -> step1 * 2
        else -> step1
    }
}

internal fun linearTicks(start: Double, stop: Double, count: Int): List<Double> {
    // Orders the bounds ascending so the arithmetic below runs the same way for reversed domains.
    val reverse = stop < start
    val lo = if (reverse) stop else start
    val hi = if (reverse) start else stop
    val step = tickStep(lo, hi, count)
    // With no step, a finite degenerate domain gets a single tick at its value.
    if (step == 0.0) return if (lo.isFinite()) listOf(lo) else emptyList()
    // The 1e-9 margin keeps bounds that fall on a multiple of the step from being lost to
    // rounding. For 0..47 with step 5, first is 0 and last is 9, giving 0, 5, ..., 45.
    val first = ceil(lo / step - 1e-9)
    val last = floor(hi / step + 1e-9)
    val ticks = (0..(last - first).toInt()).map { (first + it) * step }
    // A reversed domain gets its ticks in descending order.
    return if (reverse) ticks.reversed() else ticks
}

class LinearScale(domain: List<Double> = listOf(0.0, 1.0), range: List<Double> = listOf(0.0, 1.0)) :
    ContinuousScale<Double, Double>(domain, range) {

    /**
     * Only the first two entries of domain and range are read, and fewer than two makes the
     * destructuring throw. Values outside the domain extrapolate, with no clamping. For domain
     * 0..50 and range 0..200, 10 maps to 40.
     */
    override fun invoke(domainValue: Double): Double {
        val (d0, d1) = domain
        val (r0, r1) = range
        // A zero-width domain maps every value to the middle of the range instead of dividing by
        // zero.
        if (d1 == d0) return (r0 + r1) / 2
        return r0 + (domainValue - d0) / (d1 - d0) * (r1 - r0)
    }

    override fun invert(rangeValue: Double): Double {
        val (d0, d1) = domain
        val (r0, r1) = range
        // Likewise, a zero-width range inverts to the middle of the domain.
        if (r1 == r0) return (d0 + d1) / 2
        return d0 + (rangeValue - r0) / (r1 - r0) * (d1 - d0)
    }

    override fun ticks(count: Int): List<Double> = linearTicks(domain.first(), domain.last(), count)

    /**
     * Widens each end outward to a multiple of the step: domain 3..47 with count 10 gets step 5
     * and becomes 0..50, while 47..3 becomes 50..0.
     */
    override fun nice(count: Int) {
        val (d0, d1) = domain
        val step = tickStep(d0, d1, count)
        // With no usable step, the domain is left as it is.
        if (step == 0.0) return
        domain = if (d0 <= d1) listOf(floor(d0 / step) * step, ceil(d1 / step) * step)
        else listOf(ceil(d0 / step) * step, floor(d1 / step) * step)
    }

    /**
     * Copies both lists, so changing the copy's domain or range does not change this scale.
     */
    override fun copy() = LinearScale(domain.toList(), range.toList())
}

/**
 * A linear scale over instants (by epoch milliseconds), with ticks on round time intervals.
 */
class TimeScale(domain: List<Instant> = listOf(Instant.fromEpochMilliseconds(0), Instant.fromEpochMilliseconds(1)),
                range: List<Double> = listOf(0.0, 1.0)) : ContinuousScale<Instant, Double>(domain, range) {

    /**
     * Used by both invoke and invert.
     */
    private fun linear() = LinearScale(domain.map { it.toEpochMilliseconds().toDouble() }, range)

    override fun invoke(domainValue: Instant): Double = linear()(domainValue.toEpochMilliseconds().toDouble())

    /**
     * toLong truncates the fractional milliseconds toward zero.
     */
    override fun invert(rangeValue: Double): Instant = Instant.fromEpochMilliseconds(linear().invert(rangeValue).toLong())

    override fun ticks(count: Int): List<Instant> {
        // Uses min and max, so ticks also work on a reversed domain.
        val lo = domain.minOf { it.toEpochMilliseconds() }.toDouble()
        val hi = domain.maxOf { it.toEpochMilliseconds() }.toDouble()
        // Picks the smallest listed interval that gives at most count ticks. For a one-hour span
        // and count 10, 5 minutes would give 12 ticks, so 15 minutes is chosen. Spans longer than
        // the list allows use a round number of 365-day years from tickStep.
        val interval = intervals.firstOrNull { (hi - lo) / it <= count } ?: (tickStep(lo / year, hi / year, count) * year)
        // Ticks start at the first multiple of the interval, counted from the epoch, at or after
        // lo. Months and years have fixed lengths here, so ticks do not fall on calendar month or
        // year boundaries.
        val first = ceil(lo / interval) * interval
        return generateSequence(first) { it + interval }.takeWhile { it <= hi }.map { Instant.fromEpochMilliseconds(it.toLong()) }.toList()
    }

    override fun nice(count: Int) {
        val ticks = ticks(count)
        // At least two ticks are needed to read the interval; otherwise the domain is unchanged.
        if (ticks.size < 2) return
        val interval = ticks[1].toEpochMilliseconds() - ticks[0].toEpochMilliseconds()
        val lo = domain.first().toEpochMilliseconds()
        val hi = domain.last().toEpochMilliseconds()
        // floorDiv rounds the first end down, and -floorDiv(-hi) rounds the last end up, to
        // multiples of the interval. This widens the domain only when its first end is the earlier
        // one.
        domain = listOf(Instant.fromEpochMilliseconds(Math.floorDiv(lo, interval) * interval),
            Instant.fromEpochMilliseconds(-Math.floorDiv(-hi, interval) * interval))
    }

    override fun copy() = TimeScale(domain.toList(), range.toList())

    private companion object {
        // These are in milliseconds; a year is a flat 365 days.
        const val second = 1000.0
        const val minute = 60 * second
        const val hour = 60 * minute
        const val day = 24 * hour
        const val year = 365 * day
        val intervals = listOf(1.0, 5.0, 15.0, 100.0, 250.0, 500.0, second, 5 * second, 15 * second, 30 * second,
            minute, 5 * minute, 15 * minute, 30 * minute, hour, 3 * hour, 6 * hour, 12 * hour,
            day, 2 * day, 7 * day, 30 * day, 91 * day, year)
    }
}

/**
 * A scale that gives each domain value a band of the range. [step] is the distance between band
 * starts, [bandwidth] the width of a band; the inner padding is the gap between bands, as a share
 * of the step.
 */
abstract class BandedScale<D>(
    var domain: List<D> = emptyList(),
    var range: List<Double> = listOf(0.0, 1.0),
    paddingInner: Double = 0.0,
    paddingOuter: Double = 0.0
) : Scale<D, Double>, Tickable<D> {

    var paddingInner: Double = paddingInner
    var paddingOuter: Double = paddingOuter

    val step: Double
        get() {
            val n = domain.size
            val extent = abs(range.last() - range.first())
            // The range holds n bands less one inner gap, plus an outer pad on each side. For
            // range 0..100, 4 values, inner 0.2 and outer 0.1, the divisor is 4 - 0.2 + 0.2 = 4,
            // so the step is 25 and the bandwidth is 20.
            return extent / max(1.0, n - paddingInner + paddingOuter * 2)
        }

    val bandwidth: Double get() = step * (1 - paddingInner)

    /**
     * The start of the band of [domainValue], or NaN when it is not in the domain.
     */
    override fun invoke(domainValue: D): Double {
        // indexOf matches with equals, so a value that appears twice always gets its first band.
        val i = domain.indexOf(domainValue)
        if (i < 0) return Double.NaN
        val reverse = range.last() < range.first()
        val start = if (reverse) range.last() else range.first()
        val stop = if (reverse) range.first() else range.last()
        val n = domain.size
        // Centers the bands. In the example above, (100 - 25 × 3.8) / 2 = 2.5, so bands start at
        // 2.5, 27.5, 52.5 and 77.5, and the last one ends at 97.5.
        val offset = (stop - start - step * (n - paddingInner)) / 2
        // With a descending range the index is flipped, so the first domain value lands at the
        // range.first end.
        val index = if (reverse) n - 1 - i else i
        return start + offset + step * index
    }

    /**
     * Ignores count and returns every domain value, one tick per band.
     */
    override fun ticks(count: Int): List<D> = domain
}

/**
 * Both paddings are zero, so the bands touch and fill the range, each extent / n wide.
 */
class BandScale<D>(domain: List<D> = emptyList(), range: List<Double> = listOf(0.0, 1.0)) : BandedScale<D>(domain, range)
