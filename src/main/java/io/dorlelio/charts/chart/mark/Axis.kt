package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.axis.AxisRenderer
import io.dorlelio.charts.axis.internal.DefaultAxisRenderer
import io.dorlelio.charts.chart.mark.internal.autoFormat
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.core.DirectedZoom
import io.dorlelio.charts.core.Labelled
import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.charts.dimension.Temporal
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.math.times
import io.dorlelio.scale.BandScale
import io.dorlelio.scale.ContinuousScale
import io.dorlelio.scale.LinearScale
import io.dorlelio.scale.TimeScale
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.periodUntil

/**
 * The link between a [Dimension] of a mark and one direction of the chart: it holds the scale,
 * the axis configuration and the axis renderer.
 *
 * A discrete dimension gets a band scale; with [useBandwidth] each value takes a band
 * ([AxisConfig.bandwidthRatio] of the step) and positions are band centres, otherwise values are
 * points. A quantitative dimension gets a linear scale, a temporal one a time scale.
 *
 * Axes whose dimension is shared with another mark become children of that mark's axis
 * ([updateParentMark]): they use its scale and do not draw.
 */
class Axis<DOMAIN, VALUE>(
    private val data: List<Datum<DOMAIN>>,
    val dimension: Dimension<DOMAIN, VALUE>,
    internal val config: AxisConfig,
    internal val useBandwidth: Boolean
) : Scaler<VALUE>, AxisConfig by config {

    /** Forced first and last values of the scale domain, applied after the nice step. */
    var start: VALUE? = null
    var end: VALUE? = null

    /** Bounds of the domain computed from the values, applied before the nice step. */
    var min: VALUE? = null
    var max: VALUE? = null

    init {
        // The dimension's initializer edits config at construction, so later x {} or y {} settings
        // override it.
        dimension.axisConfigInitializer?.let { config.it() }
    }

    private var parent: Axis<DOMAIN, VALUE>? = null
    private val children = mutableListOf<Axis<DOMAIN, VALUE>>()

    val isChild: Boolean get() = parent != null

    internal val parentOrCurrent: Axis<DOMAIN, VALUE> get() = parent ?: this

    val values: List<VALUE> get() = data.map { dimension(it) }

    private val isDiscrete = dimension.isDiscrete()

    /** The unzoomed scale; [scale] is this scale with the zoom applied. */
    private var baseScale: Any = when {
        isDiscrete -> BandScale<VALUE>().apply {
            if (useBandwidth) {
                // A bandwidthRatio of 0.8 gives paddingInner 0.2 and paddingOuter 0.1.
                paddingInner = 1.0 - 1.0 * bandwidthRatio
                paddingOuter = paddingInner / 2
            } else {
                paddingInner = 1.0
                paddingOuter = 0.5
            }
        }
        dimension is Temporal<*> -> TimeScale()
        else -> LinearScale()
    }

    private var zoomedScale: Any = baseScale

    /**
     * A child always reads its parent's zoomed scale and ignores its own.
     */
    val scale: Any get() = parent?.scale ?: zoomedScale

    @Suppress("UNCHECKED_CAST")
    private val continuous: ContinuousScale<VALUE, Double>? get() = baseScale as? ContinuousScale<VALUE, Double>

    @Suppress("UNCHECKED_CAST")
    override fun scaleValue(value: VALUE): Double = when (val s = scale) {
        is BandScale<*> -> (s as BandScale<VALUE>)(value) + if (useBandwidth) s.bandwidth / 2 else 0.0
        else -> (s as ContinuousScale<VALUE, Double>)(value)
    }

    /**
     * The position of the datum on this axis, or null when its value has none (NaN, or a value
     * outside a band domain).
     */
    fun getPosition(datum: Datum<DOMAIN>): Double? = scaleValue(dimension(datum)).takeUnless { it.isNaN() }

    /**
     * A forced count wins; otherwise the length of the range drives it, and band scales pass 0.
     */
    private fun tickCount(): Int = dimension.forcedTickCount ?: config.smartTickCount(
        continuous?.range?.let { it.last() - it.first() } ?: 0.0
    )

    @Suppress("UNCHECKED_CAST")
    override val tickValues: List<VALUE>
        get() = when (val s = scale) {
            is BandScale<*> -> (s as BandScale<VALUE>).domain
            else -> (s as ContinuousScale<VALUE, Double>).ticks(parentOrCurrent.tickCount())
        }

    /**
     * Labels of values: the dimension formatter, else a [Labelled] label, a date format suited to
     * the tick interval, or the plain value (integers without ".0").
     */
    internal fun format(value: VALUE): String {
        dimension.formatter?.let { return it(value) }
        return when (value) {
            is Labelled -> value.label
            is Double -> if (value == Math.rint(value) && kotlin.math.abs(value) < 1e15) value.toLong().toString() else value.toString()
            is Instant -> {
                val ticks = tickValues.filterIsInstance<Instant>()
                // The date format follows the period between the first two ticks; with fewer than
                // two ticks, toString is used.
                if (ticks.size >= 2) autoFormat(ticks[0].periodUntil(ticks[1], TimeZone.UTC))(value) else value.toString()
            }
            else -> value.toString()
        }
    }

    fun getLabel(datum: Datum<DOMAIN>): String? = format(dimension(datum))

    /**
     * The renderer is built lazily, on first use, after configuration.
     */
    internal val _axisRenderer: AxisRenderer by lazy { DefaultAxisRenderer(this, dimension.name, ::format, config) }

    internal fun drawAxis(backgroundZone: DrawingZone, axisZone: DrawingZone) {
        if (isChild) return
        _axisRenderer.drawBackgroundElements(backgroundZone)
        _axisRenderer.drawAxis(axisZone)
    }

    /**
     * Makes this axis a child of [parentAxis]: it then uses the parent's scale, and its values
     * count in the parent's domain.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun updateParentMark(parentAxis: Axis<DOMAIN, *>) {
        // Children attach to the root, so parent chains stay one level deep.
        val p = (parentAxis as Axis<DOMAIN, VALUE>).parentOrCurrent
        // This guard stops an axis from becoming its own child.
        if (p === this) return
        parent = p
        p.children += this
    }

    @Suppress("UNCHECKED_CAST")
    internal fun updateScaleFromValues() {
        if (isChild) return
        // A root's domain covers its children's values too.
        val all = values + children.flatMap { it.values }
        when (val s = baseScale) {
            is BandScale<*> -> (s as BandScale<VALUE>).domain = all.distinct()
            is ContinuousScale<*, *> -> {
                // Nulls and NaN are dropped; if nothing remains, the domain is left unchanged.
                val comparable = all.filterNotNull().filter { it !is Double || !it.isNaN() } as List<Comparable<Any>>
                val lo = comparable.minOrNull()
                val hi = comparable.maxOrNull()
                if (lo != null && hi != null) (s as ContinuousScale<VALUE, Double>).domain = listOf(lo as VALUE, hi as VALUE)
            }
        }
        // A new domain discards any zoom.
        zoomedScale = baseScale
    }

    @Suppress("UNCHECKED_CAST")
    internal fun restrictScaleToMinMax() {
        val s = continuous ?: return
        if (isChild) return
        val d = s.domain
        // Only the given bound replaces its end; a null min or max keeps the computed one.
        s.domain = listOf(min ?: d.first(), max ?: d.last())
    }

    internal fun restrictScaleToStartEnd() {
        val s = continuous ?: return
        if (isChild) return
        val d = s.domain
        s.domain = listOf(start ?: d.first(), end ?: d.last())
    }

    /**
     * Rounds the domain ends to ticks, unless both ends are forced.
     */
    internal fun niceDomain(size: Double) {
        val s = continuous ?: return
        // With both ends forced, nice is skipped because restrictScaleToStartEnd overwrites both
        // ends.
        if (isChild || (start != null && end != null)) return
        s.nice(dimension.forcedTickCount ?: config.smartTickCount(size))
    }

    @Suppress("UNCHECKED_CAST")
    internal fun updateScaleRange(rangeStart: Double, rangeEnd: Double) {
        if (isChild) return
        when (val s = baseScale) {
            is BandScale<*> -> s.range = listOf(rangeStart, rangeEnd)
            is ContinuousScale<*, *> -> (s as ContinuousScale<VALUE, Double>).range = listOf(rangeStart, rangeEnd)
        }
        // A range change also discards the zoom.
        zoomedScale = baseScale
    }

    /**
     * Band axes do not zoom: they turn any zoom into the identity.
     */
    internal fun validateZoom(zoom: DirectedZoom): DirectedZoom =
        if (continuous == null && !isChild) DirectedZoom.IDENTITY else zoom

    internal fun applyZoom(zoom: DirectedZoom) {
        if (isChild) return
        val s = continuous ?: return
        // Each zoom rescales baseScale, not the zoomed scale, so a zoom holds the full transform
        // rather than a step.
        zoomedScale = zoom.rescale(s)
    }
}
