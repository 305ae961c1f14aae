/*
 * Draws a bar chart mark, vertical or horizontal, with one bar per datum running from a start
 * value to an end value on the quantity axis and sitting inside its category's band. prepare()
 * runs first: it fills in missing quantity-axis bounds and, when stacking is on, builds running
 * totals per category. drawMark() then takes the band size from the category scale, finds each
 * datum's position and passes it to a swappable decorator. The default decorator builds the
 * rectangle, clips it to the content area and records its event zone. Highlight, selection and
 * tooltip read the band sizes stored by the last drawMark().
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.Axis
import io.dorlelio.charts.chart.mark.BarMark
import io.dorlelio.charts.chart.mark.HasFill
import io.dorlelio.charts.chart.mark.HasLabel
import io.dorlelio.charts.chart.mark.HasStack
import io.dorlelio.charts.chart.mark.HasStrokeColor
import io.dorlelio.charts.chart.mark.HasStrokeWidth
import io.dorlelio.charts.chart.mark.TooltipPosition
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.ChartDSL
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.RectZone
import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.charts.event.EventZone
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.color.ColorOrGradient
import io.dorlelio.geom.Point
import io.dorlelio.geom.Rect
import io.dorlelio.geom.RectGeom
import io.dorlelio.scale.BandedScale

@ChartDSL
internal class BarMarkImpl<DOMAIN, XVAL, YVAL>(
        dataset: Dataset<DOMAIN>,
        xDimension: Dimension<DOMAIN, XVAL>,
        yDimension: Dimension<DOMAIN, YVAL>,
        private val isVertical: Boolean,
        init: (BarMark<DOMAIN, XVAL, YVAL>) -> Unit,
        private val config: MarkConfig,
        override val xAxisConfig: AxisConfig,
        override val yAxisConfig: AxisConfig

) : HasFill<DOMAIN> by FillDelegate(dataset, config),
        HasLabel<DOMAIN> by LabelDelegate(dataset, config),
        HasStrokeColor<DOMAIN> by StrokeColorDelegate(dataset, config),
        HasStrokeWidth<DOMAIN> by StrokeWidthDelegate(dataset, config),
        HasStack by StackDelegate(),
        BarMark<DOMAIN, XVAL, YVAL> {

    companion object {
        /**
         * Dash pattern used for the borders of the sides where a bar is cut off at the content
         * edge.
         */
        internal val dash = doubleArrayOf(6.0, 6.0)
    }

    /**
     * Stays 0.0 until computeBandwidthAndThickness runs in drawMark().
     */
    private var bandwidth: Double = 0.0
    internal var semibandwidth: Double = 0.0

    /**
     * Default start of every unstacked bar; prepare() also uses it to lower the quantity axis
     * minimum.
     */
    override var baseline: Datum<DOMAIN>.() -> Double = { 0.0 }

    override val x: Axis<DOMAIN, XVAL> = Axis(dataset.data, xDimension, xAxisConfig.copy(config, config), isVertical)
    override val y: Axis<DOMAIN, YVAL> = Axis(dataset.data, yDimension, yAxisConfig.copy(config, config), !isVertical)

    /**
     * Set only by prepare() when stacked, so stacked drawing before prepare() throws. For each
     * category value it holds seriesCount + 1 running totals: entry i is where series i starts and
     * entry i + 1 is where it ends.
     */
    private lateinit var stackValues: Map<Any?, List<Double>>
    private lateinit var categories: Map<Any?, List<Datum<DOMAIN>>>

    /**
     * The value axis is y for vertical bars and x for horizontal ones; the cast requires that axis
     * to produce Double? values.
     */
    @Suppress("UNCHECKED_CAST")
    val quantity = (if (isVertical) y else x) as Axis<DOMAIN, Double?>
    val category = if (isVertical) x else y

    /**
     * drawMark() adds bandOffset to the position, so it is subtracted here to get back the bar's
     * corner on the category axis. The event zone is the clipped rectangle, and it is recorded
     * only when some of the bar lies in the content area.
     */
    override val defaultMarkDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = { datum, position, drawingZone ->
        createBar(datum, position.minus(bandOffset))?.let {

            drawingZone.drawBar(it, strokeColor(datum), strokeWidth(datum), fill(datum))

            drawingZone.getRectZone(it)
                    ?.let { eventZones.add(EventZone(datum, RectZone(it, Point.origin))) }
        }
    }

    /**
     * Same bar geometry as the mark, drawn with the highlight colors and widths; no event zone is
     * recorded.
     */
    override val defaultHighlightDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = { datum: Datum<DOMAIN>, position: Point, drawingZone: DrawingZone ->
        createBar(datum, position.minus(bandOffset))?.let {
            drawingZone.drawBar(it, strokeColorHighlight(datum), strokeWidthHighlight(datum), fillHighlight(datum))
        }
        Unit
    }

    override val defaultSelectionDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = { datum: Datum<DOMAIN>, position: Point, drawingZone: DrawingZone ->
        createBar(datum, position.minus(bandOffset))?.let {
            drawingZone.drawBar(it, strokeColorSelect(datum), strokeWidthSelect(datum), fillSelect(datum))
        }
        Unit
    }

    /**
     * Legend swatch: a 10 by 10 square drawn from 5 left of and 7 above the given point.
     */
    override val defaultLegendDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = { datum: Datum<DOMAIN>, position: Point, drawingZone: DrawingZone ->
        val geom = RectGeom(position.x - 5, position.y - 7, 10.0, 10.0)
        drawingZone.drawBar(geom, strokeColor(datum), strokeWidth(datum), fill(datum))
    }

    override var markDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = defaultMarkDecorator
    override var highlightDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = defaultHighlightDecorator
    override var selectionDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = defaultSelectionDecorator
    override var legendDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = defaultLegendDecorator

    private var thickness = 0.0

    internal var bandOffset: Point = Point.origin

    override fun prepare(dataset: Dataset<DOMAIN>) {
        // Without an explicit start or min, the quantity axis begins at the lowest baseline, or
        // lower where a value falls below it
        if (quantity.parentOrCurrent.start == null || quantity.parentOrCurrent.min == null) {
            // Nulls are dropped before taking the minimum. Baselines 0.0 and values 3.0 and -2.0
            // give -2.0. With no data the result is null and the bounds stay unset.
            val minBaseline = dataset.data.flatMap { listOfNotNull(baseline(it), quantity.dimension(it)) }.minByOrNull { it }
            if (quantity.parentOrCurrent.start == null) quantity.parentOrCurrent.start = minBaseline
            if (quantity.parentOrCurrent.min == null) quantity.parentOrCurrent.min = minBaseline
        }

        if (stacking.isStacked) {
            categories = dataset.data.groupBy { category.dimension(it) }
            val seriesCount = dataset.dataBySeries.size

            // For each category, the running totals of the series values, starting at 0.0
            stackValues = categories.mapValues { entry ->
                var sum = 0.0
                (0..seriesCount).map { index ->
                    val current = sum
                    if (index < seriesCount) {
                        // When several data share both a category and a series, only the first one
                        // counts.
                        val datum = entry.value.firstOrNull { it.indexOfSeries == index }
                        sum += datum?.let { quantity.dimension.accessor(it) } ?: 0.0
                    }
                    current
                }
            }

            if (quantity.parentOrCurrent.end == null) {
                // The axis end becomes the largest category total, the last entry of each list, or
                // 0.0 when there are no categories.
                quantity.parentOrCurrent.end = stackValues.values.maxOfOrNull { it.last() } ?: 0.0
            }
        }
    }

    /**
     * Returns a point whose category coordinate is the bar's start within the band and whose
     * quantity coordinate is the bar's end. It is null when either coordinate is missing.
     */
    private fun getPosition(datum: Datum<DOMAIN>): Point? =
            if (isVertical)
                getCategoryPosition(datum)?.let { category -> getToPosition(datum)?.let { Point(category, it) } }
            else
                getToPosition(datum)?.let { quantity -> getCategoryPosition(datum)?.let { Point(quantity, it) } }

    private fun computeBandwidthAndThickness(dataset: Dataset<DOMAIN>) {

        bandwidth = (category.scale as BandedScale<*>).bandwidth
        semibandwidth = bandwidth / 2
        // Stacked bars fill the whole band; unstacked series share it. For example, a bandwidth of
        // 30 with 3 series gives a thickness of 10 per bar.
        thickness = if (stacking.isStacked) bandwidth else bandwidth / dataset.dataBySeries.size

        // Half a band along the category axis. The draw methods add it and the decorators subtract
        // it, so custom decorators receive the band-centered point.
        bandOffset = if (isVertical)
            Point(semibandwidth, 0.0)
        else
            Point(0.0, semibandwidth)
    }

    /**
     * Returns the bar start on the category axis;
     * the position is scaled using the category scale and translated according to the right series
     */
    private fun getCategoryPosition(datum: Datum<DOMAIN>): Double? {
        // The category position is shifted back by half a band to reach the band's start.
        if (stacking.isStacked) {
            category.getPosition(datum)?.let {
                return (it - semibandwidth)
            }
        } else {
            category.getPosition(datum)?.let {
                // Each series takes its own slot in the band. A position of 100, series index 2,
                // thickness 10 and semibandwidth 15 give 100 + 20 - 15 = 105.
                return it + (datum.indexOfSeries * thickness - semibandwidth)
            }
        }
        return null
    }

    private fun getToPosition(datum: Datum<DOMAIN>): Double? {
        if (stacking.isStacked) {
            // A stacked bar ends at the running total that includes its own series, looked up
            // through the category value of this datum.
            category.values[datum.indexInData]?.let {
                stackValues[it]?.get(datum.indexOfSeries + 1)?.let { return quantity.scaleValue(it) }
            }
        } else {
            return quantity.getPosition(datum)
        }
        return null
    }

    internal fun getFromPosition(datum: Datum<DOMAIN>): Double? {
        if (stacking.isStacked) {
            category.values[datum.indexInData]?.let {
                // A stacked bar starts at the running total of the series before it.
                stackValues[it]?.get(datum.indexOfSeries)?.let { return quantity.scaleValue(it) }
            }
        } else {
            return quantity.scaleValue(baseline(datum))
        }
        return null
    }

    /**
     * Returns the bar to draw or null if the bar has no valid start position.
     */
    internal fun createBar(datum: Datum<DOMAIN>, position: Point): Rect? =
            getFromPosition(datum)
                    ?.let { buildBar(from = it, to = if (isVertical) position.y else position.x, cat = if (isVertical) position.x else position.y) }

    /**
     * The smaller coordinate becomes the rectangle's origin, so bars whose end lies on either side
     * of their start both get a positive size.
     */
    private fun buildBar(from: Double, to: Double, cat: Double): RectGeom {
        val size = Math.abs(from - to)
        return if (isVertical) {
            RectGeom(cat, Math.min(from, to), thickness, size)
        } else {
            RectGeom(Math.min(from, to), cat, size, thickness)
        }
    }

    internal fun DrawingZone.drawBar(bar: Rect, stroke: ColorOrGradient?, strokeWidth: Double?, fill: ColorOrGradient?) {

        // Check that we need to render something:
        if (bar.x < -bar.width || bar.y < -bar.height || bar.x > contentWidth || bar.y > contentHeight) {
            return
        }



        var x1 = bar.x
        var y1 = bar.y
        var x2 = x1 + bar.width
        var y2 = y1 + bar.height

        // The bar is clamped to the content area. For example, x = -20 and width 50 in a content
        // width of 100 give x1 = 0, x2 = 30 and a clipped width of 30, with clipLeft set.
        x1 = Math.max(0.0, x1)
        y1 = Math.max(0.0, y1)
        x2 = Math.min(contentWidth, x2)
        y2 = Math.min(contentHeight, y2)
        val clippedWidth = x2 - x1
        val clippedHeight = y2 - y1

        val clipRight = (bar.x + bar.width) > contentWidth
        val clipLeft = bar.x < 0
        val clipTop = bar.y < 0
        val clipBottom = (bar.y + bar.height) > contentHeight
        val noClip = !clipLeft && !clipRight && !clipBottom && !clipTop

        rect {
            this.x = x1
            this.y = y1
            this.width = clippedWidth
            this.height = clippedHeight
            this.fill = fill
            // The rectangle gets a stroke only when nothing is clipped; otherwise the four border
            // lines below replace it.
            this.stroke = if (noClip) stroke else null
            this.strokeWidth = if (noClip) strokeWidth else null
        }

        // Clipped bars get their borders drawn separately, dashed on the clipped sides
        if (!noClip) {
            line {
                this.x1 = x1
                this.y1 = y1
                this.x2 = x1
                this.y2 = y2
                this.stroke = stroke
                // Each clipped side is drawn dashed and 1 wider; a null width becomes 1.0.
                this.strokeWidth = if (clipLeft) (strokeWidth ?: 0.0) + 1 else strokeWidth
                this.dashedLine = if (clipLeft) dash else null
            }
            line {
                this.x1 = x1
                this.y1 = y2
                this.x2 = x2
                this.y2 = y2
                this.stroke = stroke
                this.strokeWidth = if (clipBottom) (strokeWidth ?: 0.0) + 1 else strokeWidth
                this.dashedLine = if (clipBottom) dash else null
            }
            line {
                this.x1 = x2
                this.y1 = y1
                this.x2 = x2
                this.y2 = y2
                this.stroke = stroke
                this.strokeWidth = if (clipRight) (strokeWidth ?: 0.0) + 1 else strokeWidth
                this.dashedLine = if (clipRight) dash else null
            }
            line {
                this.x1 = x1
                this.y1 = y1
                this.x2 = x2
                this.y2 = y1
                this.stroke = stroke
                this.strokeWidth = if (clipTop) (strokeWidth ?: 0.0) + 1 else strokeWidth
                this.dashedLine = if (clipTop) dash else null
            }
        }
    }

    /**
     * getPosition has no bandOffset added, so its point goes straight to createBar. The result is
     * null when the bar is off-screen. The tooltip goes to the right of vertical bars and on top
     * of horizontal ones.
     */
    override fun getTooltipPosition(datum: Datum<DOMAIN>, drawingZone: DrawingZone): TooltipPosition? {
        return getPosition(datum)
                ?.let { createBar(datum, it)?.let { drawingZone.getRectZone(it) }?.let { TooltipPosition(RectZone(it), if (isVertical) LayoutPosition.Right else LayoutPosition.Top) } }

    }

    /**
     * Applies the same skip test and clamping as drawBar, returning the visible part of the bar or
     * null.
     */
    internal fun DrawingZone.getRectZone(bar: Rect): Rect? {
        // Check that we need to render something:
        if (bar.x < -bar.width || bar.y < -bar.height || bar.x > contentWidth || bar.y > contentHeight) {
            return null
        }
        val x = bar.x
        val y = bar.y
        val xmax = x + bar.width
        val ymax = y + bar.height
        val x1 = Math.max(0.0, x)
        val y1 = Math.max(0.0, y)
        val x2 = Math.min(contentWidth, xmax)
        val y2 = Math.min(contentHeight, ymax)
        val width = x2 - x1
        val height = y2 - y1
        return RectGeom(x1, y1, width, height)
    }

    override fun drawMark(drawingZone: DrawingZone, dataset: Dataset<DOMAIN>) {

        // Must run before any position is computed, since getCategoryPosition, createBar and the
        // band offset read the values it sets.
        computeBandwidthAndThickness(dataset)

        drawingZone.clear()
        // The list is refilled only by the default mark decorator, so a replacement markDecorator
        // that does not call it leaves no event zones.
        eventZones.clear()

        dataset.data.forEach { datum ->
            getPosition(datum)
                    ?.let { markDecorator(datum, it.plus(bandOffset), drawingZone) }
        }
    }

    override fun drawHighlight(drawingZone: DrawingZone, highlightedData: Collection<Datum<DOMAIN>>) {
        // Relies on the band sizes and stack totals from the last drawMark() and prepare().
        drawingZone.clear()
        highlightedData.forEach { datum ->
            getPosition(datum)
                    ?.let { highlightDecorator(datum, it.plus(bandOffset), drawingZone) }
        }
    }

    override fun drawSelection(drawingZone: DrawingZone, selectedData: Collection<Datum<DOMAIN>>) {
        drawingZone.clear()
        selectedData.forEach { datum ->
            getPosition(datum)
                    ?.let { selectionDecorator(datum, it.plus(bandOffset), drawingZone) }

        }
    }

    /**
     * getEventZones hands out this same mutable list, which the next drawMark() clears.
     */
    internal val eventZones: MutableList<EventZone<DOMAIN>> = mutableListOf()

    override fun getEventZones(dataset: Dataset<DOMAIN>): Collection<EventZone<DOMAIN>> = eventZones

    /**
     * Declared after every property, so the configuration lambda sees a fully initialized mark and
     * may replace the baseline or the decorators.
     */
    init {
        init(this)
    }

}
