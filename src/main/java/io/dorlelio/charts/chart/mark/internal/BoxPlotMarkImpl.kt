/*
 * Draws a box plot for a dataset, with one box per datum centred on a banded category axis and
 * scaled along a numeric quantity axis. Each box has a quartile rectangle, a centre line, two
 * whiskers, min and max caps and outlier symbols. The constructor runs the DSL block. `prepare`
 * must then run before any drawing, because it picks the category and quantity axes from
 * `isVertical` and fills in unset quantity bounds. `drawMark` rebuilds the event zones that
 * `getTooltipPosition` and `getEventZones` read, while highlight and selection drawing reuse
 * `drawBox` with other styles and leave those zones alone.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.Axis
import io.dorlelio.charts.chart.mark.BoxPlotMark
import io.dorlelio.charts.chart.mark.HasFill
import io.dorlelio.charts.chart.mark.HasMarker
import io.dorlelio.charts.chart.mark.HasSize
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
import io.dorlelio.charts.core.Zone
import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.charts.event.EventZone
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.color.ColorOrGradient
import io.dorlelio.geom.Point
import io.dorlelio.geom.RectGeom
import io.dorlelio.scale.BandedScale
import io.dorlelio.shape.getSymbol
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

@ChartDSL
class BoxPlotMarkImpl<DOMAIN, XVAL, YVAL>(
    dataset: Dataset<DOMAIN>,
    xDimension: Dimension<DOMAIN, XVAL>,
    yDimension: Dimension<DOMAIN, YVAL>,
    private val isVertical: Boolean,
    init: BoxPlotMark<DOMAIN, XVAL, YVAL>.() -> Unit,
    config: MarkConfig,
    override val xAxisConfig: AxisConfig,
    override val yAxisConfig: AxisConfig
) : HasMarker<DOMAIN> by MarkerDelegate(dataset, config),
    HasFill<DOMAIN> by FillDelegate(dataset, config),
    HasSize<DOMAIN> by SizeDelegate(dataset, config),
    HasStrokeColor<DOMAIN> by StrokeColorDelegate(dataset, config),
    HasStrokeWidth<DOMAIN> by StrokeWidthDelegate(dataset, config),
    BoxPlotMark<DOMAIN, XVAL, YVAL>
    {
    /**
     * The x axis receives `isVertical` and the y axis its negation, so exactly one of the two axes
     * gets the flag set.
     */
    override val x: Axis<DOMAIN, XVAL> = Axis(dataset.data, xDimension, xAxisConfig.copy(config, config), isVertical)
    override val y: Axis<DOMAIN, YVAL> = Axis(dataset.data, yDimension, yAxisConfig.copy(config, config), !isVertical)

    /**
     * Both axes stay unassigned until `prepare` runs, so calling `drawBox` earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var category: Axis<DOMAIN, *>
    private lateinit var quantity: Axis<DOMAIN, Double>

    /**
     * Each accessor returns 0.0 by default, so unless the DSL block replaces them, every box
     * collapses onto the quantity value 0.0. Outliers default to none.
     */
    override var minimum: (Datum<DOMAIN>) -> Double = { 0.0 }
    override var maximum: (Datum<DOMAIN>) -> Double = { 0.0 }
    override var lowerQuartile: (Datum<DOMAIN>) -> Double = { 0.0 }
    override var upperQuartile: (Datum<DOMAIN>) -> Double = { 0.0 }
    override var outliers: (Datum<DOMAIN>) -> List<Double> = { emptyList() }

    /**
     * The legend entry is the datum's marker symbol drawn at `location` with the datum's size and
     * stroke colour, passing null in the other two slots.
     */
    override val defaultLegendDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = { datum, location, legendZone ->
        val symbol = marker(datum)
        val size = size(datum)
        legendZone.drawPlot(
            location.x, location.y,
            symbol, size, null, strokeColor(datum), null)
    }

    override var legendDecorator: (Datum<DOMAIN>, Point, DrawingZone) -> Unit = defaultLegendDecorator

    /** Collection of valid [EventZone]. */
    private val eventZones = mutableListOf<EventZone<DOMAIN>>()

    /**
     * This runs after the property initializers above, so accessors and decorators set in the DSL
     * block replace the defaults.
     */
    init {
        init()
    }

    override fun prepare(dataset: Dataset<DOMAIN>) {
        category = if (isVertical) x else y as Axis<DOMAIN, *>
        // The quantity axis is cast to a `Double` axis so that `minimum`, `maximum` and the other
        // accessors can be passed to its `scaleValue`.
        quantity = (if (isVertical) y else x) as Axis<DOMAIN, Double>

        // Compute min and max for quantity axis.
        val outlierValues = dataset.data.map { outliers(it) }.flatten()
        // Bounds already set by the user are kept. Otherwise the start is the lowest minimum or
        // outlier: minimums [2, 5] with outliers [1, 9] give a start of 1 and, by the same rule,
        // an end of 9. An empty dataset leaves the start at +∞ and the end at −∞.
        if (quantity.start == null) {
            quantity.start = min(
                dataset.data.map { minimum(it) }.minOrNull() ?: Double.POSITIVE_INFINITY,
                outlierValues.minOrNull() ?: Double.POSITIVE_INFINITY)
        }
        if (quantity.end == null) {
            quantity.end = max(
                dataset.data.map { maximum(it) }.maxOrNull() ?: Double.NEGATIVE_INFINITY,
                outlierValues.maxOrNull() ?: Double.NEGATIVE_INFINITY)
        }
    }

    /**
     * Event zones are rebuilt from scratch on every draw. A datum whose `drawBox` returns null
     * (off screen or without a position) gets no zone.
     */
    override fun drawMark(drawingZone: DrawingZone, dataset: Dataset<DOMAIN>) {
        with(drawingZone) {
            clear()
            eventZones.clear()
            eventZones.addAll(dataset.data.map { datum ->
                drawBox(drawingZone, datum,
                        strokeColor(datum),
                        strokeWidth(datum),
                        fill(datum))?.let { zone ->
                    EventZone(datum, zone)
                }
            }.filterNotNull())
        }
    }

    /**
     * This uses the highlight styles and, unlike `drawMark`, does not change `eventZones`.
     */
    override fun drawHighlight(drawingZone: DrawingZone, highlightedData: Collection<Datum<DOMAIN>>) {
        with(drawingZone) {
            clear()
            highlightedData.map { datum ->
                drawBox(drawingZone, datum,
                        strokeColorHighlight(datum),
                        strokeWidthHighlight(datum),
                        fillHighlight(datum))
            }
        }
    }

    override fun drawSelection(drawingZone: DrawingZone, selectedData: Collection<Datum<DOMAIN>>) {
        with(drawingZone) {
            clear()
            selectedData.map { datum ->
                drawBox(drawingZone, datum,
                        strokeColorSelect(datum),
                        strokeWidthSelect(datum),
                        fillSelect(datum))
            }
        }
    }

    /**
     * The `dataset` argument is ignored; the zones are the ones built by the last `drawMark`.
     */
    override fun getEventZones(dataset: Dataset<DOMAIN>): Collection<EventZone<DOMAIN>> = eventZones

    /**
     * Returns the rectangle that covers everything drawn for the datum, or null when nothing was
     * drawn. The box spans the band width across the category axis and runs from q1 to q3 along
     * the quantity axis.
     */
    private fun drawBox(
        drawingZone: DrawingZone,
        datum: Datum<DOMAIN>,
        strokeColor: ColorOrGradient?,
        strokeWidth: Double?,
        fill: ColorOrGradient?
    ): Zone? =
        with(drawingZone) {
            val categoryPosition = category.getPosition(datum)
            if (categoryPosition != null) {
                val size = if (isVertical) contentWidth else contentHeight
                // The box fills the band minus one pixel, centred on the category position. With
                // centre 50 and bandwidth 21, start is 40 and end is 60.
                var start = (categoryPosition - ((category.scale as BandedScale<*>).bandwidth - 1) / 2)
                var end = start + ((category.scale as BandedScale<*>).bandwidth - 1)

                // Boxes lying entirely outside the content area are skipped. Partly visible ones
                // are clamped to [0, size].
                if (end < 0 || start > size) return null
                start = start.coerceIn(0.0, size)
                end = end.coerceIn(0.0, size)

                val centerCategory = category.getPosition(datum)
                val thickness = end - start
                val min = quantity.scaleValue(minimum(datum))
                val max = quantity.scaleValue(maximum(datum))
                val q1 = quantity.scaleValue(lowerQuartile(datum))
                val q3 = quantity.scaleValue(upperQuartile(datum))
                // The centre line sits at the quantity axis's own position for the datum, not at a
                // value computed from the quartiles.
                val centerBox = quantity.getPosition(datum)
                val outliers = outliers(datum).map {
                    quantity.scaleValue(it)
                }

                if (centerBox != null && centerCategory != null) {
                    // The box is drawn from the smaller pixel value of q1 and q3 so that its
                    // height stays positive whichever way the scale runs. For example, q1 at 120
                    // px and q3 at 80 px give a top of 80 and a height of 40.
                    val topBoxQuantity = min(q1, q3)
                    val heightBoxQuantity = (max(q1, q3) - min(q1, q3)).absoluteValue

                    // Extent of the drawn box, widened below by the outliers.
                    var rectX1 = if (isVertical) start else min(topBoxQuantity, min)
                    var rectX2 = if (isVertical) rectX1 + thickness else max(max, topBoxQuantity + heightBoxQuantity)
                    var rectY1 = if (isVertical) min(topBoxQuantity, max) else start
                    var rectY2 = if (isVertical) max(min, topBoxQuantity + heightBoxQuantity) else rectY1 + thickness

                    rect {
                        x = if (isVertical) start else topBoxQuantity
                        y = if (isVertical) topBoxQuantity else start
                        width = if (isVertical) thickness else heightBoxQuantity
                        height = if (isVertical) heightBoxQuantity else thickness
                        this.fill = fill
                        stroke = strokeColor
                        this.strokeWidth = strokeWidth
                    }

                    line {
                        x1 = if (isVertical) start else centerBox
                        x2 = if (isVertical) x1 + thickness else x1
                        y1 = if (isVertical) centerBox else start
                        y2 = if (isVertical) y1 else y1 + thickness
                        stroke = strokeColor
                        this.strokeWidth = strokeWidth
                    }

                    // Whiskers and outliers are drawn only when the category centre lies strictly
                    // inside the content area. A partly clipped box still gets its rectangle,
                    // centre line and caps.
                    if ((centerCategory > 0) && (centerCategory < size)) {
                        line {
                            // The first whisker joins q1 to the minimum and the second joins q3 to
                            // the maximum, both along the category centre.
                            x1 = if (isVertical) centerCategory else q1
                            x2 = if (isVertical) x1 else min
                            y1 = if (isVertical) q1 else centerCategory
                            y2 = if (isVertical) min else y1
                            stroke = strokeColor
                            this.strokeWidth = strokeWidth
                        }
                        line {
                            x1 = if (isVertical) centerCategory else q3
                            x2 = if (isVertical) x1 else max
                            y1 = if (isVertical) q3 else centerCategory
                            y2 = if (isVertical) max else y1
                            stroke = strokeColor
                            this.strokeWidth = strokeWidth
                        }

                        outliers.forEach { outlierQuantity ->
                            val outlierMarker = marker(datum)
                            val x = if (isVertical) centerCategory else outlierQuantity
                            val y = if (isVertical) outlierQuantity else centerCategory
                            // Each outlier stretches the event zone along the quantity axis, so
                            // hovering an outlier still finds its datum.
                            if (isVertical) {
                                rectY1 = min(y, rectY1)
                                rectY2 = max(y, rectY2)
                            } else {
                                rectX1 = min(x, rectX1)
                                rectX2 = max(x, rectX2)
                            }
                            // A null size counts as 0, and the outlier symbol is drawn only when a
                            // marker exists and the size is positive. The zone is widened either
                            // way.
                            val sizeDatum = size(datum) ?: 0.0
                            if (outlierMarker != null && sizeDatum > 0) {
                                group {
                                    transform {
                                        translate(x, y)
                                    }
                                    outlierMarker.getSymbol().render(path {
                                        this.fill = fill
                                        stroke = strokeColor
                                        this.strokeWidth = strokeWidth
                                    }, sizeDatum)
                                }
                            }
                        }
                    }
                    // Min
                    line {
                        // The caps run across the band from `start` to `end - 1`, matching the
                        // one-pixel trim used for the box width.
                        x1 = if (isVertical) start else min
                        x2 = if (isVertical) end - 1 else min
                        y1 = if (isVertical) min else start
                        y2 = if (isVertical) min else end - 1
                        stroke = strokeColor
                        this.strokeWidth = strokeWidth
                    }

                    // Max
                    line {
                        x1 = if (isVertical) start else max
                        x2 = if (isVertical) end - 1 else max
                        y1 = if (isVertical) max else start
                        y2 = if (isVertical) max else end - 1
                        stroke = strokeColor
                        this.strokeWidth = strokeWidth
                    }

                    return RectZone(RectGeom(Point(rectX1, rectY1), Point(rectX2, rectY2)))
                }
            }
            // Reached when the datum has no category position or no quantity position.
            return null
        }

    override fun getTooltipPosition(datum: Datum<DOMAIN>, drawingZone: DrawingZone): TooltipPosition? {
        // Matching is by `indexInData`, so only data drawn by the last `drawMark` can get a
        // tooltip. The tooltip sits to the right of vertical boxes and above horizontal ones.
        val zone = eventZones.firstOrNull { it.datum.indexInData == datum.indexInData }

        return if (zone != null) {
            TooltipPosition(zone.zone, if (isVertical) LayoutPosition.Right else LayoutPosition.Top)
        } else {
            null
        }

    }
}
