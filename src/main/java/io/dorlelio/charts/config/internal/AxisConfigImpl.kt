package io.dorlelio.charts.config.internal

import io.dorlelio.charts.axis.AxisLabelLayout
import io.dorlelio.charts.axis.TickSkip
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.config.TickConfig
import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.Orientation
import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.Color
import io.dorlelio.color.Colors
import io.dorlelio.math.Angle
import io.dorlelio.math.Percent
import io.dorlelio.math.pct
import io.dorlelio.math.rad

import kotlin.math.abs

/**
 * Define axis display parameter.
 * @property orientation orientation of the axis.
 * @property enableAxis define if the axis is show. Default to `true`.
 * @property enableAxisLine define if the axis is line is show. Default to `true`.
 * @property autoFit define if the axis view trim the extra amount of data on its side to fit the view in the chart.
 * Default to `true`.
 * @property enableTicks define if the ticks for the axis are shown. Default to `true`.
 * @property enableTicksLabels define if the ticks labels are shown. Default to `true`.
 * @property tickCount the number of tick shown on the axis. Default to `null` (the count is then computed from
 * the size of the range).
 * @property enableTitle define if the axis title is shown. Default to `true`.
 * @property tickPadding the padding to apply between each tick label on the axis.
 * @property tickSize the default size of the tick, when the tick is just a line.
 * @property bandwidthRatio define the ratio of a discrete categories that should be used for the rendering, the rest
 * will be used for padding on both side of the category.
 * @property enableGridLines define if grid lines should be shown for this axis. Default to `false`.
 * @property gridLinesColor define the color for grid lines.
 * @property gridLinesWidth define the width for grid lines.
 * @property gridLinesDashed define the dash patter for grid lines, `null` for solid lines. Default to `null`.
 * @property enableAlternateBackground define if the background area between each tick should be colored. Default to `false`.
 * @property alternateBackgroundColor define the color to be used for background fill if the alternate background is enable.
 * */
