/*
 * Root chart configuration. It combines font, stroke and basic chart settings with one read-only
 * sub-configuration per area: axes, tooltip, title, cursor, marks, legend, selection, zoom and
 * events. Each area also has a builder function that takes a receiver lambda to edit it. Being a
 * Config of itself, it also offers deepCopy.
 */
package io.dorlelio.charts.config

import io.dorlelio.charts.config.configs.debugConfig
import io.dorlelio.charts.config.configs.greenConfig
import io.dorlelio.charts.config.configs.lightConfig
import io.dorlelio.charts.core.ExperimentalCharts
import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.Stroke

interface ChartConfig : Font, Stroke, ChartBasicConfig, Config<ChartConfig> {
    companion object {
        /**
         * Built once, when the companion is first loaded, by calling configuration() with its
         * empty default init.
         */
        val default: ChartConfig = configuration()

        val light: ChartConfig = lightConfig

        val debug: ChartConfig = debugConfig

        val green: ChartConfig = greenConfig

    }

    val tooltip: TooltipConfig
    val title: TitleConfig

    val x: AxisConfig
    val y: AxisConfig

    val cursor : CursorConfig

    val mark : MarkConfig
    val legend: LegendConfig
    val selection: SelectionConfig
    val zoom: ZoomConfig

    val events: EventConfig


    fun xAxis(init: AxisConfig.() -> Unit)
    fun yAxis(init: AxisConfig.() -> Unit)


    fun chart(init: ChartBasicConfig.() -> Unit)

    fun cursor(init: CursorConfig.() -> Unit)

    fun title(init: TitleConfig.() -> Unit)

    fun tooltip(init: TooltipConfig.() -> Unit)

    fun mark(init: MarkConfig.() -> Unit)

    @ExperimentalCharts
    fun legend(init: LegendConfig.() -> Unit)

    fun selection(init: SelectionConfig.() -> Unit)

    fun zoom(init: ZoomConfig.() -> Unit)

    fun events(confEvents:  EventConfig.() -> Unit)


}
