package io.dorlelio.charts.chart.mark

import io.dorlelio.charts.chart.internal.RestrictScaleToMinMax
import io.dorlelio.charts.chart.internal.RestrictScaleToStartEnd
import io.dorlelio.charts.chart.internal.UpdateScaleFromValues
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.Zone
import io.dorlelio.charts.dimension.Dimension
import io.dorlelio.charts.event.EventZone
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Path
import io.dorlelio.shape.Curve
import io.dorlelio.shape.curves

/**
 * A graphical representation of the dataset. The chart calls, in order: [prepare], the scale
 * domain updates (values, then min/max, then the axes' nice domains, then start/end), then the
 * draw methods.
 */
interface Mark<DOMAIN> {
    /**
     * The default does nothing; marks needing dataset-wide preparation override it.
     */
    fun prepare(dataset: Dataset<DOMAIN>) {}

    /** Domains from the values of the data. */
    fun updateScaleDomainFromData1() = UpdateScaleFromValues(this)

    /** Domains restricted to the axes' min and max. */
    fun updateScaleDomainFromData2() = RestrictScaleToMinMax(this)

    /** Domains forced to the axes' start and end, after the nice step. */
    fun updateScaleDomainFromData4() = RestrictScaleToStartEnd(this)

    fun drawMark(drawingZone: DrawingZone, dataset: Dataset<DOMAIN>) {}
    fun drawHighlight(drawingZone: DrawingZone, highlightedData: Collection<Datum<DOMAIN>>) {}
    fun drawSelection(drawingZone: DrawingZone, selectedData: Collection<Datum<DOMAIN>>) {}
    /**
     * With no event zones, a mark ignores pointer events.
     */
    fun getEventZones(dataset: Dataset<DOMAIN>): Collection<EventZone<DOMAIN>> = emptyList()
}

interface MarkX<DOMAIN, XVAL> : Mark<DOMAIN> {
    val x: Axis<DOMAIN, XVAL>
    val xAxisConfig: AxisConfig

    /** Configures the x axis of this mark. */
    fun x(configLambda: Axis<DOMAIN, XVAL>.() -> Unit) {
        // The lambda runs on the Axis, so it can set start, end, min, max and delegated config.
        x.configLambda()
    }
}

interface MarkY<DOMAIN, YVAL> : Mark<DOMAIN> {
    val y: Axis<DOMAIN, YVAL>
    val yAxisConfig: AxisConfig

    /** Configures the y axis of this mark. */
    fun y(configLambda: Axis<DOMAIN, YVAL>.() -> Unit) {
        y.configLambda()
    }
}

/**
 * Marks positioned on both axes implement this.
 */
interface MarkXY<DOMAIN, XVAL, YVAL> : MarkX<DOMAIN, XVAL>, MarkY<DOMAIN, YVAL>

interface HasStrokeWidth<DOMAIN> {
    var strokeWidth: Dimension<DOMAIN, Double?>
    var strokeWidthHighlight: Dimension<DOMAIN, Double?>
    var strokeWidthSelect: Dimension<DOMAIN, Double?>
}

enum class Stacking {
    None, Stacked;

    val isStacked: Boolean get() = this != None
}

/**
 * Where a tooltip points: at [zone], laid out on its [layout] side.
 */
data class TooltipPosition(val zone: Zone, val layout: LayoutPosition)

/**
 * Maps the values of an axis to positions and lists its ticks.
 */
interface Scaler<VALUE> {
    val tickValues: List<VALUE>
    fun scaleValue(value: VALUE): Double
}

/**
 * Builds the curve that draws a line or an area into a path.
 */
typealias PathDrawer = (Path) -> Curve

/**
 * These are the shared curve builders a mark picks as its PathDrawer.
 */
object MarkCurves {
    val straight: PathDrawer = curves.linear
    val curved: PathDrawer = curves.monotoneX
    val step: PathDrawer = curves.step
}

/**
 * [Mark] drawing a symbol for each datum.
 */
interface PlotMark<DOMAIN, XVAL, YVAL> : HasMarker<DOMAIN>, HasSize<DOMAIN>, HasStrokeColor<DOMAIN>,
    HasMarkDecorator<DOMAIN>, HasHighlightDecorator<DOMAIN>, HasSelectionDecorator<DOMAIN>, HasLegendDecorator<DOMAIN>,
    MarkXY<DOMAIN, XVAL, YVAL>
