/*
 * Renders one area per series: a filled shape between each datum's top and bottom values, a stroke
 * along the tops, and a marker at each top. The orientation decides which axis carries the
 * quantity, and point() swaps coordinates to match. prepare must run before drawMark, because when
 * stacked it builds the per-category running totals that the top and bottom values read; it also
 * fills in any unset quantity domain bounds. drawMark records one event zone per top.
 * getEventZones and getTooltipPosition read that list back, while highlight and selection only
 * redraw markers at top positions.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.AreaMark
import io.dorlelio.charts.chart.mark.Axis
import io.dorlelio.charts.chart.mark.HasCurve
import io.dorlelio.charts.chart.mark.HasFill
import io.dorlelio.charts.chart.mark.HasMarker
import io.dorlelio.charts.chart.mark.HasSize
import io.dorlelio.charts.chart.mark.HasStack
import io.dorlelio.charts.chart.mark.HasStrokeColor
import io.dorlelio.charts.chart.mark.HasStrokeLine
import io.dorlelio.charts.chart.mark.HasStrokeWidth
import io.dorlelio.charts.chart.mark.TooltipPosition
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.ChartDSL
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.charts.event.EventZone
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.charts.logging.KLogging
import io.dorlelio.geom.Point

/**
 * Module-wide logger; it logs under the "io.dorlelio.charts.chart" name, not this file's name.
 */
internal val logger = KLogging.logger("io.dorlelio.charts.chart")

/**
 * An area per series, between the baseline (or, stacked, the series below) and the values. With
 * [isVertical] the categories are on x and the quantities on y.
 */
