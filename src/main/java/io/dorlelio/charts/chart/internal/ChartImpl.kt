/*
 * Builds and drives one chart: the constructor runs the user's setup block, turns the registered
 * mark creators into marks, prepares the dataset, fits scales to the data, lays out a display zone
 * with axes, title and legend around it, then draws and renders. The display zone is the state
 * most steps read: layout produces it, scale ranges come from its size, and zoom offsets are kept
 * in its pixels and rescaled when it changes. Resize, zoom, pan and view reset each end in the
 * same sequence of scale updates followed by draw() and render(). pushEvent fans events out to
 * listener lists, and the built-in listeners route them to highlightData, selectData, zoom and
 * pan. Per-mark layers in DrawingZones are addressed by mark index, so marks, axis zone lists and
 * layers must stay in the same order.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.Chart
import io.dorlelio.charts.chart.Legend
import io.dorlelio.charts.chart.Tooltip
import io.dorlelio.charts.chart.mark.Axis
import io.dorlelio.charts.chart.mark.HasCustomTooltip
import io.dorlelio.charts.chart.mark.Mark
import io.dorlelio.charts.chart.mark.MarkX
import io.dorlelio.charts.chart.mark.MarkXY
import io.dorlelio.charts.chart.mark.MarkY
import io.dorlelio.charts.chart.mark.TooltipPosition
import io.dorlelio.charts.config.ChartBasicConfig
import io.dorlelio.charts.config.ChartConfig
import io.dorlelio.charts.config.CursorConfig
import io.dorlelio.charts.config.EventConfig
import io.dorlelio.charts.core.Dataset
import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.core.HighlightMode
import io.dorlelio.charts.core.Labelled
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.LegendPosition
import io.dorlelio.charts.core.RectZone
import io.dorlelio.charts.core.Zoom
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.charts.event.ChartController
import io.dorlelio.charts.event.ChartEvent
import io.dorlelio.charts.event.EventListener
import io.dorlelio.charts.event.HighlightEvent
import io.dorlelio.charts.event.PanEvent
import io.dorlelio.charts.event.SelectEvent
import io.dorlelio.charts.event.ZoomEvent
import io.dorlelio.charts.event.internal.EventController
import io.dorlelio.charts.layout.ComponentSize
import io.dorlelio.charts.layout.SizeSynchronizer
import io.dorlelio.charts.layout.internal.SizeSynchronizerImpl
import io.dorlelio.charts.layout.internal.StackingConstraint
import io.dorlelio.charts.layout.internal.computeDisplayZone
import io.dorlelio.charts.layout.internal.toConstraints
import io.dorlelio.geom.Point
import io.dorlelio.geom.Rect
import io.dorlelio.geom.RectGeom
import io.dorlelio.geom.Size
import io.dorlelio.viz.VizContainer
import kotlin.math.max
import kotlin.math.min

/**
 * Acts as the chart, its own event listener and its controller at once, with event and basic
 * config members delegated to the given config; all setup and the first draw happen in the init
 * block, so the object is fully rendered when construction returns.
 */
