/*
 * Turns pointer and wheel input from the Viz into chart events: highlighting on move, rectangle
 * selection, drag zoom, wheel zoom and panning. The init block registers the listeners, and every
 * pointer position is first shifted into the selection layer's local coordinates by subtracting
 * its absolute position. A press picks the user action and anchors startMouse, each move redraws
 * the rubber-band rectangle and may push Pan, Highlight or Select events, and a release pushes the
 * final zoom, clears the layer and resets the gesture state. The trigger mode used for hit testing
 * is computed on first use and reused afterwards.
 */
package io.dorlelio.charts.event.internal

import io.dorlelio.charts.chart.internal.ChartImpl
import io.dorlelio.charts.chart.mark.MarkXY
import io.dorlelio.charts.config.EventConfig
import io.dorlelio.charts.core.PanMode
import io.dorlelio.charts.core.SelectionMode
import io.dorlelio.charts.core.TriggerMode
import io.dorlelio.charts.core.UserAction
import io.dorlelio.charts.core.ZoomMode
import io.dorlelio.charts.event.EventZone
import io.dorlelio.charts.event.HighlightEvent
import io.dorlelio.charts.event.PanEvent
import io.dorlelio.charts.event.SelectEvent
import io.dorlelio.charts.event.ZoomEvent
import io.dorlelio.geom.Point
import io.dorlelio.geom.Rect
import io.dorlelio.geom.RectGeom
import io.dorlelio.geom.overlap
import io.dorlelio.geom.size
import io.dorlelio.math.Percent
import io.dorlelio.math.pct
import io.dorlelio.viz.Disposable
import io.dorlelio.viz.KMouseDown
import io.dorlelio.viz.KMouseEvent
import io.dorlelio.viz.KMouseMove
import io.dorlelio.viz.KMouseUp
import io.dorlelio.viz.KZoom
import io.dorlelio.viz.KZoomEvent
import io.dorlelio.viz.Viz
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

