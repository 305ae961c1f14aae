/*
 * Draws a chart cursor at a given point into a drawing zone, which it clears on every call. The
 * cursor kind is resolved when the object is built and again whenever type is set, turning Auto
 * into a concrete kind from whether each axis dimension is discrete or continuous. Display checks
 * the vertical and horizontal flags of that kind separately. For each flag it draws a translucent
 * band one step wide on a banded scale, or else a stroked line.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.mark.Axis
import io.dorlelio.charts.config.CursorConfig
import io.dorlelio.charts.core.CursorType
import io.dorlelio.charts.deprecate.MoveToInternal
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.color.Colors
import io.dorlelio.geom.Point
import io.dorlelio.math.pct
import io.dorlelio.scale.BandedScale
import kotlin.math.max
import kotlin.math.min

@MoveToInternal
internal class CursorImpl<DOMAIN>(
    internal val xScaler: Axis<DOMAIN, *>,
    internal val yScaler: Axis<DOMAIN, *>,
    internal val config: CursorConfig
) {

    /**
     * Resolved form of type, kept apart so that type still reports what was set (such as Auto)
     * while drawing uses the concrete kind.
     */
    private var _type = computeType(config.type)

    var type: CursorType = config.type
        set(value) {
            field = value
            // Recomputing here keeps _type in step with type; without it a newly set value would
            // not change what is drawn.
            _type = computeType(value)
        }

    internal fun display(position: Point?, drawingZone: DrawingZone) {
        // Clearing before the early return means a null position or a hidden cursor erases
        // whatever cursor the previous call drew.
        drawingZone.clear()

        if (!config.show || position == null) return

        if (_type.isVertical) {
            val x = position.x

            when (val scaleX = xScaler.scale) {
                is BandedScale<*> -> {
                    // Centres the band on x: with step 40 and x 100, the band starts at 80.
                    val moveTo = x - scaleX.step / 2
                    // Both edges are clamped to 0..contentWidth, so a band hanging off an edge is
                    // cut short; x 10 with step 40 gives x1 0, x2 30, width 30.
                    val x1 = min(drawingZone.contentWidth, max(moveTo, 0.0))
                    val x2 = min(drawingZone.contentWidth, max(moveTo + scaleX.step, 0.0))
                    drawingZone.rect {
                        strokeWidth = null
                        stroke = null
                        fill = Colors.Web.gray.withAlpha(10.pct)
                        this.x = x1
                        y = 0.0
                        width = x2 - x1
                        height = drawingZone.contentHeight
                    }
                }
                else -> {
                    val lineWidth = config.strokeWidth
                    // If we are outside the drawing zone don't display any line.
                    if (x in 0.0..drawingZone.contentWidth) {
                        // Draw vertical line
                        drawingZone.line {
                            strokeWidth = lineWidth
                            stroke = config.strokeColor
                            x1 = x
                            x2 = x
                            y1 = 0.0
                            y2 = drawingZone.contentHeight
                        }
                    }
                }
            }
        }



        if (_type.isHorizontal) {
            val y = position.y

            when (val scaleY = yScaler.scale) {
                is BandedScale<*> -> {
                    // Same centring and clamping as the vertical band, applied to y and
                    // contentHeight.
                    val moveTo = y - scaleY.step / 2
                    val y1 = min(drawingZone.contentHeight, max(moveTo, 0.0))
                    val y2 = min(drawingZone.contentHeight, max(moveTo + scaleY.step, 0.0))
                    drawingZone.rect {
                        strokeWidth = null
                        stroke = null
                        fill = Colors.Web.gray.withAlpha(10.pct)
                        x = 0.0
                        this.y = y1
                        width = drawingZone.contentWidth
                        height = y2 - y1
                    }
                }
                else -> {
                    val lineWidth = config.strokeWidth
                    // If we are outside the drawing zone don't display any line.
                    if (y in 0.0..drawingZone.contentHeight) {
                        // Draw horizontal line
                        drawingZone.line {
                            strokeWidth = lineWidth
                            stroke = config.strokeColor
                            x1 = 0.0
                            x2 = drawingZone.contentWidth
                            y1 = y
                            y2 = y
                        }
                    }


                }
            }

        }
    }

    /**
     * Auto tests the y dimension first, so two discrete axes give Horizontal. Two continuous axes
     * give Crosshair, a continuous y with any other x gives Horizontal, and all remaining cases
     * give Vertical. Non-Auto values pass through unchanged.
     */
    private fun computeType(actualType: CursorType): CursorType {

        return if (actualType == CursorType.Auto) {
            when {
                yScaler.dimension.isDiscrete() -> CursorType.Horizontal
                xScaler.dimension.isDiscrete() -> CursorType.Vertical
                yScaler.dimension.isContinuous -> if (xScaler.dimension.isContinuous)
                    CursorType.Crosshair
                else CursorType.Horizontal
                else -> CursorType.Vertical
            }
        } else actualType
    }
}