internal class AxisConfigImpl(
    private val font: FontPropsDelegate,
    private val stroke: StrokePropsDelegate,
    override val orientation: Orientation,
    override var enableAxis: Boolean = true,
    override var enableAxisLine: Boolean = true,
    override var autoFit: Boolean = true,
    override var enableTicks: Boolean = true,
    override var enableTicksLabels: Boolean = true,
    override var tickCount: Int? = null,
    override var enableTitle: Boolean = true,
    override var tickPadding: Double = 3.0,
    override var tickSize: Double = 6.0,
    override var bandwidthRatio: Percent = 80.pct,
    override var enableGridLines: Boolean = false,
    override var gridLinesColor: Color = Colors.Web.lightgrey,
    override var gridLinesWidth: Double = 1.0,
    override var gridLinesDashed: DoubleArray? = null,
    override var enableAlternateBackground: Boolean = false,
    override var alternateBackgroundColor: Color = Colors.Web.lightgray.withAlpha(20.pct)
) : AxisConfig, Font by font, Stroke by stroke, TickConfig {

    /**
     * An explicit tickCount always wins. Otherwise the count grows with the absolute range size,
     * so reversed ranges get the same count: 0 or 220 gives 2, 500 or -500 gives 5, 1000 gives 10,
     * 1500 gives 15, and anything above 2000 gives 20.
     */
    override fun smartTickCount(rangeSize: Double): Int {
        return tickCount ?:
        if (abs(rangeSize) <= 220) 2 else
            if (abs(rangeSize) <= 600) 5 else
                if (abs(rangeSize) <= 1200) 10
                else if (abs(rangeSize) <= 2000) 15 else 20

    }

    /**
     * Built from the stroke color and width as read when this config is constructed.
     */
    private val tickDelegate = TickImpl(stroke.strokeColor, stroke.strokeWidth)

    /**
     * Reads and writes of both tick properties go straight to tickDelegate.
     */
    override var tickStroke: Color? by tickDelegate::tickStroke
    override var tickStrokeWidth: Double? by tickDelegate::tickStrokeWidth

    /**
     * Gives each orientation a default position that passes the layoutPosition setter checks. The
     * initializer sets the backing field directly, so this default must already be valid.
     */
    private fun defaultPositionForOrientation(value: Orientation): LayoutPosition {
        return when (value) {
            Orientation.Horizontal -> LayoutPosition.Bottom
            Orientation.Vertical -> LayoutPosition.Left
        }
    }

    override var layoutPosition: LayoutPosition = defaultPositionForOrientation(orientation)
        set(value) {
            // A horizontal axis accepts only Top or Bottom. A vertical axis accepts only Left or
            // Right. On a rejected value, require throws IllegalArgumentException and the field
            // keeps its previous value.
            require(!(orientation != Orientation.Vertical && !value.isTopOrBottom())) {
                "A Horizontal Axis can only be placed on the Top or the Bottom."
            }
            require(!(orientation != Orientation.Horizontal && !value.isLeftOrRight())) {
                "A Vertical Axis can only be placed on the Left or the Right."
            }
            field = value
        }

    override var labelRotation: Angle? = null
        set(value) {
            // The rotation is always stored as a negative angle, whatever the sign of the given one.
            field = value?.let { (-abs(it.rad)).rad }
        }

    /**
     * Still present to satisfy AxisConfig. Reading or assigning it has no effect on the values
     * used by the other members shown here.
     */
    @Deprecated("Remove discreteTickSkip, the axis now use a smart skip behavior.")
    override var discreteTickSkip: TickSkip = TickSkip.SmartSkip

    /**
     * The copy is built with this orientation so that copying layoutPosition onto it passes the
     * setter checks. Only the properties assigned in copyProperties carry over to the copy.
     */
    override fun copy(font: Font, stroke: Stroke): AxisConfig = AxisConfigImpl(
        this.font.copyWithDelegate(font),
        this.stroke.copyWithParent(stroke),
        this.orientation
    ).also { this.copyProperties(it) }

    /**
     * The target must accept this layoutPosition for its own orientation. A target with the other
     * orientation makes the first assignment throw, before any property is copied.
     */
    internal fun copyProperties(other : AxisConfig){
        other.layoutPosition = this.layoutPosition
        // Goes through the target's setter, which stores the angle as negative.
        other.labelRotation = this.labelRotation
        other.enableAxis = this.enableAxis
        other.enableAxisLine = this.enableAxisLine
        other.autoFit = this.autoFit
        other.enableTicks = this.enableTicks
        other.enableTicksLabels = this.enableTicksLabels
        other.tickCount = this.tickCount
        other.enableTitle = this.enableTitle
        other.tickPadding = this.tickPadding
        other.tickSize = this.tickSize
        other.bandwidthRatio = this.bandwidthRatio
        other.enableGridLines = this.enableGridLines
        other.gridLinesColor = this.gridLinesColor
        other.gridLinesWidth = this.gridLinesWidth
        other.gridLinesDashed = this.gridLinesDashed
        other.enableAlternateBackground = this.enableAlternateBackground
        other.alternateBackgroundColor = this.alternateBackgroundColor
    }

    // region equals and hashcode
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so an equal object is always another AxisConfigImpl.
        if (other == null || this::class != other::class) return false

        other as AxisConfigImpl

        // The font and stroke delegates take part in equality, so two configs whose delegates
        // differ are never equal.
        if (font != other.font) return false
        if (stroke != other.stroke) return false
        if (orientation != other.orientation) return false
        if (labelRotation != other.labelRotation) return false
        if (enableAxis != other.enableAxis) return false
        if (enableAxisLine != other.enableAxisLine) return false
        if (autoFit != other.autoFit) return false
        if (enableTicks != other.enableTicks) return false
        if (enableTicksLabels != other.enableTicksLabels) return false
        if (tickCount != other.tickCount) return false
        if (enableTitle != other.enableTitle) return false
        if (tickPadding != other.tickPadding) return false
        if (tickSize != other.tickSize) return false
        if (bandwidthRatio != other.bandwidthRatio) return false
        if (enableGridLines != other.enableGridLines) return false
        if (gridLinesColor != other.gridLinesColor) return false
        if (gridLinesWidth != other.gridLinesWidth) return false
        // DoubleArray equality is by reference, so dash patterns are compared by content. Two
        // nulls count as equal; null and an array do not.
        if (gridLinesDashed != null) {
            if (other.gridLinesDashed == null) return false
            if (!gridLinesDashed.contentEquals(other.gridLinesDashed)) return false
        } else if (other.gridLinesDashed != null) return false
        if (enableAlternateBackground != other.enableAlternateBackground) return false
        if (alternateBackgroundColor != other.alternateBackgroundColor) return false
        if (layoutPosition != other.layoutPosition) return false

        return true
    }

    /**
     * Uses the same fields as equals so that equal configs hash alike.
     */
    override fun hashCode(): Int {
        var result = font.hashCode()
        result = 31 * result + stroke.hashCode()
        result = 31 * result + orientation.hashCode()
        result = 31 * result + (labelRotation?.hashCode() ?: 0)
        result = 31 * result + enableAxis.hashCode()
        result = 31 * result + enableAxisLine.hashCode()
        result = 31 * result + autoFit.hashCode()
        result = 31 * result + enableTicks.hashCode()
        result = 31 * result + enableTicksLabels.hashCode()
        result = 31 * result + (tickCount?.hashCode() ?: 0)
        result = 31 * result + enableTitle.hashCode()
        result = 31 * result + tickPadding.hashCode()
        result = 31 * result + tickSize.hashCode()
        result = 31 * result + bandwidthRatio.hashCode()
        result = 31 * result + enableGridLines.hashCode()
        result = 31 * result + gridLinesColor.hashCode()
        result = 31 * result + gridLinesWidth.hashCode()
        // contentHashCode matches the contentEquals comparison in equals. Null hashes to 0.
        result = 31 * result + (gridLinesDashed?.contentHashCode() ?: 0)
        result = 31 * result + enableAlternateBackground.hashCode()
        result = 31 * result + alternateBackgroundColor.hashCode()
        result = 31 * result + layoutPosition.hashCode()
        return result
    }

    // endregion

    
    @Deprecated("Replace with 'layoutPosition'", ReplaceWith("layoutPosition"))
    val position: LayoutPosition
        get() = layoutPosition

    @Deprecated("Remove axisLabelLayout, the axis now manage its own smart layout.")
    override var axisLabelLayout: AxisLabelLayout = AxisLabelLayout.BelowAxis

    @Deprecated("Replace with 'bandwidthRatio'", ReplaceWith("bandwidthRatio"))
    val bandwidth: Percent
        get() = bandwidthRatio
}
