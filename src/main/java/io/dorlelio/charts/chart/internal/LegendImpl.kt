/*
 * Sizes and draws a chart legend from the dataset's series. getSize reserves the legend box's
 * width on left or right positions and its height otherwise. checkAndDrawLegend clears its zone,
 * places the same box and draws a background rect, an optional bold title and one entry per
 * series. Both go through boxSize, which recomputes entries and text widths on each call, so
 * changes to title or config between calls are picked up. When displayed is false, nothing is
 * reserved or drawn.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.Legend
import io.dorlelio.charts.chart.mark.HasLegendDecorator
import io.dorlelio.charts.chart.mark.Mark
import io.dorlelio.charts.config.LegendConfig
import io.dorlelio.charts.core.ChartDSL
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.core.Labelled
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.LegendLayout
import io.dorlelio.charts.core.LegendPosition
import io.dorlelio.charts.core.LegendVisibility
import io.dorlelio.charts.core.internal.d2vMeasureText
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.charts.layout.ComponentSize
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Point
import io.dorlelio.geom.Size
import io.dorlelio.viz.FontWeight
import io.dorlelio.viz.TextHAlign
import io.dorlelio.viz.TextVAlign

/**
 * The legend: one entry per series, the first mark's legend decorator then the series name, in a
 * row on the top and bottom, in a column on the sides; a floating legend sits in the top-right
 * corner of the display zone.
 */
@ChartDSL
internal class LegendImpl<DOMAIN>(
    private val chart: Chart<DOMAIN>,
    private val dataset: Dataset<DOMAIN>,
    val config: LegendConfig,
    private val firstMarkWithLegend: Mark<DOMAIN>?
) : Legend<DOMAIN> {

    /**
     * A blank title takes no line and draws nothing.
     */
    override var title: String = ""

    /**
     * Space left of each name for the mark's legend decorator.
     */
    private val symbolWidth = 15.0
    /**
     * Used only between entries in a row, not in a column.
     */
    private val entryGap = 10.0

    /**
     * Shown when asked, or in Auto mode when there is more than one series.
     */
    val displayed: Boolean
        get() = when (config.show) {
            LegendVisibility.Show -> true
            LegendVisibility.Hide -> false
            // Auto shows the legend only when a series dimension is set and the data has more than
            // one series.
            LegendVisibility.Auto -> dataset.seriesSet && !dataset.singleSeries
        }

    private val horizontal: Boolean
        get() = when (config.layout) {
            LegendLayout.Horizontal -> true
            LegendLayout.Vertical -> false
            // Auto is horizontal only for positions whose layout is top or bottom. A position with
            // no layout (toLayout null) falls back to vertical.
            LegendLayout.Auto -> config.position.toLayout()?.isTopOrBottom() ?: false
        }

    @Suppress("UNCHECKED_CAST")
    private fun seriesName(datum: Datum<DOMAIN>): String {
        // The series dimension is treated as discrete over any value. The name is its formatter's
        // output, else a Labelled label, else toString, which gives "null" for a null value.
        val value = (dataset.series as Discrete<DOMAIN, Any?>)(datum)
        return (dataset.series as Discrete<DOMAIN, Any?>).formatter?.invoke(value)
            ?: (value as? Labelled)?.label ?: value.toString()
    }

    private val entries: List<Pair<Datum<DOMAIN>, String>>
        get() = dataset.dataBySeries.mapNotNull { it.firstOrNull() }.map { it to seriesName(it) }

    /**
     * For example, fontSize 12 gives 12 * 1.2 + 4 = 18.4 per line.
     */
    private val lineHeight: Double get() = config.fontSize * 1.2 + 4

    private fun entryWidth(name: String) = symbolWidth + d2vMeasureText(name, config).width

    private fun titleLines() = if (title.isBlank()) 0 else 1

    private fun boxSize(): Size {
        val e = entries
        val titleWidth = if (title.isBlank()) 0.0 else d2vMeasureText(title, config).width
        // In a row: entry widths plus gaps between them, e.g. 40, 50 and 60 give 150 + 2 * 10 =
        // 170. The gap count is clamped so no entries gives 0, not -10. In a column: the widest
        // entry, or 0.
        val contentWidth = if (horizontal) e.sumOf { entryWidth(it.second) } + entryGap * (e.size - 1).coerceAtLeast(0)
        else e.maxOfOrNull { entryWidth(it.second) } ?: 0.0
        // A titled vertical legend with 3 entries takes 1 + 3 = 4 lines; a horizontal one takes 1
        // + 1 = 2.
        val lines = titleLines() + if (horizontal) 1 else e.size
        return Size(maxOf(contentWidth, titleWidth) + config.padding.horizontalPadding, lines * lineHeight + config.padding.verticalPadding)
    }

    fun getSize(totalSize: Size): ComponentSize {
        if (!displayed) return ComponentSize()
        val box = boxSize()
        // Only one side is reserved: width on left and right, height for every other position,
        // including one whose toLayout is null.
        return ComponentSize(if (config.position.toLayout()?.isLeftOrRight() == true) Size(box.width, 0.0) else Size(0.0, box.height))
    }

    fun checkAndDrawLegend(drawingZone: DrawingZone) {
        // Cleared before the visibility check, so a hidden legend leaves its zone empty.
        drawingZone.clear()
        if (!displayed) return
        val box = boxSize()
        val origin = when (config.position) {
            // Floating boxes sit at the top-right corner without clamping, so a box wider than the
            // zone starts at a negative x.
            LegendPosition.Floating -> Point(drawingZone.contentWidth - box.width, 0.0)
            else -> Point(
                if (config.position.toLayout() == LayoutPosition.Left) 0.0 else (drawingZone.contentWidth - box.width).coerceAtLeast(0.0) / (if (config.position.toLayout()!!.isTopOrBottom()) 2 else 1),
                if (config.position.toLayout()!!.isTopOrBottom()) 0.0 else (drawingZone.contentHeight - box.height).coerceAtLeast(0.0) / 2
            )
        }
        drawingZone.rect {
            x = origin.x
            y = origin.y
            width = box.width
            height = box.height
            fill = config.backgroundColor
            stroke = config.strokeColor
            strokeWidth = config.strokeWidth
        }
        // Content starts inside the left and top padding.
        var x = origin.x + config.padding.left
        var y = origin.y + config.padding.top
        if (title.isNotBlank()) {
            // The title is centred vertically in the first line, and entries start one line lower.
            drawText(x, y + lineHeight / 2, title, FontWeight.BOLD)
                .invoke(drawingZone)
            y += lineHeight
        }
        entries.forEach { (datum, name) ->
            (firstMarkWithLegend as? HasLegendDecorator<DOMAIN>)?.legendDecorator?.invoke(datum, Point(x + 5, y + lineHeight / 2 + 2), drawingZone)
            drawText(x + symbolWidth, y + lineHeight / 2, name, config.fontWeight).invoke(drawingZone)
            // Rows advance x by the entry width plus the gap; columns advance y by one line.
            if (horizontal) x += entryWidth(name) + entryGap else y += lineHeight
        }
    }

    /**
     * Returns a drawing function instead of drawing, and callers apply it at once with invoke.
     */
    private fun drawText(tx: Double, ty: Double, content: String, weight: FontWeight): (DrawingZone) -> Unit = { zone ->
        zone.text {
            x = tx
            y = ty
            hAlign = TextHAlign.LEFT
            vAlign = TextVAlign.MIDDLE
            textContent = content
            textColor = config.fontColor
            fontSize = config.fontSize
            fontFamily = config.fontFamily
            fontWeight = weight
            fontStyle = config.fontStyle
        }
    }
}
