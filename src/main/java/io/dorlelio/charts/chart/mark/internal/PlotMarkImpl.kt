/*
 * Draws a plot mark: each datum is shown as a marker at the positions its x and y axes give it.
 * Separate decorator lambdas handle normal, highlighted, selected and legend drawing. Marker, size
 * and stroke colour settings are forwarded to three delegates that share the same dataset and
 * config. Each draw method clears its zone and then calls the current decorator for every datum
 * that has both positions. drawMark also raises a flag so the next getEventZones call rebuilds its
 * cached hit zones.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.Axis
import io.dorlelio.charts.chart.mark.Decorator
import io.dorlelio.charts.chart.mark.HasMarker
import io.dorlelio.charts.chart.mark.HasSize
import io.dorlelio.charts.chart.mark.HasStrokeColor
import io.dorlelio.charts.chart.mark.PlotMark
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.core.ChartDSL
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.Stroke
import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.charts.event.EventZone
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.color.Color
import io.dorlelio.color.Colors
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.shape.Symbols

@ChartDSL
internal class PlotMarkImpl<DOMAIN, XVAL, YVAL>(
        dataset: Dataset<DOMAIN>,
        xDimension: Dimension<DOMAIN, XVAL>,
        yDimension: Dimension<DOMAIN, YVAL>,
        init: PlotMarkImpl<DOMAIN, XVAL, YVAL>.() -> Unit,
        config: MarkConfig,
        override val xAxisConfig: AxisConfig,
        override val yAxisConfig: AxisConfig
) :
        HasMarker<DOMAIN>,
        HasSize<DOMAIN>,
        HasStrokeColor<DOMAIN>,
        PlotMark<DOMAIN, XVAL, YVAL> {


    /**
     * Set by drawMark and cleared by getEventZones after a rebuild; since it starts false, calling
     * getEventZones before any drawMark returns the empty list.
     */
    private var refreshEventZones = false
    
    /**
     * All three delegates receive the same dataset and config; the property section at the end
     * reads and writes through to them.
     */
    private val markerDelegate = MarkerDelegate(dataset, config)
    private val sizeDelegate = SizeDelegate(dataset, config)
    private val strokeColorDelegate = StrokeColorDelegate(dataset, config)

    // region axis
    final override val x = Axis(dataset.data, xDimension, xAxisConfig.copy(font = config as Font, stroke = config as Stroke), false)
    /**
     * Both axis configs are copied with the mark config standing in as font and stroke, so config
     * must also be a Font and a Stroke or these casts throw ClassCastException during
     * construction.
     */
    final override val y = Axis(dataset.data, yDimension, yAxisConfig.copy(config as Font, config as Stroke), false)
    // endregion

    override val defaultMarkDecorator: Decorator<DOMAIN> = { datum, position, drawingZone ->
        drawingZone.drawPlot(position.x, position.y,
                marker(datum),
                size(datum),
                strokeColor = strokeColor(datum))
    }

    /**
     * Three layers are drawn largest first: a circle halo in the stroke colour at 30% alpha, a
     * white marker, then the marker in the highlight colour. For example, a size of 50 gives sizes
     * 250, 140 and 90, and a null size counts as 0, giving 200, 90 and 40.
     */
    override val defaultHighlightDecorator: Decorator<DOMAIN> = { datum, position, drawingZone ->
        drawingZone.drawPlot(position.x, position.y,
                marker = Symbols.Circle,
                size = (size(datum) ?: .0) + 200.0,
                strokeColor = strokeColor(datum)?.withAlpha(30.pct))

        drawingZone.drawPlot(position.x, position.y,
                marker = marker(datum),
                size = (size(datum) ?: .0) + 90.0,
                strokeColor = Colors.Web.white)

        drawingZone.drawPlot(position.x, position.y,
                marker = marker(datum),
                size = (size(datum) ?: .0) + 40.0,
                strokeColor = strokeColorHighlight(datum))
    }

    /**
     * Uses the same three layers and offsets as the highlight, but both the halo and the inner
     * marker take strokeColorSelect.
     */
    override val defaultSelectionDecorator: Decorator<DOMAIN> = { datum, position, drawingZone ->
        drawingZone.drawPlot(position.x, position.y,
                marker = Symbols.Circle,
                size = (size(datum) ?: .0) + 200.0,
                strokeColor = strokeColorSelect(datum)?.withAlpha(30.pct))

        drawingZone.drawPlot(position.x, position.y,
                marker = marker(datum),
                size = (size(datum) ?: .0) + 90.0,
                strokeColor = Colors.Web.white)

        drawingZone.drawPlot(position.x, position.y,
                marker = marker(datum),
                size = (size(datum) ?: .0) + 40.0,
                strokeColor = strokeColorSelect(datum))
    }

    /**
     * Holds the same lambda as the default mark decorator, so later replacing markDecorator leaves
     * legendDecorator unchanged.
     */
    override val defaultLegendDecorator: Decorator<DOMAIN> = defaultMarkDecorator

    final override var markDecorator: Decorator<DOMAIN> = defaultMarkDecorator
    final override var highlightDecorator: Decorator<DOMAIN> = defaultHighlightDecorator
    final override var selectionDecorator: Decorator<DOMAIN> = defaultSelectionDecorator
    final override var legendDecorator: Decorator<DOMAIN> = defaultLegendDecorator

    /**
     * Cache of hit zones returned by getEventZones; it is rebuilt in place, not replaced.
     */
    private val eventZones = mutableListOf<EventZone<DOMAIN>>()

    init {
        // Runs the DSL lambda only after the delegates, axes and default decorators exist, so
        // anything it assigns overrides those defaults instead of being overwritten by later
        // initializers.
        init()
    }

    override fun prepare(dataset: Dataset<DOMAIN>) {
        super.prepare(dataset)
    }

    override fun x(configLambda: Axis<DOMAIN, XVAL>.() -> Unit) {
        super.x(configLambda)
    }

    override fun y(configLambda: Axis<DOMAIN, YVAL>.() -> Unit) {
        super.y(configLambda)
    }

    override fun drawMark(drawingZone: DrawingZone, dataset: Dataset<DOMAIN>) {
           // Marks the cached event zones stale, so the next getEventZones call recomputes them
           // from the positions used in this pass.
           refreshEventZones = true

        drawingZone.clear()
        // A datum with a null position on either axis is skipped; map is used only for the
        // decorator calls, and its result is discarded.
        dataset.data.map { datum ->
            val px = x.getPosition(datum)
            val py = y.getPosition(datum)

            if (px != null && py != null) {
                markDecorator(datum, Point(px, py), drawingZone)
            }
        }
    }

    override fun drawHighlight(drawingZone: DrawingZone, highlightedData: Collection<Datum<DOMAIN>>) {
        // Unlike drawMark, highlighting and selection leave the event zone flag alone, so they
        // never trigger a rebuild.
        drawingZone.clear()
        highlightedData.map { datum ->
            val px = x.getPosition(datum)
            val py = y.getPosition(datum)

            if (px != null && py != null) {
                highlightDecorator(datum, Point(px, py), drawingZone)
            }
        }
    }


    override fun drawSelection(drawingZone: DrawingZone, selectedData: Collection<Datum<DOMAIN>>) {
        drawingZone.clear()
        selectedData.map { datum ->
            val px = x.getPosition(datum)
            val py = y.getPosition(datum)

            if (px != null && py != null) {
                selectionDecorator(datum, Point(px, py), drawingZone)
            }
        }
    }

    override fun getEventZones(dataset: Dataset<DOMAIN>): Collection<EventZone<DOMAIN>> {

        // Rebuilds only after a drawMark; otherwise the zones from the last rebuild are returned,
        // even if a different dataset is passed.
        if (refreshEventZones) {
            eventZones.clear()
            eventZones += dataset.data.mapNotNull { datum ->

                val px = x.getPosition(datum)
                val py = y.getPosition(datum)
                val size = size(datum)

                // A datum gets a hit zone only with both positions and a positive size, so a size
                // of 0 or null leaves it without a zone and it cannot be hit.
                if (px != null && py != null && size != null && size > 0) {
                    EventZone(datum, plotZone(px, py, size))
                } else null

            }
            refreshEventZones = false
        }

        // Returns the mutable cache itself, so a later rebuild clears and refills the same
        // collection the caller holds.
        return eventZones
    }


    // region Delegates ---------------------------------------------------------------------------
    override var marker: Dimension<DOMAIN, Symbols>
        get() = markerDelegate.marker
        set(value) {
            // Each property forwards to its delegate, so the decorators above, which call
            // marker(datum), size(datum) and the stroke colours, pick up a new dimension as soon
            // as it is assigned.
            markerDelegate.marker = value
        }

    override var showMarkers: Boolean
        get() = markerDelegate.showMarkers
        set(value) {
            markerDelegate.showMarkers = value
        }

    override var showSymbols: Boolean
        get() = markerDelegate.showSymbols
        set(value) {
            markerDelegate.showSymbols = value
        }

    override var size: Dimension<DOMAIN, Double>
        get() = sizeDelegate.size
        set(value) {
            sizeDelegate.size = value
        }

    override var stroke: Dimension<DOMAIN, Color?>
        get() = strokeColorDelegate.stroke
        set(value) {
            strokeColorDelegate.stroke = value
        }

    override var strokeColor: Dimension<DOMAIN, Color?>
        get() = strokeColorDelegate.strokeColor
        set(value) {
            strokeColorDelegate.strokeColor = value
        }
    override var strokeColorHighlight: Dimension<DOMAIN, Color?>
        get() = strokeColorDelegate.strokeColorHighlight
        set(value) {
            strokeColorDelegate.strokeColorHighlight = value
        }
    override var strokeColorSelect: Dimension<DOMAIN, Color?>
        get() = strokeColorDelegate.strokeColorSelect
        set(value) {
            strokeColorDelegate.strokeColorSelect = value
        }

    override var symbol: Dimension<DOMAIN, Symbols>
        get() = markerDelegate.symbol
        set(value) {
            markerDelegate.symbol = value
        }
    // endregion
}
