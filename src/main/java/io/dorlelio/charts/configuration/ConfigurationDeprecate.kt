/*
 * Keeps the old Configuration type names compiling by aliasing each one to its Config counterpart
 * in io.dorlelio.charts.config. A typealias is the same type rather than a wrapper, so old and new
 * names can be mixed freely in signatures and assignments. The Deprecated annotation makes the
 * compiler warn at each use of an old name. ReplaceWith lets an IDE rewrite the name and add the
 * matching import.
 */
package io.dorlelio.charts.configuration

import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.config.ChartBasicConfig
import io.dorlelio.charts.config.ChartConfig
import io.dorlelio.charts.config.CursorConfig
import io.dorlelio.charts.config.EventConfig
import io.dorlelio.charts.config.LegendConfig
import io.dorlelio.charts.config.MarkConfig
import io.dorlelio.charts.config.SelectionConfig
import io.dorlelio.charts.config.TooltipConfig
import io.dorlelio.charts.config.ZoomConfig

/**
 * Every alias below follows this same shape: the message names the new type, and ReplaceWith
 * carries both the replacement expression and the fully qualified import to add.
 */
@Deprecated(
    "Use AxisConfig. Will be removed in a future release",
    ReplaceWith("AxisConfig", "io.dorlelio.charts.config.AxisConfig")
)
typealias AxisConfiguration = AxisConfig

@Deprecated(
    "Use ChartBasicConfig. Will be removed in a future release",
    ReplaceWith("ChartBasicConfig", "io.dorlelio.charts.config.ChartBasicConfig")
)
typealias ChartBasicConfiguration = ChartBasicConfig

@Deprecated(
    "Use ChartConfig. Will be removed in a future release",
    ReplaceWith("ChartConfig", "io.dorlelio.charts.config.ChartConfig")
)
typealias ChartConfiguration = ChartConfig

@Deprecated(
    "Use CursorConfig. Will be removed in a future release",
    ReplaceWith("CursorConfig", "io.dorlelio.charts.config.CursorConfig")
)
typealias CursorConfiguration = CursorConfig

@Deprecated(
    "Use EventConfig. Will be removed in a future release",
    ReplaceWith("EventConfig", "io.dorlelio.charts.config.EventConfig")
)
typealias EventConfiguration = EventConfig

@Deprecated(
    "Use LegendConfig. Will be removed in a future release",
    ReplaceWith("LegendConfig", "io.dorlelio.charts.config.LegendConfig")
)
typealias LegendConfiguration = LegendConfig

@Deprecated(
    "Use MarkConfig. Will be removed in a future release",
    ReplaceWith("MarkConfig", "io.dorlelio.charts.config.MarkConfig")
)
typealias MarkConfiguration = MarkConfig

@Deprecated(
    "Use SelectionConfig. Will be removed in a future release",
    ReplaceWith("SelectionConfig", "io.dorlelio.charts.config.SelectionConfig")
)
typealias SelectionConfiguration = SelectionConfig

@Deprecated(
    "Use TooltipConfig. Will be removed in a future release",
    ReplaceWith("TooltipConfig", "io.dorlelio.charts.config.TooltipConfig")
)
typealias TooltipConfiguration = TooltipConfig

@Deprecated(
    "Use ZoomConfig. Will be removed in a future release",
    ReplaceWith("ZoomConfig", "io.dorlelio.charts.config.ZoomConfig")
)
typealias ZoomConfiguration = ZoomConfig