@ChartDSL
internal class AreaMarkImpl<DOMAIN, XVAL, YVAL>(
    dataset: Dataset<DOMAIN>,
    xDimension: Dimension<DOMAIN, XVAL>,
    yDimension: Dimension<DOMAIN, YVAL>,
    private val isVertical: Boolean,
    init: AreaMark<DOMAIN, XVAL, YVAL>.() -> Unit,
    private val config: MarkConfig,
    override val xAxisConfig: AxisConfig,
    override val yAxisConfig: AxisConfig
) : HasFill<DOMAIN> by FillDelegate(dataset, config),
    HasSize<DOMAIN> by SizeDelegate(dataset, config),
    HasMarker<DOMAIN> by MarkerDelegate(dataset, config),
    HasCurve by CurveDelegate(config),
    HasStack by StackDelegate(),
    HasStrokeColor<DOMAIN> by StrokeColorDelegate(dataset, config),
    HasStrokeWidth<DOMAIN> by StrokeWidthDelegate(dataset, config),
    HasStrokeLine<DOMAIN> by StrokeLineDelegate(dataset, config),
    AreaMark<DOMAIN, XVAL, YVAL> {

    // Bottom edge of each datum when not stacked. The default puts every area on zero, and prepare
    // then folds that zero into the domain start.
    override var baseline: (Datum<DOMAIN>) -> Double = { 0.0 }

    // Both axes get the mark config as the first two copy arguments, which EmptyMarkImpl names
    // font and stroke.
    override val x: Axis<DOMAIN, XVAL> = Axis(dataset.data, xDimension, xAxisConfig.copy(config, config), false)
    override val y: Axis<DOMAIN, YVAL> = Axis(dataset.data, yDimension, yAxisConfig.copy(config, config), false)

    // The unchecked cast assumes the quantity dimension yields Double? values; another value type
    // fails only once a value is read as Double.
    @Suppress("UNCHECKED_CAST")
    private val quantity = (if (isVertical) y else x) as Axis<DOMAIN, Double?>
    private val category: Axis<DOMAIN, *> = if (isVertical) x else y

    /** For each category, the running totals of the series values (stacked only). */
    private var stackValues: Map<Any?, List<Double>> = emptyMap()

    private val eventZones = mutableListOf<EventZone<DOMAIN>>()

    // A category at 30 with a quantity at 100 gives Point(30, 100) when vertical and Point(100,
    // 30) otherwise.
    private fun point(cat: Double, quant: Double) = if (isVertical) Point(cat, quant) else Point(quant, cat)

    // Stacked, the top is the running total after this series: with totals [0, 2, 5, 9], series 1
    // gets 5. A category missing from stackValues gives null.
    private fun topValue(datum: Datum<DOMAIN>): Double? =
        if (stacking.isStacked) stackValues[category.dimension(datum)]?.get(datum.indexOfSeries + 1)
        else quantity.dimension(datum)

    // Stacked, the bottom is the total before this series (series 1 gets 2 above), so each area
    // sits on the one below it; unstacked, it is the baseline.
    private fun bottomValue(datum: Datum<DOMAIN>): Double? =
        if (stacking.isStacked) stackValues[category.dimension(datum)]?.get(datum.indexOfSeries)
        else baseline(datum)

    // Returns null when the category has no position, the value is null, or the scaled value is
    // NaN; callers drop such data.
    private fun position(datum: Datum<DOMAIN>, value: Double?): Point? {
        val cat = category.getPosition(datum) ?: return null
        val q = value?.let { quantity.scaleValue(it) }?.takeUnless { it.isNaN() } ?: return null
        return point(cat, q)
    }

    // Markers are drawn only when showMarkers is on. The highlight and selection decorators below
    // always draw, 40 larger than the normal size and in their own colors.
    override val defaultMarkDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = { datum, position, drawingZone ->
        if (showMarkers) drawingZone.drawPlot(position.x, position.y, marker(datum), size(datum), strokeColor(datum), fill(datum), strokeWidth(datum))
    }
    override val defaultHighlightDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = { datum, position, drawingZone ->
        drawingZone.drawPlot(position.x, position.y, marker(datum), (size(datum)) + 40.0, strokeColorHighlight(datum), fillHighlight(datum), strokeWidthHighlight(datum))
    }
    override val defaultSelectionDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = { datum, position, drawingZone ->
        drawingZone.drawPlot(position.x, position.y, marker(datum), (size(datum)) + 40.0, strokeColorSelect(datum), fillSelect(datum), strokeWidthSelect(datum))
    }
    // The legend swatch is a 10 by 10 square whose left edge is 5 left of the anchor and whose top
    // edge is 7 above it.
    override val defaultLegendDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = { datum, position, drawingZone ->
        drawingZone.rect {
            x = position.x - 5
            y = position.y - 7
            width = 10.0
            height = 10.0
            fill = fill(datum)
            stroke = strokeColor(datum)
            strokeWidth = strokeWidth(datum)
        }
    }

    // These start as the defaults, and the DSL block run in init may replace them.
    override var markDecorator = defaultMarkDecorator
    override var highlightDecorator = defaultHighlightDecorator
    override var selectionDecorator = defaultSelectionDecorator
    override var legendDecorator = defaultLegendDecorator

    // This block runs after every property initializer above, so it sees the default decorators,
    // axes and delegates and can override them. A property declared below it would be initialized
    // after the block and would undo its changes.
    init {
        init()
    }

    // For stacked marks this must run before drawMark: stackValues stays empty until here, so
    // stacked tops and bottoms would all be null.
    override fun prepare(dataset: Dataset<DOMAIN>) {
        if (stacking.isStacked) {
            val seriesCount = dataset.dataBySeries.size
            // For each category value this builds seriesCount + 1 running totals, starting at 0. A
            // series with no datum in the category, or with a null value, adds 0, and only the
            // first datum of a series per category counts. For example, values 2, 3 and 4 for
            // series 0, 1 and 2 give [0, 2, 5, 9].
            stackValues = dataset.data.groupBy { category.dimension(it) }.mapValues { entry ->
                var sum = 0.0
                (0..seriesCount).map { index ->
                    val current = sum
                    if (index < seriesCount) {
                        sum += entry.value.firstOrNull { it.indexOfSeries == index }?.let { quantity.dimension(it) } ?: 0.0
                    }
                    current
                }
            }
            // An unset domain end becomes the largest final total (9 in the example above), or 0.0
            // when there is no data.
            if (quantity.parentOrCurrent.end == null) quantity.parentOrCurrent.end = stackValues.values.maxOfOrNull { it.last() } ?: 0.0
        }
        // An unset domain start becomes the smallest bottom or top over all data, so the default
        // baseline of 0 is included. With no usable values it stays null.
        if (quantity.parentOrCurrent.start == null) {
            quantity.parentOrCurrent.start = dataset.data.flatMap { listOfNotNull(bottomValue(it), topValue(it)) }.minOrNull()
        }
    }

    override fun drawMark(drawingZone: DrawingZone, dataset: Dataset<DOMAIN>) {
        // Clearing both keeps repeated draws from piling up shapes and event zones.
        drawingZone.clear()
        eventZones.clear()
        dataset.dataBySeries.forEach { series ->
            val tops = series.map { it to position(it, topValue(it)) }.filter { it.second != null }
            val bottoms = series.mapNotNull { position(it, bottomValue(it)) }
            if (tops.isEmpty()) return@forEach
            val first = tops.first().first
            drawingZone.path {
                // The whole area takes the fill of its first drawable datum.
                fill = fill(first)
                stroke = null
                val c = curve(this)
                c.areaStart()
                c.lineStart()
                tops.forEach { c.point(it.second!!.x, it.second!!.y) }
                // Tops run forward and bottoms backward, so the outline goes out along the values
                // and comes back along the bottoms, closing the shape.
                bottoms.asReversed().forEach { c.point(it.x, it.y) }
                c.lineEnd()
                c.areaEnd()
            }
            // The stroke follows only the top edge, with a per-point color, stroke line and width.
            drawingZone.drawLine(tops.map { (datum, p) ->
                LinePoint(p!!.x, p.y, strokeColor(datum), strokeLine(datum), strokeWidth(datum))
            }, curve, false)
            tops.forEach { (datum, p) ->
                markDecorator(datum, p!!, drawingZone)
                // Each top also becomes an event zone sized by the marker size, with a minimum of
                // 1.
                eventZones += EventZone(datum, plotZone(p.x, p.y, maxOf(size(datum), 1.0)))
            }
        }
    }

    // Redraws only the given data, as markers at their top positions; data without a position are
    // skipped.
    override fun drawHighlight(drawingZone: DrawingZone, highlightedData: Collection<Datum<DOMAIN>>) {
        drawingZone.clear()
        highlightedData.forEach { datum -> position(datum, topValue(datum))?.let { highlightDecorator(datum, it, drawingZone) } }
    }

    override fun drawSelection(drawingZone: DrawingZone, selectedData: Collection<Datum<DOMAIN>>) {
        drawingZone.clear()
        selectedData.forEach { datum -> position(datum, topValue(datum))?.let { selectionDecorator(datum, it, drawingZone) } }
    }

    // Returns the zones recorded by the last drawMark, which are empty before the first draw.
    override fun getEventZones(dataset: Dataset<DOMAIN>): Collection<EventZone<DOMAIN>> = eventZones

    // Looks up the datum by indexInData among the zones from the last drawMark, so undrawn data
    // give null. The tooltip sits above the point when vertical and to its right otherwise.
    override fun getTooltipPosition(datum: Datum<DOMAIN>, drawingZone: DrawingZone): TooltipPosition? =
        eventZones.firstOrNull { it.datum.indexInData == datum.indexInData }
            ?.let { TooltipPosition(it.zone, if (isVertical) LayoutPosition.Top else LayoutPosition.Right) }
}
