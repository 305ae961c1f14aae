/*
 * Measures and draws one chart axis placed on the top, right, bottom or left of a plot. getSize
 * must run before drawAxis. It formats and measures every tick label, records the smallest gap
 * between neighbouring tick positions, may pick a rotation for crowded horizontal labels, and
 * stores label sizes, rotation and alignment in mutable fields that drawLabels reads later.
 * drawBackgroundElements paints alternating bands and grid lines across the content. drawAxis
 * clears its zone and then draws the line, ticks, labels and title in that order. For band scales
 * that use bandwidth, ticks sit between bands rather than on the values.
 */
package io.dorlelio.charts.axis.internal

import io.dorlelio.charts.axis.AxisRenderer
import io.dorlelio.charts.chart.mark.Axis
import io.dorlelio.charts.chart.mark.Scaler
import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.Padding
import io.dorlelio.charts.core.internal.d2vMeasureText as measureText
import io.dorlelio.charts.layout.ComponentSize
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.charts.logging.KLogging
import io.dorlelio.geom.Size
import io.dorlelio.geom.boundsWith
import io.dorlelio.geom.size
import io.dorlelio.math.Angle
import io.dorlelio.math.rad
import io.dorlelio.scale.BandScale
import io.dorlelio.viz.TextHAlign
import io.dorlelio.viz.TextVAlign
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.acos
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

private val logger = KLogging.logger("io.dorlelio.charts.chart")
private const val discreteLabelSpacing = 6.0
private const val minLabelPadding = 6.0
private const val minRotation = -PI / 4 // about -45 degrees

