/*
 * Draws a chart tooltip as a framed box with a pointer triangle, an optional bold title and a body
 * text, placed beside a zone. display clears the drawing zone, picks the content, measures it and
 * sizes the frame. findAnchorPointAndLayout tries other sides of the zone when the frame would
 * leave the content area. display then clamps the frame's position, and drawTooltipFrame and
 * drawText paint the result. All the geometry depends on the shared sizes pointerSize,
 * semiPointerSize and interSpace.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.Tooltip
import io.dorlelio.charts.chart.mark.TooltipPosition
import io.dorlelio.charts.config.TooltipConfig
import io.dorlelio.charts.core.ChartDSL
import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.Zone
import io.dorlelio.charts.core.copyFont
import io.dorlelio.charts.core.internal.d2vMeasureText as measureText
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.color.Color
import io.dorlelio.color.ColorOrGradient
import io.dorlelio.geom.Point
import io.dorlelio.geom.RectGeom
import io.dorlelio.viz.FontWeight
import io.dorlelio.viz.TextHAlign
import io.dorlelio.viz.TextVAlign
import kotlin.math.max
import kotlin.math.min

@ChartDSL
class TooltipImpl<DOMAIN>(val config: TooltipConfig) : Tooltip<DOMAIN> {

    override var formatter: ((Datum<DOMAIN>) -> String)? = null
    /**
     * Vertical gap between the title and the body, added to the height only when a title is
     * present.
     */
    private var interSpace = 4.0
    private val pointerSize = 8.0
    private val semiPointerSize = pointerSize / 2
    /**
     * Used only to measure the title; the title itself is drawn with the config font and a BOLD
     * weight.
     */
    private val titleFont = copyFont(config).apply { fontWeight = FontWeight.BOLD }

    internal fun display(datum: Datum<DOMAIN>?, ttp: TooltipPosition?, title: String?, text: String?, drawingZone: DrawingZone) {
        // Clearing comes before the early returns, so hiding the tooltip or having no content
        // still removes the previous drawing.
        drawingZone.clear()
        if (ttp == null || !config.show || datum == null) {
            return
        }

        // A set formatter takes precedence over the text argument.
        val content = formatter?.invoke(datum) ?: text
        if (content.isNullOrBlank()) {
            return
        }

        // measure
        val titleSize = title?.let { measureText(title, titleFont) }
        val textSize = measureText(content, config)

        // create TooltipFrame
        val width = max(titleSize?.width ?: 0.0, textSize.width) + config.padding.horizontalPadding
        // Example: body height 12, vertical padding 8, title height 14 and interSpace 4 give 12 +
        // 8 + 18 = 38.
        val height = textSize.height + config.padding.verticalPadding + (title?.let { titleSize!!.height + interSpace } ?: 0.0)

        // The pointer size is added to both dimensions so the arrow counts toward fitting. When no
        // side fits, the requested layout is kept.
        val (zoneAnchorPoint, zoneLayoutPosition) = findAnchorPointAndLayout(drawingZone, width + pointerSize, height + pointerSize, ttp.zone, ttp.layout) ?: Pair(ttp.zone.getAnchorPoint(ttp.layout), ttp.layout)

        // The frame is centred horizontally for Top and Bottom, and sits one pointer length beside
        // the anchor for Left and Right. It is clamped so it may overhang each edge by at most
        // half a pointer. Example: a Top layout at anchor x 10 with width 60 gives 10 - 30 = -20,
        // which is clamped to -4.
        val x = max(-semiPointerSize, min(drawingZone.contentWidth - width + semiPointerSize, zoneAnchorPoint.x - when {
            zoneLayoutPosition.isTopOrBottom() -> width / 2
            zoneLayoutPosition.isLeft() -> width + pointerSize
            else -> -pointerSize
        }))

        // Same rule on the vertical axis: centred for Left and Right, and offset by the height
        // plus the pointer above the anchor for Top.
        val y = max(-semiPointerSize, min(drawingZone.contentHeight - height + semiPointerSize, zoneAnchorPoint.y - when {
            zoneLayoutPosition.isLeftOrRight() -> height / 2
            zoneLayoutPosition.isTop() -> height + pointerSize
            else -> -pointerSize
        }))

        val tooltipFrame = RectGeom(x, y, width, height)
        drawTooltipFrame(drawingZone, tooltipFrame, zoneAnchorPoint, zoneLayoutPosition, 0.0, config.strokeColor, config.strokeWidth, config.backgroundColor)

        // put title / text inside
        val tx = tooltipFrame.x + config.padding.left
        val ty = tooltipFrame.y + config.padding.top

        if (title != null) {
            // Uses the body's text height as the row height, so the title is centred half a body
            // line below ty.
            drawText(drawingZone, tx, ty, 0, textSize.height, title, FontWeight.BOLD)
        }

        // The body starts below the title plus interSpace, or at ty when there is no title.
        drawText(drawingZone, tx, ty + (title?.let { titleSize!!.height + interSpace } ?: 0.0), 0, textSize.height, content, config.fontWeight)
    }

    /**
     * Tries at most four alternatives before returning null. Even recursion depths flip to the
     * opposite side, and odd depths switch to Top or Right. Example from Right: Left, then Top,
     * then Bottom, then Right at depth 4, which returns null.
     */
    private fun findAnchorPointAndLayout(drawingZone: DrawingZone, width: Double, height: Double, zone: Zone, layout: LayoutPosition, recursion: Int = 0): Pair<Point, LayoutPosition>? {
        val anchorPoint = zone.getAnchorPoint(layout)
        if (recursion > 3) {
            return null
        }

        // Only the axis that the current side extends along is checked.
        if (layout.isRight() && anchorPoint.x + width > drawingZone.contentWidth) {
            return findAnchorPointAndLayout(drawingZone, width, height, zone, if (recursion % 2 == 0) LayoutPosition.Left else LayoutPosition.Top, recursion + 1)
        } else if (layout.isLeft() && anchorPoint.x - width < 0) {
            return findAnchorPointAndLayout(drawingZone, width, height, zone, if (recursion % 2 == 0) LayoutPosition.Right else LayoutPosition.Top, recursion + 1)
        } else if (layout.isTop() && anchorPoint.y - height < 0) {
            return findAnchorPointAndLayout(drawingZone, width, height, zone, if (recursion % 2 == 0) LayoutPosition.Bottom else LayoutPosition.Right, recursion + 1)
        } else if (layout.isBottom() && anchorPoint.y + height > drawingZone.contentHeight) {
            return findAnchorPointAndLayout(drawingZone, width, height, zone, if (recursion % 2 == 0) LayoutPosition.Top else LayoutPosition.Right, recursion + 1)
        } else {
            return Pair(anchorPoint, layout)
        }
    }

    /**
     * Traces the rectangle clockwise from its top-left corner. A pointer triangle is inserted into
     * the edge facing the anchor; for example, a Bottom layout puts the frame below the anchor, so
     * the tip points up from the top edge.
     */
    private fun drawTooltipFrame(
            drawingZone: DrawingZone, rect: RectGeom, anchor: Point, lp: LayoutPosition, offset: Double,
            str: Color?, strW: Double?, fi: ColorOrGradient?
    ) {
            drawingZone.path {
                stroke = str
                fill = fi
                strokeWidth = strW

                with(rect) {
                    moveTo(left + offset, top + offset)
                    if (lp.isBottom()) {
                        // The triangle's base is pointerSize wide and centred on the anchor, and
                        // its tip lies pointerSize beyond the edge.
                        lineTo(anchor.x - semiPointerSize, top + offset)
                        lineTo(anchor.x, top + offset - pointerSize)
                        lineTo(anchor.x + semiPointerSize, top + offset)
                    }
                    lineTo(right + offset, top + offset)
                    if (lp.isLeft()) {
                        lineTo(right + offset, anchor.y - semiPointerSize)
                        lineTo(right + offset + pointerSize, anchor.y)
                        lineTo(right + offset, anchor.y + semiPointerSize)
                    }
                    lineTo(right + offset, bottom + offset)
                    if (lp.isTop()) {
                        lineTo(anchor.x + semiPointerSize, bottom + offset)
                        lineTo(anchor.x, bottom + offset + pointerSize)
                        lineTo(anchor.x - semiPointerSize, bottom + offset)
                    }
                    lineTo(left + offset, bottom + offset)
                    if (lp.isRight()) {
                        lineTo(left + offset, anchor.y + semiPointerSize)
                        lineTo(left + offset - pointerSize, anchor.y)
                        lineTo(left + offset, anchor.y - semiPointerSize)
                    }
                    lineTo(left + offset, top + offset)
                }

                closePath()
            }
    }

    private fun drawText(drawingZone: DrawingZone, x: Double, y: Double, index: Int, textHeight: Double, text: String, weight: FontWeight) {
            drawingZone.text {
                this.x = x
                // Puts the baseline reference at the middle of the row given by index. Index 0
                // gives y + textHeight / 2, which together with MIDDLE alignment centres the line
                // in its row.
                this.y = y + textHeight * (index + 0.5)
                vAlign = TextVAlign.MIDDLE
                hAlign = TextHAlign.LEFT
                textColor = config.fontColor
                fontSize = config.fontSize
                fontFamily = config.fontFamily
                // All font settings come from the config except the weight, which the caller
                // chooses.
                fontWeight = weight
                fontStyle = config.fontStyle
                textContent = text
            }
    }
}
