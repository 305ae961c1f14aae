/*
 * Checks how charts render and respond to input by building them into a 400 by 300 VizContainer
 * and walking the node tree it produces. Rectangles, paths, point groups and text nodes are picked
 * out by the fill or stroke colours of the chart's mark config. They are compared by ratios and
 * relative positions rather than exact pixels. Interaction tests send pointer and wheel events to
 * the first viz and record what the chart's listeners receive. Further tests cover stacking, zoom
 * limits and reset, and the refusal of a side position for a horizontal axis.
 */
package io.dorlelio.charts

import io.dorlelio.charts.chart.chart
import io.dorlelio.charts.chart.discrete
import io.dorlelio.charts.chart.mark.area
import io.dorlelio.charts.chart.mark.bar
import io.dorlelio.charts.chart.mark.boxPlot
import io.dorlelio.charts.chart.mark.Stacking
import io.dorlelio.charts.chart.mark.plot
import io.dorlelio.charts.chart.quantitative
import io.dorlelio.charts.chart.temporal
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.LegendVisibility
import io.dorlelio.charts.core.PanMode
import io.dorlelio.charts.core.SelectionMode
import io.dorlelio.charts.core.ZoomMode
import io.dorlelio.charts.event.HighlightEvent
import io.dorlelio.charts.event.PanEvent
import io.dorlelio.charts.event.SelectEvent
import io.dorlelio.charts.event.ZoomEvent
import io.dorlelio.geom.Point
import io.dorlelio.geom.Size
import io.dorlelio.viz.GroupNode
import io.dorlelio.viz.KMouseDown
import io.dorlelio.viz.KMouseEvent
import io.dorlelio.viz.KMouseMove
import io.dorlelio.viz.KMouseUp
import io.dorlelio.viz.KZoom
import io.dorlelio.viz.KZoomEvent
import io.dorlelio.viz.Node
import io.dorlelio.viz.PathNode
import io.dorlelio.viz.RectNode
import io.dorlelio.viz.TextNode
import io.dorlelio.viz.TransformStep
import io.dorlelio.viz.VizContainer
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChartTest {

    data class Sale(val region: String, val month: String, val amount: Double)
    data class Box(val name: String, val q1: Double, val median: Double, val q3: Double)
    data class Reading(val at: Instant, val value: Double)

    /**
     * Amounts 10, 30 and 20 give the height ratios 3 and 2 that the bar test asserts.
     */
    private val sales = listOf(Sale("North", "Jan", 10.0), Sale("North", "Feb", 30.0), Sale("North", "Mar", 20.0))

    /**
     * Returns the node and all its descendants in depth-first pre-order; a node that is not a
     * GroupNode contributes only itself.
     */
    private fun all(n: Node): List<Node> = listOf(n) + ((n as? GroupNode)?.children?.flatMap { all(it) } ?: emptyList())
    /**
     * Every viz's root is flattened, so nodes from all vizs in the container are searched
     * together.
     */
    private fun VizContainer.nodes() = vizs.flatMap { all(it.root) }

    @Test
    fun barChartDrawsOneBarPerCategoryInProportionFromTheBaseline() {
        val viz = VizContainer(Size(400.0, 300.0))
        val chart = viz.chart(sales) { bar(discrete({ it.domain.month }), quantitative({ it.domain.amount })) }

        // There is one series, so its bars carry the first fill. Sorting by x puts them in data
        // order: Jan, Feb, Mar.
        val bars = viz.nodes().filterIsInstance<RectNode>().filter { it.fill == chart.config.mark.fills[0] }.sortedBy { it.x }
        assertEquals(3, bars.size)
        // Heights are proportional to the amounts from a zero baseline: 30/10 = 3 and 20/10 = 2.
        assertEquals(3.0, bars[1].height / bars[0].height, 1e-6)
        assertEquals(2.0, bars[2].height / bars[0].height, 1e-6)
        // Equal bottom edges show that the bars share one baseline.
        assertEquals(bars[0].y + bars[0].height, bars[2].y + bars[2].height, 1e-6)
    }

    @Test
    fun boxPlotDrawsEachBoxFromLowerToUpperQuartile() {
        val viz = VizContainer(Size(400.0, 300.0))
        // Box A spans 10 to 20, a height of 10, and B spans 20 to 40, a height of 20, giving the
        // ratio of 2 asserted below.
        val boxes = listOf(Box("A", 10.0, 15.0, 20.0), Box("B", 20.0, 30.0, 40.0))
        val chart = viz.chart(boxes) {
            boxPlot(discrete({ it.domain.name }), quantitative({ it.domain.median })) {
                minimum = { it.domain.q1 - 5 }
                maximum = { it.domain.q3 + 5 }
                lowerQuartile = { it.domain.q1 }
                upperQuartile = { it.domain.q3 }
            }
        }

        // The destructuring takes the first two rectangles with the first fill in x order, A then
        // B.
        val (a, b) = viz.nodes().filterIsInstance<RectNode>().filter { it.fill == chart.config.mark.fills[0] }.sortedBy { it.x }
        assertEquals(2.0, b.height / a.height, 1e-6)
        // B's lower quartile (20) is A's upper quartile
        assertEquals(a.y, b.y + b.height, 1e-6)
    }

    @Test
    fun areaChartFillsBetweenTheValuesAndTheBaseline() {
        val viz = VizContainer(Size(400.0, 300.0))
        val chart = viz.chart(sales) { area(discrete({ it.domain.month }), quantitative({ it.domain.amount })) }

        // single() fails unless exactly one path carries the first fill.
        val area = viz.nodes().filterIsInstance<PathNode>().single { it.fill == chart.config.mark.fills[0] }
        // Only the y of MoveTo and LineTo commands is kept; all other commands are skipped.
        val ys = area.commands.mapNotNull {
            (it as? PathNode.Command.MoveTo)?.y ?: (it as? PathNode.Command.LineTo)?.y
        }
        // Six points: three along the values, then three back along the baseline.
        assertEquals(6, ys.size)
        // values 10, 30, 20: the higher the value, the smaller y
        assertTrue(ys[1] < ys[2] && ys[2] < ys[0])
        // then back along the baseline, below every value
        assertEquals(1, ys.subList(3, 6).distinct().size)
        // Screen y grows downward, so a larger y means lower on screen.
        assertTrue(ys[3] > ys[0])
        // The path ends with Close, which joins the baseline back to the first value.
        assertEquals(PathNode.Command.Close, area.commands.last())
    }

    @Test
    fun valuesBelowTheBaselineStayInsideThePlot() {
        // -30 lies below the zero baseline; the test checks it is still drawn inside the 300 px
        // height.
        val data = listOf(Sale("North", "Jan", 10.0), Sale("North", "Feb", -30.0), Sale("North", "Mar", 20.0))
        val areaViz = VizContainer(Size(400.0, 300.0))
        val areaChart = areaViz.chart(data) { area(discrete({ it.domain.month }), quantitative({ it.domain.amount })) }
        val area = areaViz.nodes().filterIsInstance<PathNode>().single { it.fill == areaChart.config.mark.fills[0] }
        val ys = area.commands.mapNotNull { (it as? PathNode.Command.MoveTo)?.y ?: (it as? PathNode.Command.LineTo)?.y }
        // -30 is the lowest point drawn, and within the chart
        assertEquals(ys.max(), ys[1], 1e-6)
        // ys.toString() is the failure message, showing every y when the check fails.
        assertTrue(ys.toString(), ys[1] <= 300.0)

        val barViz = VizContainer(Size(400.0, 300.0))
        val barChart = barViz.chart(data) { bar(discrete({ it.domain.month }), quantitative({ it.domain.amount })) }
        val bars = barViz.nodes().filterIsInstance<RectNode>().filter { it.fill == barChart.config.mark.fills[0] }.sortedBy { it.x }
        // the bar below zero reaches lowest, within the chart, and is 3 times the first one
        assertTrue(bars.toString(), bars[1].y + bars[1].height <= 300.0 && bars.all { it.y + it.height <= bars[1].y + bars[1].height + 1e-6 })
        // |-30| / 10 = 3, so a negative bar keeps its length proportional to the first bar.
        assertEquals(3.0, bars[1].height / bars[0].height, 1e-6)
    }

    @Test
    fun scatterChartPlacesDataOnATemporalAxisInTimeOrder() {
        val viz = VizContainer(Size(400.0, 300.0))
        // The readings are out of order; by time they are Jan 1, 2 and 3 with values 1, 3 and 5.
        val readings = listOf(
            Reading(Instant.parse("2024-01-03T00:00:00Z"), 5.0),
            Reading(Instant.parse("2024-01-01T00:00:00Z"), 1.0),
            Reading(Instant.parse("2024-01-02T00:00:00Z"), 3.0)
        )
        val chart = viz.chart(readings) { plot(temporal({ it.domain.at }), quantitative({ it.domain.value })) }

        val stroke = chart.config.mark.strokeColors[0]
        // Each point is a group positioned by a single Translate, with a path child stroked in the
        // first stroke colour.
        val points = viz.nodes().filterIsInstance<GroupNode>()
            .filter { g -> g.children.any { it is PathNode && it.stroke == stroke } }
            .map { it.transform!!.steps.single() as TransformStep.Translate }
            .sortedBy { it.x }
        assertEquals(3, points.size)
        // The readings are one day apart, so the gaps along x are equal.
        assertEquals(points[1].x - points[0].x, points[2].x - points[1].x, 1e-6)
        // Values 1 < 3 < 5 place the points higher each time, so y decreases.
        assertTrue(points[0].y > points[1].y && points[1].y > points[2].y)
    }

    @Test
    fun pointerAndWheelInputReachTheHighlightSelectZoomAndPanListeners() {
        val viz = VizContainer(Size(400.0, 300.0))
        val chart = viz.chart(sales) {
            config {
                events {
                    selectionMode = SelectionMode.Single
                    zoomMode = ZoomMode.XY
                    panMode = PanMode.XY
                }
            }
            // x is the datum's index in the data, so the three points spread evenly across the
            // plot.
            plot(quantitative({ it.indexInData.toDouble() }), quantitative({ it.domain.amount }))
        }
        val highlights = mutableListOf<HighlightEvent<Sale>>()
        val selects = mutableListOf<SelectEvent<Sale>>()
        val zooms = mutableListOf<ZoomEvent>()
        val pans = mutableListOf<PanEvent>()
        chart.onHighlight { highlights += it }
        chart.onSelect { selects += it }
        chart.onZoom { zooms += it }
        chart.onPan { pans += it }
        val surface = viz.vizs.first()
        val center = Point(200.0, 150.0)

        // A pointer move at the centre highlights exactly one datum.
        surface.emit(KMouseMove.PointerMoveEventListener, KMouseEvent(center))
        assertEquals(1, highlights.single().data.size)

        // A drag from corner to corner covers the whole plot; with SelectionMode.Single the one
        // select event carries one datum.
        surface.emit(KMouseDown.PointerDownEventListener, KMouseEvent(Point(0.0, 0.0)))
        surface.emit(KMouseMove.PointerMoveEventListener, KMouseEvent(Point(399.0, 299.0)))
        surface.emit(KMouseUp.PointerUpEventListener, KMouseEvent(Point(399.0, 299.0)))
        assertEquals(1, selects.single().data.size)

        // One wheel step at the centre gives a factor of 1.1 on x, and the chart's x ratio goes
        // from 1.0 to 1.1.
        surface.emit(KZoom.ZoomEventListener, KZoomEvent(center, 40.0))
        assertEquals(1.1, zooms.single().zoomFactorX, 1e-9)
        assertEquals(1.1, chart.zoom.xZoom.ratio, 1e-9)

        // With the alt key held, a press starts a pan; moving 20 px right changes x only, so panX
        // is positive and panY is zero.
        surface.emit(KMouseDown.PointerDownEventListener, KMouseEvent(center, altKey = true))
        surface.emit(KMouseMove.PointerMoveEventListener, KMouseEvent(Point(220.0, 150.0)))
        assertTrue(pans.single().panX > 0)
        assertEquals(0.0, pans.single().panY, 1e-9)
    }

    @Test
    fun titleLegendAndTooltipFollowTheirConfiguration() {
        val viz = VizContainer(Size(400.0, 300.0))
        // The fourth datum, at index 3, is South's Jan sale, which is highlighted below.
        val data = sales + Sale("South", "Jan", 15.0)
        val chart = viz.chart(data) {
            title = "Sales by region"
            series = discrete({ it.domain.region })
            config { legend.show = LegendVisibility.Show }
            legend { title = "Regions" }
            tooltip { formatter = { "${it.domain.region} ${it.domain.month}: ${it.domain.amount}" } }
            bar(discrete({ it.domain.month }), quantitative({ it.domain.amount }))
        }
        fun texts() = viz.nodes().filterIsInstance<TextNode>().map { it.textContent }

        // The title, the legend title and both series names are all drawn as text.
        assertTrue(texts().containsAll(listOf("Sales by region", "Regions", "North", "South")))
        // The tooltip text from the formatter appears only after a datum is highlighted.
        assertTrue("South Jan: 15.0" !in texts())
        chart.highlightData(listOf(chart.dataset.data[3]))
        assertTrue("South Jan: 15.0" in texts())
    }

    @Test
    fun stackedBarsStartWhereTheSeriesBelowEnds() {
        val viz = VizContainer(Size(400.0, 300.0))
        val chart = viz.chart(sales + Sale("South", "Jan", 15.0)) {
            series = discrete({ it.domain.region })
            bar(discrete({ it.domain.month }), quantitative({ it.domain.amount })) { stacking = Stacking.Stacked }
        }
        val fills = chart.config.mark.fills
        val rects = viz.nodes().filterIsInstance<RectNode>()
        // North has three bars; the one with the smallest x is Jan, the month South shares.
        val northJan = rects.filter { it.fill == fills[0] }.minBy { it.x }
        val southJan = rects.single { it.fill == fills[1] }
        assertEquals(northJan.x, southJan.x, 1e-6)
        // South's Jan bar sits on top of North's: its bottom edge is North's top edge.
        assertEquals(northJan.y, southJan.y + southJan.height, 1e-6)
        // 15 / 10 = 1.5, so stacked heights stay proportional to the amounts.
        assertEquals(1.5, southJan.height / northJan.height, 1e-6)
    }

    @Test
    fun zoomStaysWithinTheConfiguredRatiosAndViewResetUndoesIt() {
        val viz = VizContainer(Size(400.0, 300.0))
        val chart = viz.chart(sales) { plot(quantitative({ it.indexInData.toDouble() }), quantitative({ it.domain.amount })) }

        // Requested factors of 100 and 0.001 end at ratios of 10 and 0.1, so each ratio is kept
        // within 0.1 to 10.
        chart.zoom(0.5, 0.5, 100.0, 0.001)
        assertEquals(10.0, chart.zoom.xZoom.ratio, 1e-9)
        assertEquals(0.1, chart.zoom.yZoom.ratio, 1e-9)
        // viewReset brings the x ratio back to 1.0.
        chart.viewReset()
        assertEquals(1.0, chart.zoom.xZoom.ratio, 1e-9)
    }

    /**
     * Placing the x axis on the left side throws IllegalArgumentException, which this test
     * expects.
     */
    @Test(expected = IllegalArgumentException::class)
    fun aHorizontalAxisCannotBePlacedOnASide() {
        VizContainer(Size(400.0, 300.0)).chart(sales) {
            bar(discrete({ it.domain.month }), quantitative({ it.domain.amount })) { x { layoutPosition = LayoutPosition.Left } }
        }
    }
}
