/*
 * Sizes and draws the chart title, with the text passed in at each call. getSize reserves a strip
 * as thick as the measured text height plus vertical padding, as width on left or right layouts
 * and height otherwise. drawTitle centres the text in the zone it is given. Both produce nothing
 * (empty size, cleared zone) when show is off or the title is null or blank.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.config.TitleConfig
import io.dorlelio.charts.core.ChartDSL
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.internal.d2vMeasureText
import io.dorlelio.charts.layout.ComponentSize
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Size
import io.dorlelio.viz.TextHAlign
import io.dorlelio.viz.TextVAlign
import kotlin.math.PI

/**
 * The chart title: it reserves one text line plus its padding on the side of [TitleConfig.layout]
 * and draws the text centred there (turned on the left and right sides).
 */
@ChartDSL
class TitleImpl(val config: TitleConfig, init: TitleImpl.() -> Unit = {}) {

    init {
        // Runs the builder lambda on this instance once config is set.
        init()
    }

    internal fun getSize(totalSize: Size, title: String?): ComponentSize {
        if (!config.show || title.isNullOrBlank()) return ComponentSize()
        // For example, a text height of 16 plus padding of 10 reserves 26.
        val thickness = d2vMeasureText(title, config).height + config.padding.verticalPadding
        return ComponentSize(if (config.layout.isLeftOrRight()) Size(thickness, 0.0) else Size(0.0, thickness))
    }

    internal fun drawTitle(drawingZone: DrawingZone, title: String?) {
        drawingZone.clear()
        if (!config.show || title.isNullOrBlank()) return
        drawingZone.group {
            transform {
                // Moving the origin to the zone's centre, together with middle alignment, centres
                // the text before any turn.
                translate(drawingZone.contentWidth / 2, drawingZone.contentHeight / 2)
                when (config.layout) {
                    // Left turns the text a quarter turn counter-clockwise, so it reads bottom to
                    // top; right turns it clockwise.
                    LayoutPosition.Left -> rotate(-PI / 2)
                    LayoutPosition.Right -> rotate(PI / 2)
                    else -> {}
                }
            }
            text {
                hAlign = TextHAlign.MIDDLE
                vAlign = TextVAlign.MIDDLE
                textContent = title
                textColor = config.fontColor
                fontSize = config.fontSize
                fontFamily = config.fontFamily
                fontWeight = config.fontWeight
                fontStyle = config.fontStyle
            }
        }
    }
}