internal class DefaultAxisRenderer<VALUE>(
        private val scaler: Scaler<VALUE>,
        private val title: String?,
        private val formatter: (VALUE) -> String,
        private val config: AxisConfig) : AxisRenderer {

    /**
     * Left and right axes lay labels out along y, so their size grows in width rather than height.
     */
    private val isVertical = config.layoutPosition.isLeftOrRight()

    /**
     * The alignment fields start from the configured rotation, or zero, and are recomputed on
     * every getSize call.
     */
    private var actualVAlign: TextVAlign = defaultVAlign(config.labelRotation ?: 0.rad)
    private var actualHAlign: TextHAlign = defaultHAlign(config.labelRotation ?: 0.rad)
    private var maxLabelWidth = 0.0
    private var maxLabelHeight = 0.0
    /**
     * Stays infinite when there are fewer than two ticks, which makes drawLabels keep every label.
     */
    private var minTickSpace = Double.POSITIVE_INFINITY // min difference between ticks
    /**
     * Tick values that got a painted band in the last background pass, so the banding stays on the
     * same values when the tick list shifts.
     */
    private var evenValues = listOf<VALUE>()
    /**
     * The cast requires the scaler to be an Axis; only a BandScale that is flagged to use
     * bandwidth switches ticks and labels to band placement.
     */
    private val isBand =  (scaler as Axis<*, VALUE>).let {
        it.scale is BandScale<*> && it.useBandwidth
    }

    /**
     * Holds either the configured rotation or the automatic one chosen in getSize, and is later
     * applied to each label in drawLabels.
     */
    private var labelRotation = config.labelRotation ?: 0.rad

    override fun getSize(totalSize: Size): ComponentSize{
        // A disabled axis takes no room and adds no padding.
        if (! config.enableAxis) return ComponentSize(Size(0.0, 0.0), Padding())

        // measure the labels and the minimal space between ticks
        labelRotation = config.labelRotation ?: 0.rad
        actualVAlign = defaultVAlign(labelRotation)
        actualHAlign = defaultHAlign(labelRotation)
        // Starting at infinity makes the first tick's gap infinite, so min ignores it and only
        // real neighbour gaps count.
        var previousScale =  Double.POSITIVE_INFINITY
        minTickSpace = Double.POSITIVE_INFINITY

        val tickValues = scaler.tickValues
        val bounds = tickValues.map{
            val label = formatter(it)
            val scaleValue = scaler.scaleValue(it)
            // Each label is measured at its scaled position along the axis, and boundsWith turns
            // the box into the bounding box of the rotated text.
            measureText(
                label, config,
                if (isVertical) 0.0 else scaleValue,
                if (isVertical) scaleValue else 0.0,
                actualHAlign,
                actualVAlign
            ).let { bounds ->
                boundsWith(bounds, labelRotation)
            }.also {
                minTickSpace = min(minTickSpace, (previousScale-scaleValue).absoluteValue)
                previousScale = scaleValue
            }
        }

        // Adds 3 units on each side of the widest label, and falls back to 6.0 when there are no
        // ticks.
        maxLabelWidth = bounds.maxOfOrNull {
            it.width + 3 * 2
        } ?: 6.0

        maxLabelHeight = bounds.maxOfOrNull {
            it.height + 3 * 2
        } ?: 6.0

        // try to rotate ticks if they overlap each other on top or bottom axis
        if (config.labelRotation == null && !isVertical && maxLabelWidth > minTickSpace) {
            labelRotation = min(-PI/4, -acos(minTickSpace / maxLabelWidth)).rad
            actualVAlign = defaultVAlign(labelRotation)
            actualHAlign = defaultHAlign(labelRotation)

            // The rotated sizes replace the padded ones and drop the 6-unit margin.
            val boundsRotated = bounds.map { boundsWith(it, labelRotation) }
            // replace max value because rotation enabled
            maxLabelWidth = boundsRotated.maxOfOrNull {
                it.width
            } ?: 0.0
            maxLabelHeight = boundsRotated.maxOfOrNull {
                it.height
            } ?: 0.0
        }

        // default axis grid size
        val gridSize = if (isVertical) {
            size(width = config.gridLinesWidth, height = totalSize.height)
        } else {
            size(width = totalSize.width, height = config.gridLinesWidth)
        }

        val tickLineSize = if(config.enableTicks) {
            if (isVertical) size(width = config.tickSize, height = 0.0) else size(width = 0.0, height = config.tickSize)
        }
        else size(0,0)

        val labelSize = if (config.enableTicksLabels) {
            if (isVertical) size(width = maxLabelWidth + config.tickPadding, height = 0.0)
            else size(width = 0.0, height = maxLabelHeight + config.tickPadding)
        }
        else size(0,0)

        // Titles on side axes are drawn turned by 90°, so the text height becomes width.
        val titleSize = if (config.enableTitle && (title != null) &&  !title.isNullOrBlank()) {
            measureText(text = title, font = config).let {
                if (isVertical) Size(width = it.height, height = 0.0) else Size(width = 0.0, height = it.height)
            }
        }
        else size(0,0)

        // On band axes the labels sit at a fixed offset instead of beyond the ticks, so ticks and
        // labels share space and the larger one counts instead of the sum.
        val axisSize = gridSize +
                ( if(isBand) {
                  if (isVertical) Size(height = 0.0, width = max(tickLineSize.width, labelSize.width))
                  else Size(width = 0.0, height = max(tickLineSize.height, labelSize.height))
                }
                else {tickLineSize + labelSize}) +
                titleSize

        // Half the widest or tallest label on each end of the axis leaves room for the outermost
        // labels centred on the extreme ticks.
        return ComponentSize(frameSize = axisSize,
                contentPadding = when(config.layoutPosition){
                    LayoutPosition.Top -> Padding(top = 0.0, left = maxLabelWidth/2, right = maxLabelWidth/2, bottom = 0.0)
                    LayoutPosition.Right -> Padding(top = maxLabelHeight/2, left = 0.0, right = 0.0, bottom = maxLabelHeight/2)
                    LayoutPosition.Bottom -> Padding(top = 0.0, left = maxLabelWidth/2, right = maxLabelWidth/2, bottom = 0.0)
                    LayoutPosition.Left -> Padding(top = maxLabelHeight/2, left = 0.0, right = 0.0, bottom = maxLabelHeight/2)
                })

    }

    override fun drawBackgroundElements(drawingZone: DrawingZone) {
        // Clearing first keeps repeated draws from stacking shapes.
        drawingZone.clear()
        drawBackgroundAndGridLines(drawingZone)
    }

    // draw Axis foreground
    override fun drawAxis (drawingZone: DrawingZone) {

        if (!config.enableAxis) return
        logger.verbose("defaultAxis.drawAxis")

        drawingZone.clear()

        drawAxisLine(drawingZone)

        drawTicks (drawingZone)

        drawLabels(drawingZone)

        drawTitle(drawingZone)
    }

    private fun drawAxisLine(drawingZone: DrawingZone) {
        if (! config.enableAxisLine) return

        drawingZone.line {
            stroke = config.strokeColor
            strokeWidth = config.strokeWidth

            // The line runs along the edge facing the plot. A left axis draws at x = contentWidth,
            // a right axis at x = 0, a top axis at y = contentHeight and a bottom axis at y = 0.
            x1 = if (config.layoutPosition.isLeft()) drawingZone.contentWidth else 0.0
            x2 = if (config.layoutPosition.isRight()) 0.0 else drawingZone.contentWidth
            y1 = if (config.layoutPosition.isTop()) drawingZone.contentHeight else 0.0
            y2 = if (config.layoutPosition.isBottom()) 0.0 else drawingZone.contentHeight
        }
    }

    private fun drawBackgroundAndGridLines(drawingZone: DrawingZone) {
        val tickValues = scaler.tickValues
        if (tickValues.isNotEmpty() && config.enableAlternateBackground) {
            // firstEvenTick is 0 or 1. When it is 1, the stretch from the axis start up to the
            // first tick is painted; that start is 0 horizontally and contentHeight vertically.
            val firstEvenTick = findFirstEventTick(tickValues)

            if (firstEvenTick == 1) {
                val scaleValue = scaler.scaleValue(tickValues[0])
                drawBackgroundRect(drawingZone, if (config.layoutPosition.isTopOrBottom()) 0.0 else drawingZone.contentHeight, scaleValue)
            }

            // Every other interval is painted, from an even tick to the next tick. The last one
            // runs to the far end of the axis when no next tick exists.
            for (idx in firstEvenTick until tickValues.size step 2) {
                val start = scaler.scaleValue(tickValues[idx])
                val next = if (idx + 1 < tickValues.size) tickValues[idx + 1] else null
                val ending = if (next != null) scaler.scaleValue(next) else {
                    if (config.layoutPosition.isTopOrBottom()) drawingZone.contentWidth else 0.0
                }

                drawBackgroundRect(drawingZone, start, ending)
            }
        }

        if (config.enableGridLines) {
            for (tick in tickValues) {
                drawingZone.line {
                    val value = scaler.scaleValue(tick)

                    // Grid lines run perpendicular to the axis across the whole content area.
                    x1 = if (config.layoutPosition.isTopOrBottom()) value else 0.0
                    x2 = if (config.layoutPosition.isTopOrBottom()) value else drawingZone.contentWidth
                    y1 = if (config.layoutPosition.isTopOrBottom()) 0.0 else value
                    y2 = if (config.layoutPosition.isTopOrBottom()) drawingZone.contentHeight else value

                    stroke = config.gridLinesColor
                    strokeWidth = config.gridLinesWidth
                    dashedLine = config.gridLinesDashed
                }
            }
        }
    }

    private fun drawBackgroundRect(drawingZone: DrawingZone, from: Double, to: Double) {
        drawingZone.rect {
            // Ordering the two ends keeps width and height non-negative, whichever way the scale
            // runs.
            val min = min(from, to)
            val max = max(from, to)

            x = if (config.layoutPosition.isTopOrBottom()) min else 0.0
            width = if (config.layoutPosition.isTopOrBottom()) (max - min) else drawingZone.contentWidth
            y = if (config.layoutPosition.isTopOrBottom()) 0.0 else min
            height = if (config.layoutPosition.isTopOrBottom()) drawingZone.contentHeight else max - min

            fill = config.alternateBackgroundColor
        }
    }

    private fun drawLabels(drawingZone: DrawingZone) {
        if (! config.enableTicksLabels) return

        val maxSize = if (isVertical) maxLabelHeight else maxLabelWidth

        val tickValues = scaler.tickValues

        val delta = minTickSpace
        // Draws every Nth label so that labels fit in 1.5 tick gaps. For example, maxSize 60 and
        // gap 20 give ceil(60/30) = 2, so every second label is drawn. An infinite gap gives 0,
        // which is raised to 1.
        val skipEveryNLabel = (maxSize / (delta * 1.5)).let { ceil(it) }.roundToInt().let { max(1, it) }

        for (idx in tickValues.indices) {
            if (idx % skipEveryNLabel != 0) {
                continue
            }

            val tickValue = tickValues[idx]
            val value = scaler.scaleValue(tickValue)

            // Band labels use a fixed 6.0 offset. Others clear the tick and its padding, and top
            // or left axes subtract the offset from the plot-side edge.
            val tickOffset = if (isBand) 6.0 else config.tickSize + config.tickPadding
            val tickPositionDelta = if (config.layoutPosition.isTop() || config.layoutPosition.isLeft())  -tickOffset else tickOffset

            val x =  when(config.layoutPosition){
                LayoutPosition.Top, LayoutPosition.Bottom -> value
                LayoutPosition.Right -> tickPositionDelta
                LayoutPosition.Left -> drawingZone.contentWidth + tickPositionDelta
            }

            val y = when(config.layoutPosition){
                LayoutPosition.Right, LayoutPosition.Left -> value
                LayoutPosition.Top -> drawingZone.contentHeight  + tickPositionDelta
                LayoutPosition.Bottom -> tickPositionDelta
            }

            // Labels whose anchor falls outside the zone are skipped rather than clipped.
            if (!(x >= 0.0 && y >= 0.0 && x <= drawingZone.contentWidth && y <= drawingZone.contentHeight)) {
                continue
            }

            drawingZone.group {
                transform{
                    translate(x, y)
                    rotate(labelRotation.rad)
                }

                text {
                    hAlign = actualHAlign
                    vAlign = actualVAlign
                    textContent = formatter(tickValue)
                    textColor = config.fontColor

                    fontFamily = config.fontFamily
                    fontSize = config.fontSize
                    fontStyle = config.fontStyle
                    fontWeight = config.fontWeight
                }
            }
        }
    }

    private fun drawTitle(drawingZone: DrawingZone) {
        if (! config.enableTitle) return

        if (title == null || title.isBlank()) return

        drawingZone.group {
            group {
                transform {
                    // Top and bottom titles are centred on the outer edge. Side titles are turned
                    // 90° toward the outside, +90° on the right and -90° on the left.
                    when(config.layoutPosition){
                        LayoutPosition.Top -> translate(drawingZone.contentWidth/2, 0.0)
                        LayoutPosition.Right -> {
                            translate(drawingZone.contentWidth, drawingZone.contentHeight / 2)
                            rotate(PI / 2)
                        }
                        LayoutPosition.Bottom -> {
                            translate(drawingZone.contentWidth / 2, drawingZone.contentHeight)
                        }
                        LayoutPosition.Left -> {
                            translate(0.0, drawingZone.contentHeight / 2)
                            rotate(-PI / 2)
                        }
                    }
                }

                text {
                    textColor = config.fontColor
                    vAlign = if (config.layoutPosition.isBottom()) TextVAlign.BASELINE else TextVAlign.HANGING
                    hAlign = TextHAlign.MIDDLE
                    textContent = title

                    textColor = config.fontColor
                    fontFamily = config.fontFamily
                    fontSize = config.fontSize
                    fontStyle = config.fontStyle
                    fontWeight = config.fontWeight
                }
            }
        }
    }

    private fun drawTicks(drawingZone: DrawingZone) {
        // Ticks are drawn only when both a stroke and a stroke width are configured.
        if (!config.enableTicks || config.tickStroke == null || config.tickStrokeWidth == null) return

        // On band axes each tick moves back half of a slightly shortened step to a band edge. One
        // extra tick a step after the last one closes the final band.
        val bandMargin = if (isBand) { with(scaler as Axis<*, VALUE>) { (scale as BandScale<VALUE>).step - 1.0e-6 } } else { 0.0 }
        val tickPositionDelta = if (config.layoutPosition.isTop() || config.layoutPosition.isLeft()) -config.tickSize else config.tickSize

        var lastAxePosition = 0.0
        val tickValues = scaler.tickValues
        tickValues.forEach { tick ->
            val delta = if (isBand) bandMargin / 2 else 0.0
            val axePosition = scaler.scaleValue(tick) - delta
            lastAxePosition = axePosition
            drawATick(drawingZone, axePosition, config.layoutPosition,  tickPositionDelta)
        }

        if (isBand) {
            drawATick(drawingZone, lastAxePosition + bandMargin, config.layoutPosition,  tickPositionDelta)
        }
    }

    private fun drawATick(drawingZone: DrawingZone, pos: Double, lp: LayoutPosition, tickPositionDelta: Double) {
        // Positions outside the zone along the axis are dropped. Each tick starts at the
        // plot-facing edge and extends by tickPositionDelta, which is negative for top and left
        // axes.
        if(!(pos >= 0 &&
                (  (lp.isTopOrBottom() && pos <= drawingZone.contentWidth) ||
                        (lp.isLeftOrRight() && pos <= drawingZone.contentHeight)
                        ))) return
        drawingZone.line {
            x1 = if(lp.isLeft()) drawingZone.contentWidth else if(lp.isRight()) 0.0 else pos
            x2 = if(lp.isLeft()) drawingZone.contentWidth+tickPositionDelta else if(lp.isRight()) tickPositionDelta else pos
            y1 = if(lp.isTop()) drawingZone.contentHeight else if(lp.isBottom()) 0.0 else pos
            y2 = if(lp.isTop()) drawingZone.contentHeight+tickPositionDelta else if(lp.isBottom()) tickPositionDelta else pos

            stroke = config.tickStroke
            strokeWidth = config.tickStrokeWidth
        }
    }

    /**
     * indexOfFirst gives -1 when no earlier even value is found, and (-1 + 2) % 2 = 1. Index 0
     * gives 0 and index 3 gives 1, so the parity follows the first tick that was painted before.
     * The new painted set is stored for the next call.
     */
    private fun findFirstEventTick(ticks: List<VALUE>): Int {
        val foundedIdx = ticks.indexOfFirst { evenValues.contains(it) }
        val firstEvenIdx = (foundedIdx + 2) % 2
        evenValues = (firstEvenIdx until ticks.size step 2).map { ticks[it] }
        return firstEvenIdx

    }

    /**
     * Side axes change alignment only at a rotation of 75° or more, while top and bottom axes
     * change it at 15° or more.
     */
    private fun changeAlignmentV(rotation: Angle) = rotation.deg.absoluteValue >= 75
    private fun changeAlignmentH(rotation: Angle) = rotation.deg.absoluteValue >= 15

    /**
     * Beyond those thresholds, rotated labels anchor at their end instead of their centre. For
     * example, a bottom label at -45° is right-aligned and middle-aligned, so the text ends at its
     * tick.
     */
    private fun defaultVAlign(rotation: Angle) = when (config.layoutPosition) {
        LayoutPosition.Top -> if (changeAlignmentH(rotation)) TextVAlign.MIDDLE else TextVAlign.BASELINE
        LayoutPosition.Bottom -> if (changeAlignmentH(rotation)) TextVAlign.MIDDLE else TextVAlign.HANGING
        LayoutPosition.Right -> if (changeAlignmentV(rotation)) TextVAlign.HANGING else TextVAlign.MIDDLE
        LayoutPosition.Left -> if (changeAlignmentV(rotation)) TextVAlign.BASELINE else TextVAlign.MIDDLE
    }

    private fun defaultHAlign(rotation: Angle) = when (config.layoutPosition) {
        LayoutPosition.Top -> if (changeAlignmentH(rotation)) TextHAlign.LEFT else TextHAlign.MIDDLE
        LayoutPosition.Bottom -> if (changeAlignmentH(rotation)) TextHAlign.RIGHT else TextHAlign.MIDDLE
        LayoutPosition.Right -> if (changeAlignmentV(rotation)) TextHAlign.MIDDLE else TextHAlign.LEFT
        LayoutPosition.Left -> if (changeAlignmentV(rotation)) TextHAlign.MIDDLE else TextHAlign.RIGHT
    }
}
