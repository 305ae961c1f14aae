/*
 * Gathers every chart setting into one object, which can itself be read and written as a Font, a
 * Stroke and a ChartBasicConfig by forwarding to its parts. One font and one stroke are created up
 * front. Each font- or stroke-aware section gets its own FontPropsDelegate or StrokePropsDelegate
 * wrapping that same shared instance. The builder methods apply a caller's lambda to the matching
 * section in place, and deepCopy rebuilds the whole tree from copied parts.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.config.ChartBasicConfig
import io.dorlelio.charts.config.ChartConfig
import io.dorlelio.charts.config.Config
import io.dorlelio.charts.config.CursorConfig
import io.dorlelio.charts.config.EventConfig
import io.dorlelio.charts.config.LegendConfig
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.config.SelectionConfig
import io.dorlelio.charts.config.TitleConfig
import io.dorlelio.charts.config.TooltipConfig
import io.dorlelio.charts.config.ZoomConfig
import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.Orientation
import io.dorlelio.charts.core.Stroke
import io.dorlelio.charts.core.copyFont
import io.dorlelio.charts.core.copyStroke

/**
 * Default arguments are evaluated left to right, so the defaults of the later sections wrap the
 * font and stroke given in the first two parameters. A section passed in explicitly keeps whatever
 * binding it was built with.
 */
class ChartConfigImpl(
    private val font: Font = Font(),
    internal val stroke: Stroke = StrokeImpl(),

    internal val chartBasicConfig: ChartBaseConfigImpl = ChartBaseConfigImpl(),

    override val mark: MarkConfig = MarkConfig(FontPropsDelegate(font), StrokePropsDelegate(stroke)),
    override var zoom: ZoomConfig = ZoomConfig(),

    override val legend: LegendConfig = LegendConfigImpl(
        FontPropsDelegate(font), StrokePropsDelegate(stroke)
    ),

    override val tooltip: TooltipConfigImpl = TooltipConfigImpl(
        FontPropsDelegate(font), StrokePropsDelegate(stroke)
    ),

    override val title: TitleConfigImpl = TitleConfigImpl(
        FontPropsDelegate(font)
    ),

    override val events: EventConfigImpl = EventConfigImpl(),

    override var x: AxisConfig = AxisConfigImpl(
        FontPropsDelegate(font), StrokePropsDelegate(stroke), Orientation.Horizontal
    ),
    override var y: AxisConfig = AxisConfigImpl(
        FontPropsDelegate(font), StrokePropsDelegate(stroke), Orientation.Vertical
    ),

    override val cursor: CursorConfigImpl = CursorConfigImpl(StrokePropsDelegate(stroke)),
    override val selection: SelectionConfig = SelectionConfig()

) : ChartConfig,
    ChartBasicConfig by chartBasicConfig,
    Font by font,
    Stroke by stroke, Config<ChartConfig> {

    /**
     * Requires legend to be a LegendConfigImpl and x and y to be AxisConfigImpl, or the casts
     * throw ClassCastException. Every section is passed explicitly, so none of the constructor
     * defaults run here.
     */
    override fun deepCopy(): ChartConfig {
        val chartBasicConfigCopy = chartBasicConfig.copy()
        // Axes are bound to the copied font and stroke, not to the original ones
        val font = copyFont(this.font)
        val stroke = copyStroke(this.stroke)
        // Only x and y are given the new font and stroke directly; the other sections keep
        // whatever binding their own copy() gives them.
        return ChartConfigImpl(
            font = font,
            stroke = stroke,
            chartBasicConfig = chartBasicConfigCopy,
            mark = mark.copy(),
            zoom = zoom.copy(),
            legend = (legend as LegendConfigImpl).copy(),
            tooltip = tooltip.copy(),
            title = title.copy(),
            events = events.copy(),
            x = (x as AxisConfigImpl).copy(font, stroke),
            y = (y as AxisConfigImpl).copy(font, stroke),
            cursor = cursor.copy(),
            selection = selection.copy()
        )
    }


    /**
     * Each builder of this kind runs the receiver lambda on the live section, so changes land on
     * this instance.
     */
    override fun events(init: EventConfig.() -> Unit) {
        events.init()
    }

    override fun chart(init: ChartBasicConfig.() -> Unit) {
        chartBasicConfig.init()
    }

    override fun tooltip(init: TooltipConfig.() -> Unit) {
        tooltip.init()
    }

    override fun title(init: TitleConfig.() -> Unit) {
        title.init()
    }

    override fun legend(init: LegendConfig.() -> Unit) {
        legend.init()
    }

    override fun cursor(init: CursorConfig.() -> Unit) {
        cursor.init()
    }

    override fun zoom(init: ZoomConfig.() -> Unit) {
        zoom.init()
    }

    override fun selection(init: SelectionConfig.() -> Unit) {
        selection.init()
    }

    override fun xAxis(init: AxisConfig.() -> Unit) {
        x.init()
    }

    override fun yAxis(init: AxisConfig.() -> Unit) {
        y.init()
    }

    override fun mark(init: MarkConfig.() -> Unit) {
        mark.init()
    }

    /**
     * These aliases return the same objects as the newer properties, so writes through either name
     * reach one section.
     */
    @Deprecated("Use 'mark' instead", ReplaceWith("mark"))
    val markConfiguration: MarkConfig
        get() = mark

    @Deprecated("Use 'cursor' instead", ReplaceWith("cursor"))
    val cursorConfig: CursorConfig
        get() = cursor

    @Deprecated("Use 'tooltip' instead", ReplaceWith("tooltip"))
    val tooltipConfig: TooltipConfig
        get() = tooltip

    @Deprecated("Use 'selection' instead", ReplaceWith("selection"))
    val selectionConfig: SelectionConfig
        get() = selection

    @Deprecated("Use 'x' instead", ReplaceWith("x"))
    val xAxisConfiguration: AxisConfig
        get() = x

    @Deprecated("Use 'y' instead", ReplaceWith("y"))
    val yAxisConfiguration: AxisConfig
        get() = y

}