internal class EventController<DOMAIN>(
    internal val chart: ChartImpl<DOMAIN>,
    viz: Viz,
    val config: EventConfig
) {

    /**
     * Current rubber-band rectangle in selection-layer coordinates; it is null between gestures
     * and, during a zoom drag, whenever the drag is too small.
     */
    var selection: Rect? = null
    var userAction: UserAction? = null
    private val activeZoneMargin = 3.0

    private var zoomConfig = chart.config.zoom
    private var selectionConfig = chart.config.selection

    private var highlightCatchers: List<EventZone<DOMAIN>> = emptyList()
    private var selectCatchers: List<EventZone<DOMAIN>> = emptyList()

    /**
     * Anchor of the gesture: for select and zoom it stays at the press point, while panning moves
     * it to each new position so every move pushes only the step since the last one.
     */
    var startMouse = Point.origin

    private var actualTriggerMode: TriggerMode? = null

    /**
     * Squared Euclidean distance, which is enough for comparisons because no square root is taken
     * and the order is the same.
     */
    private val nearestDistance: (Point, Point) -> Double = { p1, p2 ->
        (p1.x - p2.x).pow(2) + (p1.y - p2.y).pow(2)
    }
    private val columnDistance: (Point, Point) -> Double = { p1, p2 ->
        abs(p1.x - p2.x)
    }
    private val rowDistance: (Point, Point) -> Double = { p1, p2 ->
        abs(p1.y - p2.y)
    }

    /**
     * Handles every pointer move, whether or not a button is held: it grows the drag rectangle,
     * pans, and updates highlighting independently of each other.
     */
    private val mouseMoveAction: (KMouseEvent) -> Unit = { event ->
        val pos = event.pos - chart.drawingZones.selectionLayer.absolutePosition


        updateSelection(pos, true)

        if (userAction == UserAction.Pan) {
            // The pan is the step since the previous move as a fraction of the content size, so
            // with a content width of 400, a 20 px move gives Percent(0.05) on X.
            val delta = pos - startMouse

            val panX = if (config.panMode.panX) Percent(delta.x / chart.drawingZones.selectionLayer.contentWidth)  else 0.pct
            val panY = if (config.panMode.panY) Percent(delta.y / chart.drawingZones.selectionLayer.contentHeight)  else 0.pct


            chart.pushEvent(PanEvent(panX, panY))
            startMouse = pos
        }

        if (config.highlightMode.enabled) {
            val currentHighlightCatchers = catchEvent(pos)
            // A HighlightEvent is pushed only when the caught zones differ from those of the
            // previous move.
            if (checkSelectionChange(currentHighlightCatchers, highlightCatchers)) {
                chart.pushEvent(HighlightEvent(currentHighlightCatchers.map { it.datum }))
            }
            highlightCatchers = currentHighlightCatchers.toList()
        }
    }

    /**
     * In Single mode only the first previous zone matters: a change is reported when it is absent
     * from the new list, and an empty old list always counts as changed because firstOrNull gives
     * null. Otherwise both lists are compared index by index, so the same zones in a different
     * order also count as a change.
     */
    private fun checkSelectionChange(list: List<EventZone<DOMAIN>>, old: List<EventZone<DOMAIN>>): Boolean {
        return if (config.selectionMode == SelectionMode.Single) {
            list.contains(old.firstOrNull()).not()
        } else {
            when {
                list.size != old.size -> true
                else -> list.indices.any { old[it] != list[it] }
            }
        }
    }

    private fun updateSelection(pos: Point, refresh: Boolean) {

        if (userAction == UserAction.Select || userAction == UserAction.Zoom) {
            // Corners are normalised so that dragging up or left still yields a rectangle with a
            // non-negative size.
            val min = Point(min(startMouse.x, pos.x), min(startMouse.y, pos.y))
            val max = Point(max(startMouse.x, pos.x), max(startMouse.y, pos.y))

            selection = RectGeom(min, max)
            if (userAction == UserAction.Select) {
                selection?.let { sel ->
                    val currentSelectCatchers = overlappingZones(sel)
                    if (checkSelectionChange(currentSelectCatchers, selectCatchers)) {
                        val selectedItems = when (config.selectionMode) {
                            // Single mode keeps only the first overlapping zone; the kept list,
                            // not every overlapping zone, becomes the baseline for the next
                            // comparison.
                            SelectionMode.Single -> currentSelectCatchers.firstOrNull()?.let { listOf(it) }
                                    ?: emptyList()
                            else -> currentSelectCatchers.toList()
                        }
                        selectCatchers = selectedItems

                        chart.pushEvent(SelectEvent(selectedItems.map { it.datum }))
                    }
                }
            } else {
                // Replaces the raw drag rectangle with the zoom area, which may be null for small
                // drags, so the rectangle then disappears.
                selection = getZoom(min, max)
            }
            if (refresh) refreshSelectionRectangle(this.selection, userAction == UserAction.Zoom)
        }
    }

    private fun clearSelectionAndRefreshView() {
        chart.drawingZones.selectionLayer.clear()
        chart.drawingZones.selectionLayer.viz.render()
    }

    /**
     * Redraws the layer from scratch, so a null selection just leaves it empty; zooming picks the
     * zoom style, otherwise the selection style is used.
     */
    private fun refreshSelectionRectangle(selection: Rect?, zooming: Boolean) {
        chart.drawingZones.selectionLayer.clear()
        selection?.let { sel ->
            chart.drawingZones.selectionLayer.rect {
                x = sel.x
                y = sel.y
                width = sel.width
                height = sel.height

                fill = if (zooming) zoomConfig.fill else selectionConfig.fill
                stroke = if (zooming) zoomConfig.strokeColor else selectionConfig.strokeColor
                strokeWidth = if (zooming) zoomConfig.strokeWidth else selectionConfig.strokeWidth

            }
        }
        chart.drawingZones.selectionLayer.viz.render()
    }

    /**
     * Both corners come from updateSelection already ordered, so size is never negative. For
     * example, in X mode a drag from (10,20) to (14,80) is 4 px wide and yields null.
     */
    private fun getZoom(start: Point, end: Point): Rect? {
        val size = end - start
        // selections smaller than 6 pixels are ignored
        when (config.zoomMode) {
            ZoomMode.X -> if (size.x < 6) return null
            ZoomMode.Y -> if (size.y < 6) return null
            ZoomMode.XY -> if (size.x < 6 || abs(size.y) < 6) return null
            else -> return null
        }

        return when (config.zoomMode) {
            // X zoom spans the full content height whatever the vertical drag was; Y zoom does the
            // same with the width.
            ZoomMode.X -> RectGeom(
                Point(start.x, 0.0),
                Point(
                    end.x,
                    chart.drawingZones.selectionLayer.contentHeight
                )
            )
            ZoomMode.Y -> RectGeom(
                Point(0.0, start.y),
                Point(chart.drawingZones.selectionLayer.contentWidth, end.y)
            )
            ZoomMode.XY -> RectGeom(start, end)
            else -> null
        }
    }


    /**
     * Accepts points up to 3 px outside the content on every side, so x = -2 still triggers while
     * x = -4 does not.
     */
    private fun isInActiveZone(pt: Point) = (pt.x >= -activeZoneMargin && pt.y >= -activeZoneMargin
            && pt.x <= chart.drawingZones.selectionLayer.contentWidth + activeZoneMargin
            && pt.y <= chart.drawingZones.selectionLayer.contentHeight + activeZoneMargin)


    /**
     * Gathers the event zones of every mark against the dataset on each call, then filters them by
     * the trigger mode.
     */
    private fun catchEvent(eventPos: Point): List<EventZone<DOMAIN>> {
        if (!isInActiveZone(eventPos)) return emptyList()

        // event zones of all marks
        val eventZones = chart.marks.flatMap { mark ->
            mark.getEventZones(chart.dataset)
        }

        when (actualTriggerMode ?: computeActualTriggerMode()) {
            TriggerMode.Nearest -> {
                return catchNearest(eventZones, eventPos, nearestDistance)
            }
            // Column mode first keeps the zones whose origin has the closest x, which may be many;
            // among them it prefers those whose shape contains the pointer. The return inside
            // apply leaves catchEvent, so when none contain it, the closest by plain distance win.
            TriggerMode.Column -> {
                val nearestZones = catchNearest(eventZones, eventPos, columnDistance)
                return nearestZones.filter { it.zone.contains(eventPos) }.apply {
                    if (isEmpty()) {
                        return catchNearest(nearestZones, eventPos, nearestDistance)
                    }
                }
            }
            TriggerMode.Row -> {
                val nearestZones = catchNearest(eventZones, eventPos, rowDistance)
                return nearestZones.filter { it.zone.contains(eventPos) }.apply {
                    if (isEmpty()) {
                        return catchNearest(nearestZones, eventPos, nearestDistance)
                    }
                }
            }
            // Hover returns only zones directly under the pointer, so it may be empty.
            TriggerMode.Hover -> {
                return eventZones.filter { it.zone.contains(eventPos) }

            }
            else -> {
                error("This TriggerMode $actualTriggerMode is not allowed here!")
            }
        }
    }

    /**
     * In Auto mode a discrete x dimension on any XY mark wins over a discrete y one, so a chart
     * having both resolves to Column. Marks that are not MarkXY are ignored.
     */
    private fun computeActualTriggerMode(): TriggerMode {


        if (config.triggerMode == TriggerMode.Auto) {
            var hasXCategoric = false
            var hasYCategoric = false

            chart.marks.forEach { mark ->
                (mark as? MarkXY<*, *, *>)?.let { markXY ->
                    hasXCategoric = hasXCategoric || markXY.x.dimension.isDiscrete()
                    hasYCategoric = hasYCategoric || markXY.y.dimension.isDiscrete()
                }
            }

            actualTriggerMode = when {
                hasXCategoric -> TriggerMode.Column
                hasYCategoric -> TriggerMode.Row
                else -> TriggerMode.Nearest
            }
        } else {
            actualTriggerMode = config.triggerMode
        }

        return actualTriggerMode!!
    }

    /**
     * Selection tests only each zone's bounding box against the rectangle, not its exact shape.
     */
    private fun overlappingZones(rect: Rect): List<EventZone<DOMAIN>> {
        val eventZones = chart.marks.flatMap { mark ->
            mark.getEventZones(chart.dataset)
        }
        return eventZones.filter { it.zone.bounds.overlap(rect) }
    }

    /**
     * Keeps every zone that ties for the smallest distance, since the distances are compared with
     * exact equality; an empty input returns an empty list.
     */
    private fun catchNearest(
        eventZones: List<EventZone<DOMAIN>>,
        eventPos: Point,
        distanceComputation: (Point, Point) -> Double
    ): List<EventZone<DOMAIN>> {
        var nearestDelta = Double.POSITIVE_INFINITY
        val nearest = mutableListOf<EventZone<DOMAIN>>()
        eventZones.forEach { eventZone ->
            distanceComputation.invoke(eventPos, eventZone.origin).also {
                when {
                    it < nearestDelta -> {
                        nearestDelta = it
                        nearest.clear()
                        nearest.add(eventZone)
                    }
                    it == nearestDelta -> {
                        nearest.add(eventZone)
                    }
                }
            }
        }
        return nearest
    }

    private val mouseMoveListener: Disposable

    init {

        // Wheel zoom needs both the wheel flag and an enabled zoom mode.
        if (config.zoomEnableOnMouseWheel) {
            if (config.zoomMode.enabled)
                viz.on(KZoom.ZoomEventListener) { evt: KZoomEvent ->
                    val currentPos: Point = evt.startZoomPos - chart.drawingZones.selectionLayer.absolutePosition
                    if (evt.delta != 0.0) {
                        // The wheel delta is scaled by 400, so a delta of 100 gives a factor of
                        // Percent(1.25) and -100 gives Percent(0.75); a zero delta pushes nothing.
                        val zoomDelta = evt.delta / (800 / 2)

                        val zoomAmount: Percent = Percent(zoomDelta + 1.0)

                        // An axis that cannot zoom keeps a ratio of 100.pct.
                        val xScaleRatioAfterZoom = if (config.zoomMode.zoomX) zoomAmount else 100.pct
                        val yScaleRatioAfterZoom = if (config.zoomMode.zoomY) zoomAmount else 100.pct

                        // the focus point in the initial coordinate
                        val ratioX =
                            Percent(currentPos.x / chart.drawingZones.selectionLayer.contentWidth)
                        // The focus is the pointer position as a fraction of the content size,
                        // around which the zoom is applied.
                        val ratioY =
                            Percent(currentPos.y / chart.drawingZones.selectionLayer.contentHeight)

                        chart.pushEvent(
                            ZoomEvent(
                                ratioX,
                                ratioY,
                                xScaleRatioAfterZoom,
                                yScaleRatioAfterZoom
                            )
                        )
                    }
                }
        }


        viz.on(KMouseDown.PointerDownEventListener) { event ->
            val pos = event.pos - chart.drawingZones.selectionLayer.absolutePosition

            // The action chosen by the config is dropped to null when its matching mode is None,
            // so that gesture then does nothing.
            when (config.getUserActionOnMouseDown(event)) {
                UserAction.Zoom -> if (config.zoomMode != ZoomMode.None) UserAction.Zoom else null
                UserAction.Select -> if (config.selectionMode != SelectionMode.None) UserAction.Select else null
                UserAction.Pan -> if (config.panMode != PanMode.None) UserAction.Pan else null
                null -> null
            }.let { userAction = it }

            startMouse = pos
            // Starts the gesture with a 1x1 rectangle at the press point, before any move has
            // occurred.
            selection = RectGeom(pos, size(1, 1))
        }

        viz.on(KMouseUp.PointerUpEventListener) { event ->
            val pos = event.pos - chart.drawingZones.selectionLayer.absolutePosition

            if (userAction == UserAction.Zoom) {
                // A final update without redrawing applies the minimum size rule, so a too-small
                // drag leaves the selection null and no ZoomEvent is pushed, but the layer is
                // still cleared.
                updateSelection(pos, false)
                // first: send event to inform, to cleanup selection rect
                selection?.let { sel ->


                    val xScaleRatioAfterZoom =
                        Percent(chart.drawingZones.selectionLayer.contentWidth / sel.width)
                    // The scale is the content size over the selection size: a 100 px wide
                    // selection in 400 px of content gives Percent(4.0).
                    val yScaleRatioAfterZoom =
                        Percent(chart.drawingZones.selectionLayer.contentHeight / sel.height)

                    // the focus point in the initial coordinate
                    val ratioX =
                        Percent(sel.center.x / chart.drawingZones.selectionLayer.contentWidth)
                    // The selection's centre, as a fraction of the content, becomes the zoom
                    // focus.
                    val ratioY =
                        Percent(sel.center.y / chart.drawingZones.selectionLayer.contentHeight)

                    chart.pushEvent(
                        ZoomEvent(
                            ratioX,
                            ratioY,
                            xScaleRatioAfterZoom,
                            yScaleRatioAfterZoom
                        )
                    )
                }
                clearSelectionAndRefreshView()
            }
            if (userAction == UserAction.Select) {
                // A final update catches any change since the last move and may push one more
                // SelectEvent before the rectangle is erased.
                updateSelection(pos, false)
                clearSelectionAndRefreshView()
            }
            // Resetting both fields ends the gesture, so later moves only highlight until the next
            // press.
            selection = null
            userAction = null
        }

        // Keeps the Disposable returned when the move handler is registered.
        mouseMoveListener = viz.on(KMouseMove.PointerMoveEventListener, mouseMoveAction)
    }


}
