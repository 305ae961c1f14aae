/*
 * Organizes a chart's drawing into stacked layer elements on one or two Viz surfaces, a back one
 * and an optional front one. rebuildFrontAndBackRootsFromViz clears the surfaces, takes fresh root
 * elements and calls rebuildLayers, which fills the back root with the background colour and then
 * creates every layer as a child of a root. Callers read the layer properties afterwards, so the
 * rebuild must run before any lateinit layer is touched.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.layout.internal.CElement
import io.dorlelio.charts.layout.internal.rootElement
import io.dorlelio.charts.logging.KLogging
import io.dorlelio.color.Color
import io.dorlelio.geom.Rect
import io.dorlelio.viz.Viz
import io.dorlelio.viz.VizContainer


internal class DrawingZones(val vizContainer: VizContainer, val splitCanvas: Boolean, var backgroundColor: Color) {

    internal val backViz = vizContainer.newViz()
    /**
     * Without splitCanvas both properties refer to the same Viz, so the front layers end up on the
     * back surface.
     */
    internal val frontViz = if (splitCanvas) vizContainer.newViz() else backViz
    
    private lateinit var frontRoot: CElement
    private lateinit var backRoot: CElement

    lateinit var titleLayer: CElement
    var xBackgroundElements: MutableList<CElement> = mutableListOf()
    var yBackgroundElements: MutableList<CElement> = mutableListOf()
    var markLayerBacks: MutableList<CElement> = mutableListOf()
    var markLayerMains: MutableList<CElement> = mutableListOf()
    var markSelects: MutableList<CElement> = mutableListOf()
    var markHighlights: MutableList<CElement> = mutableListOf()
    var xAxisLayers: MutableList<CElement> = mutableListOf()
    var yAxisLayers: MutableList<CElement> = mutableListOf()
    lateinit var legendLayer: CElement
    lateinit var selectionLayer: CElement
    lateinit var maskLayer: CElement
    internal lateinit var wmGroup: CElement
    lateinit var cursorLayer: CElement
    lateinit var tooltipLayer: CElement


    /**
     * Margin in content units added on each side of the display zone when the mask hole is cut.
     */
    private val markMargin = 2.0


    private fun drawBackground() {
        // The background is painted with the colour held at rebuild time, so a later change to
        // backgroundColor is not shown until the next rebuild.
        backRoot.rect {
            fill = backgroundColor
            width = backRoot.contentWidth
            height = backRoot.contentHeight
        }
    }

    /**
     * Delete and rebuild the front and back root elements and the main layers ([rebuildLayers])
     */
    internal fun rebuildFrontAndBackRootsFromViz(displayZone: Rect, titleZone: Rect?, legendZone: Rect?,
                                               xAxisZones:List<Rect>, yAxisZones: List<Rect>,
                                               markCount: Int, chartId:Int) {
        logger.verbose("chart$chartId rebuildFrontAndBackRoots")
        backViz.clear()

        // The frontViz is emptied only if the chart use a separated viz for the front.
        if (splitCanvas) {
            frontViz.clear()
        }

        backRoot = backViz.rootElement()
        frontRoot = frontViz.rootElement()

        rebuildLayers(displayZone, titleZone, legendZone, xAxisZones, yAxisZones, markCount)
    }

    /**
     * Build the common layers of a chart (axis, mark, ..). To a better rendering, the Layers are separated.
     */
    private fun rebuildLayers(displayZone: Rect, titleZone: Rect?, legendZone: Rect?, xAxisZones:List<Rect>, yAxisZones: List<Rect>, markCount: Int) {
        logger.verbose("rebuildLayers")
        backRoot.clear()
        frontRoot.clear()
        drawBackground()

        xBackgroundElements.clear()
        yBackgroundElements.clear()
        markLayerBacks.clear()
        markLayerMains.clear()
        markSelects.clear()
        markHighlights.clear()
        xAxisLayers.clear()
        yAxisLayers.clear()


        // Each mark index gets its own set of four back layers and two front layers, all sized to
        // the display zone.
        for (i in 0 until markCount) {

            xBackgroundElements += backRoot.child(displayZone)
            yBackgroundElements += backRoot.child(displayZone)
            markLayerBacks += backRoot.child(displayZone)
            markLayerMains += backRoot.child(displayZone)
            markSelects += frontRoot.child(displayZone)
            markHighlights += frontRoot.child(displayZone)
        }

        maskLayer = frontRoot.child()

        for (i in 0 until markCount) {

            // xAxisZones and yAxisZones need at least markCount entries, or this indexing throws.
            xAxisLayers += frontRoot.child(xAxisZones[i])
            yAxisLayers += frontRoot.child(yAxisZones[i])
        }

        if (titleZone != null) {
            // With a null titleZone, titleLayer is left as it was, which may be uninitialized on
            // the first build.
            titleLayer = frontRoot.child(titleZone)
        }

        // Without a legend zone, the legend layer falls back to the display zone.
        legendLayer = frontRoot.child(legendZone ?: displayZone)

        selectionLayer = frontRoot.child(displayZone)

        cursorLayer = frontRoot.child(displayZone)

        tooltipLayer = frontRoot.child(displayZone)

        wmGroup = frontRoot.child(displayZone)

        drawMask(displayZone)
    }

    private fun drawMask(dz: Rect) {

        // Using markMargin to have a margin for the border of marks

        maskLayer.clear()
        // The outer contour covers the whole mask layer, and the inner contour runs in the
        // opposite direction, so under nonzero filling it leaves a hole. For example, a display
        // zone with left 10, top 20, right 110 and bottom 120 leaves the unfilled area from (8,
        // 18) to (112, 122).
        maskLayer.path {
            fill = backgroundColor
            moveTo(0.0, 0.0)
            lineTo(maskLayer.contentWidth, 0.0)
            lineTo(maskLayer.contentWidth, maskLayer.contentHeight)
            lineTo(0.0, maskLayer.contentHeight)
            lineTo(0.0, 0.0)
            moveTo(dz.left - markMargin, dz.top - markMargin)
            lineTo(dz.left - markMargin, dz.bottom + markMargin)
            lineTo(dz.right + markMargin, dz.bottom + markMargin)
            lineTo(dz.right + markMargin, dz.top - markMargin)
            lineTo(dz.left - markMargin, dz.top - markMargin)
            closePath()
        }
    }
}