class ChartImpl<DOMAIN> internal constructor(
    internal val vizContainer: VizContainer,
    dat: List<DOMAIN>,
    override val config: ChartConfig,
    init: Chart<DOMAIN>.() -> Unit
) : Chart<DOMAIN>,
    EventListener<DOMAIN>,
    ChartController<DOMAIN>,
    EventConfig by config.events,
    ChartBasicConfig by config {

    /**
     * Null until getPreferredDisplayZone runs with a non-floating legend; placeAndSizeAxes then
     * replaces it with the final positioned rect.
     */
    private var legendZone: ElementPositionAndLayout? = null
    override var title: String? = null
    /**
     * Set only when the title is non-blank at layout time; placeAndSizeAxes later gives it its
     * final position and size.
     */
    private var titleZone: ElementPositionAndLayout? = null

    /**
     * Postfix increment, so each instance takes the current counter value and the next instance
     * gets one more; used only in log messages and when rebuilding drawing roots.
     */
    private val chartId: Int = chartCount++
    override val dataset = Dataset<DOMAIN>(dat)

    /**
     * Kept so drawMarks can repaint the current highlight and selection after every redraw.
     */
    private var currentlyHighlightedData = emptyList<Datum<DOMAIN>>()
    private var currentlySelectedData = emptyList<Datum<DOMAIN>>()

    /**
     * While this list is empty, a size change recomputes the layout here; once any synchronizer is
     * registered, the size setter leaves layout alone.
     */
    private var synchronizers = mutableListOf<SizeSynchronizer>()
    private val hasSynchronizers: Boolean get() = synchronizers.isNotEmpty()
    internal fun registerToSynchronizer(sync: SizeSynchronizerImpl) {
        synchronizers += sync
    }

    // The size of the chart canvas (both visible and background ones)
    internal val drawingZones = DrawingZones(vizContainer, performanceMode, backgroundColor)

    // `displayZone` is the area where marks will be displayed
    internal var displayZone = computeDisplayZone(drawingZones.backViz.size, padding.toConstraints())
        set(value) {
            // Skipped when the old zone has no area, which avoids dividing by zero on the first
            // real layout.
            if (field.width > 0 && field.height > 0) {
                // Zoom offsets are in display-zone pixels, so they scale with the zone: width 400
                // to 800 gives wRatio 2 and an x offset of -100 becomes -200, keeping the same
                // relative pan.
                val wRatio = value.width / field.width
                val hRatio = value.height / field.height

                _zoom = _zoom.copy(
                    xZoom = _zoom.xZoom.copy(offset = _zoom.xZoom.offset * wRatio),
                    yZoom = _zoom.yZoom.copy(offset = _zoom.yZoom.offset * hRatio)
                )

            }
            field = value
        }

    override var size: Size = drawingZones.backViz.size
        set(value) {
            // Setting the same size again does nothing, so no relayout or redraw happens.
            if (value == field) {
                return
            }
            field = value
            vizContainer.size = value
            if (!hasSynchronizers) {
                // Layout must be recomputed before displayZoneResized, which places axes from the
                // zones this call fills.
                displayZone = getPreferredDisplayZone()
                displayZoneResized()
            }
        }

    /**
     * Filled with one entry per mark by getPreferredDisplayZone, so index i matches marks[i]; the
     * initial single entry only stands until then.
     */
    private val xAxisZones = mutableListOf(ElementPositionAndLayout(LayoutPosition.Bottom, RectGeom()))
    private val yAxisZones = mutableListOf(ElementPositionAndLayout(LayoutPosition.Bottom, RectGeom()))

    private val highlightListeners = mutableListOf<(HighlightEvent<DOMAIN>) -> Unit>()
    private val selectListeners = mutableListOf<(SelectEvent<DOMAIN>) -> Unit>()
    private val zoomListeners = mutableListOf<(ZoomEvent) -> Unit>()
    private val panListeners = mutableListOf<(PanEvent) -> Unit>()

    /**
     * Backing value of zoom; overwritten by zoom, pan, viewReset, the displayZone setter and
     * updateScalesFromZoom after axis validation.
     */
    private var _zoom: Zoom = Zoom.IDENTITY

    override val zoom: Zoom get() = _zoom

    /**
     * Creators run once, in order, in buildMarks; the size of this list is also passed as the mark
     * count when drawing roots are rebuilt.
     */
    private val markCreators = mutableListOf<() -> Mark<DOMAIN>>()
    internal val marks = mutableListOf<Mark<DOMAIN>>()

    /**
     * Built on first use with whatever tooltipInit holds at that moment, so a later tooltip(...)
     * call has no effect once the tooltip exists.
     */
    private val _tooltip: TooltipImpl<DOMAIN> by lazy {
        TooltipImpl<DOMAIN>(config.tooltip).also { tooltipInit(it) }
    }

    private var tooltipInit: (Tooltip<DOMAIN>.() -> Unit) = { }
    /**
     * Built on first use from the axes of the first XY mark, or null when there is none;
     * cursorInit is applied only at that point.
     */
    private val _cursor by lazy {
        marks.filterIsInstance<MarkXY<DOMAIN, *, *>>().firstOrNull()
            ?.let {
                CursorImpl(
                    it.x,
                    it.y,
                    config.cursor
                ).apply { cursorInit(this) }
            }
    }

    private var cursorInit: (CursorImpl<DOMAIN>.() -> Unit) = { }
    private var titleInit: TitleImpl.() -> Unit = { }
    /**
     * Applied once, when the legend is built in the init block, so only legend(...) calls made
     * from the setup block count.
     */
    private var legendInit: Legend<DOMAIN>.() -> Unit = { }
    /**
     * Initialised in the init block only when the title is non-blank then; every use below is
     * guarded by the same non-blank title check.
     */
    private lateinit var titleComponent: TitleImpl
    private var legendComponent: LegendImpl<DOMAIN>

    @Deprecated("Use config.cursor", replaceWith = ReplaceWith("config.cursor"))
    override fun cursor(init: CursorConfig.() -> Unit) = super.cursor(init)

    /**
     * Runs the block on the config only; nothing is redrawn here.
     */
    override fun config(init: ChartConfig.() -> Unit) {
        config.init()
    }

    @Deprecated("Use dataset.data", replaceWith = ReplaceWith("dataset.data"))
    val data get() = dataset.data

    @Deprecated("Use dataset.dataBySeries", replaceWith = ReplaceWith("dataset.dataBySeries"))
    val dataBySeries get() = dataset.dataBySeries

    override var series
        get() = dataset.series
        set(value) {
            dataset.series = value
        }

    init {
        logger.verbose("chart$chartId Init chart with initial size:: $size")

        // The user's setup block runs first, registering mark creators, title, tooltip, legend and
        // cursor init blocks; everything after depends on it.
        init()
        // now the config is set, instantiate backgrounds
        drawingZones.backgroundColor = config.backgroundColor

        // Gets this chart as its listener, the front canvas and the event config.
        EventController(this, drawingZones.frontViz, config.events)

        // Core behaviors needing the chart ref
        onHighlight { highlightData(it.data) }
        // These are added after any listeners registered in the setup block, so user listeners on
        // the same event type run first.
        onSelect { selectData(it.data) }
        onZoom { zoom(it.zoomOriginX, it.zoomOriginY, it.zoomFactorX, it.zoomFactorY) }
        onPan { pan(it.panX, it.panY) }

        // titleComponent is created only here; a title still blank at this point leaves it
        // uninitialised.
        if (!title.isNullOrBlank()) {
            titleComponent = TitleImpl(config.title, titleInit)
        }

        // Marks must exist before the legend, which receives the first mark, and before any data
        // preparation or scale update.
        buildMarks()
        // Built with the first mark whatever its kind, or null when there are no marks.
        legendComponent = LegendImpl(
            chart = this,
            dataset = dataset,
            config = config.legend,
            firstMarkWithLegend = marks.firstOrNull()
        )
            .apply { legendInit(this) }

        prepareData()
        // Scale domains come from the data before any range is set, because niceDomain uses the
        // current display zone size.
        updateScalesFromData()

        // Ranges start 60 units short on each axis; they are replaced by full ranges after the
        // axes are placed two calls later.
        updateScalesFromDisplayZone(60.0, 60.0)
        displayZone = getPreferredDisplayZone() // first approximation, no axis draw yet
        // Needs the axis, title and legend zones filled by getPreferredDisplayZone just above.
        placeAndSizeAxes()
        updateScalesFromDisplayZone()
        // Zoom is validated and applied after ranges are final, since the axes apply it on top of
        // those ranges.
        updateScalesFromZoom(zoom)
        draw()
        render()
    }

    /**
     * Only rebuilds the dataset's datums; no scale update, layout or redraw happens here.
     */
    internal fun changeData(dat: List<DOMAIN>) {
        logger.verbose("chart$chartId changeData")
        dataset.buildDatumFromData(dat)
    }

    /**
     * Relays out and redraws for the current displayZone; the caller must have set displayZone
     * first.
     */
    internal fun displayZoneResized() {
        logger.verbose("displayZoneResized")
        placeAndSizeAxes()
        updateScalesFromDisplayZone()
        updateScalesFromZoom(zoom)
        draw()
        render()
    }

    /**
     * Compute the best display zone for the chart, given its size and elements around, like axes.
     *
     * It is "preferred" because it doesn't take into account the different available sizes
     * of the synchronizers.
     */

    internal fun getPreferredDisplayZone(): Rect {
        // Axis sizes are measured against the current displayZone size, so the result depends on
        // the previous layout; each mark adds one x and one y constraint, then title, non-floating
        // legend and padding are added.
        val constraints = mutableListOf<StackingConstraint>()
        // Both lists are rebuilt from scratch with exactly one entry per mark, keeping them
        // index-aligned with marks.
        xAxisZones.clear()
        yAxisZones.clear()
        marks.forEach { mark ->
            var posX: LayoutPosition = LayoutPosition.Bottom
            var posY: LayoutPosition = LayoutPosition.Left
            var sizeX: ComponentSize = ComponentSize() // no layout for non `MarkX`
            var sizeY: ComponentSize = ComponentSize() // no layout for non `MarkY`

            // Marks that are not MarkX keep a zero-size Bottom entry, so they still take a slot
            // but claim no space.
            if (mark is MarkX<DOMAIN, *>) {
                val xMark = mark
                posX = xMark.x.layoutPosition
                sizeX =
                    if (xMark.x.isChild)
                        ComponentSize() // no layout for child axis
                    else {
                        xMark.x._axisRenderer.getSize(displayZone.size)
                    }
            }
            if (mark is MarkY<DOMAIN, *>) {
                val yMark = mark
                posY = yMark.y.layoutPosition
                sizeY =
                    if (yMark.y.isChild)
                        ComponentSize() // no layout for child axis
                    else {
                        yMark.y._axisRenderer.getSize(displayZone.size)
                    }
            }
            xAxisZones.add(ElementPositionAndLayout(posX, RectGeom(Point.origin, sizeX.innerSize)))
            yAxisZones.add(ElementPositionAndLayout(posY, RectGeom(Point.origin, sizeY.innerSize)))
            constraints += listOf(
                StackingConstraint(posX, sizeX.innerSize),
                StackingConstraint(posY, sizeY.innerSize)
            )
        }

        // Title space is reserved on the side given by its config layout.
        if (!title.isNullOrBlank()) {
            val size = titleComponent.getSize(displayZone.size, title)
            titleZone = ElementPositionAndLayout(titleComponent.config.layout, RectGeom(Point.origin, size.innerSize))
            constraints += StackingConstraint(titleComponent.config.layout, size.innerSize)
        }

        // A floating legend claims no space and leaves legendZone as it was.
        if (config.legend.position != LegendPosition.Floating) {
            val size = legendComponent.getSize(displayZone.size)
            legendZone = ElementPositionAndLayout(config.legend.position.toLayout()!!, RectGeom(Point.origin, size.innerSize))
            constraints += StackingConstraint(config.legend.position.toLayout()!!, size.innerSize)
        }

        return computeDisplayZone(drawingZones.backViz.size, constraints + padding.toConstraints())
            .also { logger.verbose("chart$chartId getPreferredDisplayZone :: $it") }
    }

    /**
     * Turns the measured zones into positioned rects stacked outward from the display zone, then
     * rebuilds the drawing roots from them.
     */
    private fun placeAndSizeAxes() {
        var maxTopHeight = 0.0
        var maxBottomHeight = 0.0
        xAxisZones.forEachIndexed { idx, layout ->
            val layoutPosition = layout.layoutPosition
            val titleInSameBounds =
                !title.isNullOrBlank() && titleComponent.config.show && titleComponent.config.layout == layoutPosition
            val legendInSameBounds =
                legendComponent.displayed && legendComponent.config.position.toLayout() == layoutPosition
            // Looks for a later x axis on the same side; only the outermost axis on a side may
            // absorb leftover space.
            val existingXAxis = (idx + 1 until xAxisZones.size).map { xAxisZones[it] }
                .firstOrNull { it.layoutPosition == layoutPosition }
            // The outermost axis, with neither title nor legend sharing its side, is stretched to
            // fill the gap between the display zone and the padding.
            if (existingXAxis == null && !titleInSameBounds && !legendInSameBounds) {
                if (layoutPosition == LayoutPosition.Top) {
                    layout.rect.height = displayZone.top - padding.top
                } else {
                    layout.rect.height = drawingZones.backViz.size.height - padding.bottom - displayZone.bottom
                }
            }
            // Top axes grow upward, so the cumulative height is added before positioning: heights
            // 20 then 30 with displayZone.top 100 put them at y 80 and 50.
            if (layoutPosition == LayoutPosition.Top) {
                maxTopHeight += layout.rect.height
            }
            xAxisZones[idx] = ElementPositionAndLayout(
                layoutPosition,
                RectGeom(
                    position = Point(
                        displayZone.left,
                        if (layoutPosition == LayoutPosition.Bottom) displayZone.bottom + maxBottomHeight
                        else displayZone.top - maxTopHeight
                    ),
                    size = Size(displayZone.width, layout.rect.height)
                )
            )
            // Bottom axes grow downward, so the height is added after positioning: heights 20 then
            // 30 with displayZone.bottom 400 put them at y 400 and 420.
            if (layoutPosition == LayoutPosition.Bottom) {
                maxBottomHeight += layout.rect.height
            }
        }
        var maxLeftWidth = 0.0
        var maxRightWidth = 0.0
        yAxisZones.forEachIndexed { idx, layout ->
            val layoutPosition = layout.layoutPosition
            val titleInSameBounds =
                !title.isNullOrBlank() && titleComponent.config.show && titleComponent.config.layout == layoutPosition
            val legendInSameBounds =
                legendComponent.displayed && legendComponent.config.position.toLayout() == layoutPosition
            // Same outermost-axis rule as for x, applied per side for y axes.
            val existingYAxis = (idx + 1 until yAxisZones.size).map { yAxisZones[it] }
                .firstOrNull { it.layoutPosition == layoutPosition }
            if (existingYAxis == null && !titleInSameBounds && !legendInSameBounds) {
                if (layoutPosition == LayoutPosition.Left) {
                    layout.rect.width = displayZone.left - padding.left
                } else {
                    layout.rect.width = drawingZones.backViz.size.width - padding.right - displayZone.right
                }
            }
            // Left axes take their width before positioning and right axes after, mirroring the
            // top and bottom stacking above.
            if (layoutPosition == LayoutPosition.Left) {
                maxLeftWidth += layout.rect.width
            }
            yAxisZones[idx] = ElementPositionAndLayout(
                layoutPosition,
                RectGeom(
                    position = Point(
                        if (layoutPosition == LayoutPosition.Left) displayZone.left - maxLeftWidth
                        else displayZone.right + maxRightWidth
                        , displayZone.y
                    ),
                    size = Size(layout.rect.width, displayZone.height)
                )
            )

            if (layoutPosition == LayoutPosition.Right) {
                maxRightWidth += layout.rect.width
            }
        }

        // The title goes just beyond the axes on its side and spans the whole canvas width or
        // height, starting at 0.
        titleZone?.let { titleZ ->
            val pos = titleZ.layoutPosition
            if (pos == LayoutPosition.Top) {
                maxTopHeight += titleZ.rect.height
            }
            if (pos == LayoutPosition.Left) {
                maxLeftWidth += titleZ.rect.width
            }
            val titleSize =
                if (pos.isLeftOrRight()) Size(titleZ.rect.width, drawingZones.backViz.height)
                else Size(drawingZones.backViz.width, titleZ.rect.height)
            val titlePos =
                if (pos.isTopOrBottom()) {
                    Point(
                        0.0,
                        if (pos == LayoutPosition.Bottom) displayZone.bottom + maxBottomHeight
                        else displayZone.top - maxTopHeight
                    )
                } else {
                    Point(
                        if (pos == LayoutPosition.Left) displayZone.left - maxLeftWidth
                        else displayZone.right + maxRightWidth,
                        0.0
                    )
                }
            titleZone = ElementPositionAndLayout(pos, RectGeom(titlePos, titleSize))
        }

        // The legend also goes beyond the axes on its side, but spans only the display zone's
        // width or height.
        legendZone?.let { legendZ ->
            val pos = legendZ.layoutPosition
            if (pos == LayoutPosition.Top) {
                maxTopHeight += legendZ.rect.height
            }
            if (pos == LayoutPosition.Left) {
                maxLeftWidth += legendZ.rect.width
            }
            val titleSize =
                if (pos.isLeftOrRight()) Size(legendZ.rect.width, displayZone.height)
                else Size(displayZone.width, legendZ.rect.height)
            val titlePos =
                if (pos.isTopOrBottom()) {
                    Point(
                        displayZone.left,
                        if (pos == LayoutPosition.Bottom) displayZone.bottom + maxBottomHeight
                        else displayZone.top - maxTopHeight
                    )
                } else {
                    Point(
                        if (pos == LayoutPosition.Left) displayZone.left - maxLeftWidth
                        else displayZone.right + maxRightWidth,
                        displayZone.y
                    )
                }
            legendZone = ElementPositionAndLayout(pos, RectGeom(titlePos, titleSize))
        }

        // Everything drawn depends on these rects, so this must run after every zone above has
        // been finalised.
        drawingZones.rebuildFrontAndBackRootsFromViz(
            displayZone = displayZone,
            titleZone = titleZone?.rect,
            legendZone = legendZone?.rect,
            xAxisZones = xAxisZones.map { it.rect },
            yAxisZones = yAxisZones.map { it.rect },
            markCount = markCreators.size,
            chartId = chartId
        )
    }

    /**
     * Register a listener to be called every time a datum is highlighted
     */
    override fun onHighlight(listener: (HighlightEvent<DOMAIN>) -> Unit) {
        highlightListeners.add(listener)
    }

    /**
     * Register a listener to be called every time a datum is selected
     */
    override fun onSelect(listener: (SelectEvent<DOMAIN>) -> Unit) {
        selectListeners.add(listener)
    }

    /**
     * Register a listener to be called every time the chart is zoomed
     */
    override fun onZoom(listener: (ZoomEvent) -> Unit) {
        zoomListeners += listener
    }

    /**
     * Register a listener to be called every time the chart is panned
     */
    override fun onPan(listener: (PanEvent) -> Unit) {
        panListeners += listener
    }

    /**
     * Publish a new event, to be dispatched to the different registered listeners
     */
    override fun pushEvent(event: ChartEvent) {
        // Listeners are typed by DOMAIN but the event arrives untyped, so highlight and select
        // events are cast unchecked; events of any other type are ignored.
        if (event is HighlightEvent<*>) {
            highlightListeners.forEach { it.invoke(event as HighlightEvent<DOMAIN>) }
        } else if (event is SelectEvent<*>) {
            selectListeners.forEach { it.invoke(event as SelectEvent<DOMAIN>) }
        } else if (event is ZoomEvent) {
            zoomListeners.forEach { it.invoke(event) }
        } else if (event is PanEvent) {
            panListeners.forEach { it.invoke(event) }
        }
    }

    /* Action Handlers and listeners*/

    /**
     * Display a highlight based on the domains of the different data rendered
     */
    override fun highlightDomains(domains: Collection<DOMAIN>) {
        // build the domain lookup table on first use
        if (dataset._domainToDatum == null) {
            // Built once, on first use; with duplicate domains toMap keeps the last datum for
            // each.
            dataset._domainToDatum = dataset._data.map { it.domain to it }.toMap()
        }
        // Domains with no matching datum are dropped rather than failing.
        val data = domains.mapNotNull { dataset._domainToDatum!![it] }
        highlightData(data)
    }

    /**
     * Display a highlight based on a list of data
     */
    override fun highlightData(data: Collection<Datum<DOMAIN>>) {
        // Stored before drawing so drawMarks can restore the same highlight after a redraw.
        currentlyHighlightedData = data.toList()
        // The tooltip and cursor use the data as given, before any series expansion below.
        activateTooltipAndCursor(data)

        // In series mode with several series, every datum of each touched series is highlighted:
        // hovering one datum of series 2 highlights all of series 2.
        if (config.events.highlightMode == HighlightMode.Series && !dataset.singleSeries) {
            data.map { it.indexOfSeries }
                .toSet()
                .map { dataset.dataBySeries[it] }
                .flatten()
                .let { dataForSeries ->
                    marks.forEachIndexed { idx, mark ->
                        mark.drawHighlight(drawingZones.markHighlights[idx], dataForSeries)
                    }
                }
        } else {
            marks.forEachIndexed { idx, mark ->
                mark.drawHighlight(drawingZones.markHighlights[idx], data)
            }
        }
        // Only the front canvas is rendered; the background is untouched by highlights.
        drawingZones.frontViz.render()
    }

    override fun selectDomains(domains: Collection<DOMAIN>) {
        // Walks the whole dataset, so the result follows dataset order, not the order of domains.
        val data = dataset.data.filter { domains.contains(it.domain) }
        selectData(data)
    }

    override fun selectData(data: Collection<Datum<DOMAIN>>) {
        // Stored so drawMarks can restore the selection after a redraw.
        currentlySelectedData = data.toList()

        marks.forEachIndexed { idx, mark ->
            mark.drawSelection(drawingZones.markSelects[idx], data)
        }
        drawingZones.frontViz.render()
    }

    override fun zoom(zoomOriginX: Double, zoomOriginY: Double, zoomFactorX: Double, zoomFactorY: Double) {
        // The cumulative ratio is clamped, then divided back into the step actually applied:
        // current ratio 2, factor 3, max 4 clamps 6 to 4 and gives xRatio 2.
        val xRatio = min(config.zoom.maxXZoomRatio ?: Double.POSITIVE_INFINITY,
            max(config.zoom.minXZoomRatio ?: Double.NEGATIVE_INFINITY, zoom.xZoom.ratio * zoomFactorX)
        ) / zoom.xZoom.ratio

        val yRatio = min(config.zoom.maxYZoomRatio ?: Double.POSITIVE_INFINITY,
            max(config.zoom.minYZoomRatio ?: Double.NEGATIVE_INFINITY, zoom.yZoom.ratio * zoomFactorY)
        ) / zoom.yZoom.ratio

        // The translation compensates for scaling around the origin fraction: width 400, origin
        // 0.5, xRatio 2 shifts by 400 * 0.5 * (1 - 2) = -200.
        _zoom = _zoom.copy(
            xZoom = zoom.xZoom.scale(xRatio).translate(displayZone.width * zoomOriginX * (1 - xRatio)),
            yZoom = zoom.yZoom.scale(yRatio).translate(displayZone.height * zoomOriginY * (1 - yRatio))
        )
        updateScalesFromZoom(zoom)
        draw()
        render()
    }

    override fun pan(panX: Double, panY: Double) {
        // Pan amounts are fractions of the display zone: panX 0.1 on a width of 500 shifts by 50.
        _zoom = _zoom.copy(
            xZoom = zoom.xZoom.translate(displayZone.width * panX),
            yZoom = zoom.yZoom.translate(displayZone.height * panY)
        )

        updateScalesFromZoom(zoom)
        draw()
        render()
    }

    override fun viewReset() {
        // Goes back to the identity zoom, then runs the same tail as zoom and pan.
        _zoom = Zoom.IDENTITY
        updateScalesFromZoom(zoom)
        draw()
        render()
    }

    /**
     * Only stores the creator; it takes effect only if called before buildMarks runs in the init
     * block.
     */
    override fun addMark(markCreator: () -> Mark<DOMAIN>) {
        markCreators.add(markCreator)
    }

    /**
     * See [mark.HasCustomTooltip]
     */
    override fun tooltip(init: (Tooltip<DOMAIN>.() -> Unit)?) {
        // A null block resets to a no-op; either way it matters only before the tooltip is first
        // used.
        tooltipInit = init ?: {}
    }

    /* INIT METHODS _ to set up the cursor/tooltip/legend */

    internal fun cursor(init: CursorImpl<DOMAIN>.() -> Unit) {
        cursorInit = init
    }

    override fun legend(init: (Legend<DOMAIN>.() -> Unit)?) {
        legendInit = init ?: {}
    }

    /* DRAWING METHODS */

    private fun activateTooltipAndCursor(data: Collection<Datum<DOMAIN>>) {
        // Nothing is computed or shown when both cursor and tooltip are turned off.
        if (!config.cursor.show && !config.tooltip.show) {
            return
        }
        // we try to retrieve the x and y pos outside out the marks, so we don't get `null` position
        val markWithPosition = marks.filterIsInstance<MarkXY<DOMAIN, *, *>>().firstOrNull() ?: return

        // Only the first datum is described; empty data gives null datum, label and position.
        val datum = data.firstOrNull()
        // Series name comes from the series formatter, then a Labelled series value's label, then
        // toString; the cast to Discrete is unchecked.
        val seriesName: String? = if (dataset.seriesSet && datum != null) {
            (dataset.series as Discrete<DOMAIN, Any?>).formatter?.invoke(series(datum))
                ?: if (series(datum) is Labelled) {
                    (series(datum) as Labelled).label
                } else {
                    series(datum).toString()
                }
        } else null

        val datumLabel = datum?.let {
            (it as? Labelled)?.label ?: run {
                // Only continuous dimensions add to the label: x "3" and y "12" give "3, 12", x
                // alone gives "3", neither gives an empty string.
                val x = if (markWithPosition.x.dimension.isContinuous) markWithPosition.x.getLabel(datum) else null
                val y = if (markWithPosition.y.dimension.isContinuous) markWithPosition.y.getLabel(datum) else null
                "${x ?: ""}${if (x != null && y != null) ", " else ""}${y ?: ""}"
            }
        }

        // Marks with a custom tooltip supply their own zone, and the cursor goes to that zone's
        // center.
        if (markWithPosition is HasCustomTooltip<*>) {
            val tooltipPosition = datum?.let {
                (markWithPosition as HasCustomTooltip<DOMAIN>)
                    .getTooltipPosition(
                        datum = it,
                        drawingZone = drawingZones.tooltipLayer
                    )
            }
            _tooltip.display(datum, tooltipPosition, seriesName, datumLabel, drawingZones.tooltipLayer)
            _cursor?.display(tooltipPosition?.zone?.center, drawingZones.cursorLayer)
        } else {
            // Otherwise a zero-size zone sits at the datum's x and y; if either position is null,
            // tooltip and cursor get a null position.
            val posInZone = datum?.let {
                val posX = markWithPosition.x.getPosition(datum)
                val posY = markWithPosition.y.getPosition(datum)
                if (posX != null && posY != null) {
                    RectZone(Point(posX, posY), Point(posX, posY))
                } else {
                    null
                }
            }
            _tooltip.display(
                datum,
                posInZone?.let { TooltipPosition(zone = it, layout = LayoutPosition.Top) },
                seriesName,
                datumLabel,
                drawingZones.tooltipLayer
            )
            // The cursor is null when no XY mark existed when it was first built.
            _cursor?.display(posInZone?.center, drawingZones.cursorLayer)
        }
    }

    private fun buildMarks() {
        logger.verbose("chart$chartId buildMarks")
        // Each creator is called exactly once, in registration order, so marks keep the same order
        // as markCreators.
        markCreators.forEach { marks.add(it()) }

        // Axis configuration is shared only after every mark exists, since each mark searches all
        // the others.
        marks.forEach {
            (it as? MarkXY<DOMAIN, *, *>)?.let { markXY ->
                markXY.possiblySetParentDimConf()
            }
        }
    }

    /**
     * Runs for x and then y; the lambdas pick the same direction on every mark, so x axes are
     * compared only with x axes.
     */
    private fun MarkXY<DOMAIN, *, *>.possiblySetParentDimConf() {
        // handle the X axis first, then the Y axis
        listOf<(MarkXY<DOMAIN, *, *>) -> Axis<DOMAIN, *>>(
            { it.x },
            { it.y }
        ).forEach { possiblySetParentDimConfDirection ->
            val axis = possiblySetParentDimConfDirection(this)
            // A child dimension needs an XY mark whose axis in the same direction uses its parent
            // dimension; the first such mark is taken.
            if (axis.dimension.isChildDimension) {
                val parentMark = marks.filterIsInstance<MarkXY<DOMAIN, *, *>>().find {
                    possiblySetParentDimConfDirection(it).dimension == axis.dimension.parentDimension
                }
                // Fails construction with an IllegalArgumentException when no mark uses the parent
                // dimension.
                requireNotNull(parentMark) {
                    "You can't use the child dimension \"${axis.dimension}\" without using its parent one \"${axis.dimension.parentDimension}\" in your chart."
                }
                // Update another parent mark with the child dimension configuration
                axis.updateParentMark(
                    parentAxis = possiblySetParentDimConfDirection(parentMark)
                )
                logger.verbose("share axis conf by child dimension")
            } else if (!axis.isChild) {
                // Check if there are other marks with the same dimension and different conf and update them
                marks.filterIsInstance<MarkXY<DOMAIN, *, *>>().filter {
                    // Other marks are matched by identical dimension object, excluding this mark
                    // and child dimensions; onEach is used only for its side effect.
                    it !== this
                            && !possiblySetParentDimConfDirection(it).dimension.isChildDimension
                            && possiblySetParentDimConfDirection(it).dimension === axis.dimension
                }
                    .onEach { otherParentMark ->
                        // Possibly updates the config from the current parent mark
                        possiblySetParentDimConfDirection(otherParentMark).updateParentMark(parentAxis = axis)
                        logger.verbose("share axis conf by same dimension")
                    }
            }
        }
    }

    private fun prepareData() {
        marks.forEach { mark ->
            mark.prepare(dataset)
        }
    }

    /**
     * Each phase runs across all marks before the next starts, so every phase sees the previous
     * phase's results from every mark.
     */
    private fun updateScalesFromData() {
        marks.forEach { mark ->
            mark.updateScaleDomainFromData1()
        }
        marks.forEach { mark ->
            mark.updateScaleDomainFromData2()
        }
        // Domains are rounded using the current display zone size, which during construction is
        // still the padding-only first estimate.
        marks.forEach { mark ->
            (mark as? MarkX<DOMAIN, *>)?.let { it.x.niceDomain(displayZone.width) }
            (mark as? MarkY<DOMAIN, *>)?.let { it.y.niceDomain(displayZone.height) }
        }
        marks.forEach { mark ->
            mark.updateScaleDomainFromData4()
        }
    }

    /**
     * Update the scales' ranges from the display zone. Usually used after a resize.
     */

    private fun updateScalesFromDisplayZone(marginX: Double = 0.0, marginY: Double = 0.0) {
        logger.verbose("updateScalesFromDisplayZone")
        marks.forEach { mark ->
            (mark as? MarkX<DOMAIN, *>)?.let {
                // The x range runs left to right across the zone, shortened by the margin.
                it.x.updateScaleRange(0.0, displayZone.width - marginX)
            }
            (mark as? MarkY<DOMAIN, *>)?.let {
                // The y range is reversed so the start of the domain sits at the bottom of the
                // zone.
                it.y.updateScaleRange(displayZone.height - marginY, 0.0)
            }
        }
    }

    /**
     * Validate the zoom against every axis, then apply it to the scales.
     */
    private fun updateScalesFromZoom(zoom: Zoom) {
        logger.verbose("updateScalesFromZoom")

        // Both passes work on local copies so each axis sees the zoom as adjusted by the axes
        // before it.
        var xZoom = zoom.xZoom
        var yZoom = zoom.yZoom

        // The first time we will just try to detect the zoom
        marks.forEach { mark ->
            (mark as? MarkX<DOMAIN, *>)?.let {
                xZoom = it.x.validateZoom(xZoom)
            }
            (mark as? MarkY<DOMAIN, *>)?.let {
                yZoom = it.y.validateZoom(yZoom)
            }
        }
        // The validated zoom becomes the chart's zoom, so later zoom and pan steps start from what
        // the axes accepted.
        _zoom = Zoom(xZoom, yZoom)

        // The second time we will apply it
        marks.forEach { mark ->
            (mark as? MarkX<DOMAIN, *>)?.apply {
                // Applied in a second pass so every axis gets the same final zoom; in one pass,
                // earlier axes would keep a value later axes had changed.
                this.x.applyZoom(xZoom)
            }
            (mark as? MarkY<DOMAIN, *>)?.apply {
                this.y.applyZoom(yZoom)
            }
        }
    }

    private fun draw() {
        // Axes draw first, then title, marks, watermark and legend.
        drawAxes()
        if (!title.isNullOrBlank()) {
            titleComponent.drawTitle(drawingZones.titleLayer, title)
        }
        drawMarks()
        drawWatermark()
        legendComponent?.checkAndDrawLegend(drawingZones.legendLayer)
    }

    private fun drawWatermark() {
        // The drawing scales with the smaller side of the watermark group: content 500 by 300
        // gives refDimension 300 and wmSize 240.
        val refDimension = min(drawingZones.wmGroup.contentSize.height , drawingZones.wmGroup.contentSize.width)
        val wmSize =  refDimension * 0.8

        // One unit is wmSize / 66, about 3.64 for wmSize 240; all four bars are multiples of it.
        val d2vScale = wmSize / 66.0
        val sizeFromCenter = wmSize / 2
        val chartCenter = Point(
            drawingZones.wmGroup.contentSize.width / 2,
            drawingZones.wmGroup.contentSize.height / 2
        )
        // The drawing is centered: center (250, 150) minus 120 each way gives upper left (130,
        // 30).
        val upperLeft = chartCenter - Point(sizeFromCenter, sizeFromCenter)

        // Cleared first so each redraw replaces the previous watermark rather than stacking on it.
        drawingZones.wmGroup.clear()

        // Horizontal bar six units wide and one tall at the upper left corner.
        drawingZones.wmGroup.rect {
            x = upperLeft.x
            y = upperLeft.y
            width = d2vScale*6
            height = d2vScale
            fill = d2vColor
            globalAlpha = .2
        }
        // Vertical bar one unit wide and six tall at the same corner.
        drawingZones.wmGroup.rect {
            x = upperLeft.x
            y = upperLeft.y
            width = d2vScale
            height = d2vScale*6
            fill = d2vColor
            globalAlpha = .2
        }
        // Full-width bar, 66 units long, placed six units below the top.
        drawingZones.wmGroup.rect {
            x = upperLeft.x
            y = upperLeft.y + d2vScale*6
            width = d2vScale * 66
            height = d2vScale
            fill = d2vColor
            globalAlpha = .2
        }
        // Full-height bar, 66 units long, placed 60 units right of the left edge.
        drawingZones.wmGroup.rect {
            x = upperLeft.x + d2vScale*60
            y = upperLeft.y
            width = d2vScale
            height = d2vScale * 66
            fill = d2vColor
            globalAlpha = .2
        }
    }

    private fun drawAxes() {
        logger.verbose("drawAxes")
        // Axis layers are indexed by mark, so a mark without x or y leaves its slot empty.
        marks.forEachIndexed { idx, mark ->
            (mark as? MarkX<DOMAIN, *>)?.x?.drawAxis(
                drawingZones.xBackgroundElements[idx],
                drawingZones.xAxisLayers[idx]
            )
            (mark as? MarkY<DOMAIN, *>)?.y?.drawAxis(
                drawingZones.yBackgroundElements[idx],
                drawingZones.yAxisLayers[idx]
            )
        }
    }

    private fun drawMarks() {
        logger.verbose("drawMarks")
        marks.forEachIndexed { idx, mark ->
            mark.drawMark(
                drawingZones.markLayerMains[idx],
                dataset
            )
            // Event zones are recomputed after each mark is drawn so they match the new scales.
            mark.getEventZones(dataset)
        }
        // Restores highlight and selection on the new drawing; this also refreshes tooltip and
        // cursor and renders the front canvas.
        highlightData(currentlyHighlightedData)
        selectData(currentlySelectedData)
    }

    private fun render() {
        logger.verbose("render")
        run {
            // The background canvas is always rendered; the front one was already rendered by
            // highlightData and selectData during draw, and is rendered again here only in
            // performance mode.
            drawingZones.backViz.render()

            if (performanceMode) {
                drawingZones.frontViz.render()
            }
        }
    }

    /**
     * rect is mutable so placeAndSizeAxes can adjust a measured height or width in place before
     * building the final positioned entry.
     */
    private data class ElementPositionAndLayout(val layoutPosition: LayoutPosition, var rect: Rect)

}
