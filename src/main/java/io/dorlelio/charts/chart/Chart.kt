package io.dorlelio.charts.chart

import io.dorlelio.charts.chart.mark.Mark
import io.dorlelio.charts.config.ChartConfig
import io.dorlelio.charts.config.CursorConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.core.HighlightMode
import io.dorlelio.charts.core.Padding
import io.dorlelio.charts.core.PanMode
import io.dorlelio.charts.core.SelectionMode
import io.dorlelio.charts.core.TriggerMode
import io.dorlelio.charts.core.Zoom
import io.dorlelio.charts.core.ZoomMode
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.charts.event.ChartController
import io.dorlelio.charts.event.EventListener
import io.dorlelio.color.Color
import io.dorlelio.geom.Size

/**
 * The main entry point of dorlelio charting library.
 */
interface Chart<DOMAIN> : EventListener<DOMAIN>, ChartController<DOMAIN> {

    /**
     * Contains every configuration entries of this [Chart].
     * Closely related to the [ChartConfig] from the parent [Chart] of this [Chart] and a custom configuration block.
     */
    val config: ChartConfig

    val dataset: Dataset<DOMAIN>

    var size: Size

    /**
     * Each deprecated property names its config entry in ReplaceWith, so the IDE can rewrite
     * callers to use config instead.
     */
    @Deprecated("Use config.padding", ReplaceWith("config.padding"))
    var padding: Padding

    var title: String?

    @Deprecated("Use config.backgroundColor", ReplaceWith("config.backgroundColor"))
    var backgroundColor: Color

    @Deprecated("Use config.performanceMode", ReplaceWith("config.performanceMode"))
    var performanceMode: Boolean

    /** Define the main series for a chart */
    var series: Discrete<DOMAIN, *>

    val zoom: Zoom

    @Deprecated("Use config.events.selectionMode", ReplaceWith("config.events.selectionMode"))
    var selectionMode: SelectionMode

    @Deprecated("Use config.events.zoomMode", ReplaceWith("config.events.zoomMode"))
    var zoomMode: ZoomMode

    @Deprecated("Use config.events.zoomEnableOnMouseWheel", ReplaceWith("config.events.zoomEnableOnMouseWheel"))
    var zoomEnableOnMouseWheel: Boolean

    @Deprecated("Use config.events.panMode", ReplaceWith("config.events.panMode"))
    var panMode: PanMode

    @Deprecated("Use config.events.triggerMode", ReplaceWith("config.events.triggerMode"))
    var triggerMode: TriggerMode

    @Deprecated("Use config.events.highlightMode", ReplaceWith("config.events.highlightMode"))
    var highlightMode: HighlightMode

    /**
     * Configuration of the cursor of this `Chart`.
     */
    @Deprecated("Use config.cursor", ReplaceWith("config.cursor"))
    fun cursor(init: CursorConfig.() -> Unit) {
        // Forwards to config.cursor, so the deprecated call and the config entry change the same
        // cursor settings.
        config.cursor(init)
    }

    /**
     * Configuration of the tooltip of this `Chart`.
     */
    fun tooltip(init: (Tooltip<DOMAIN>.() -> Unit)?)

    /**
     * Adds the mark built by [markCreator] to this `Chart`.
     */
    fun addMark(markCreator: () -> Mark<DOMAIN>)

    /**
     * The block is nullable, as it is for tooltip.
     */
    fun legend(init: (Legend<DOMAIN>.() -> Unit)?)

    fun config(init: ChartConfig.() -> Unit)
}
