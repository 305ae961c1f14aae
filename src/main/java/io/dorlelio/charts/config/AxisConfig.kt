/*
 * Settings for one chart axis: it inherits font, stroke and tick settings and adds layout
 * position, orientation, tick count, on/off switches for the axis line, ticks, labels, title, grid
 * lines and alternating background, and sizes for ticks and grid lines.
 */
package io.dorlelio.charts.config

import io.dorlelio.charts.axis.AxisLabelLayout
import io.dorlelio.charts.axis.TickSkip
import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.Orientation
import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.Color
import io.dorlelio.math.Angle
import io.dorlelio.math.Percent

interface AxisConfig : Font, Stroke, TickConfig {

    var layoutPosition: LayoutPosition

    /**
     * Read-only, unlike layoutPosition, so callers can't change it through this interface.
     */
    val orientation: Orientation

    /**
     * Remove axisLabelLayout, the axis now manage its own smart layout.
     */
    @Deprecated("Remove axisLabelLayout, the axis now manage its own smart layout.")
    var axisLabelLayout: AxisLabelLayout

    /**
     * Remove discreteTickSkip, the axis now use a smart skip behavior.
     */
    @Deprecated("Remove discreteTickSkip, the axis now use a smart skip behavior.")
    var discreteTickSkip: TickSkip

    var tickCount: Int?

    fun smartTickCount(rangeSize: Double): Int
    var enableAxis: Boolean
    var enableAlternateBackground: Boolean
    var alternateBackgroundColor: Color

    var enableGridLines: Boolean
    var gridLinesColor: Color
    var gridLinesDashed: DoubleArray?
    var gridLinesWidth: Double

    var enableAxisLine: Boolean

    var enableTicks: Boolean

    var enableTicksLabels: Boolean

    var enableTitle: Boolean
    var autoFit: Boolean

    var labelRotation: Angle?
    var bandwidthRatio: Percent
    var tickSize: Double
    var tickPadding: Double

    /**
     * Returns an AxisConfig with the given font and stroke; how the other settings carry over is
     * up to the implementation.
     */
    fun copy(font: Font, stroke: Stroke): AxisConfig
}
