/*
 * Gives charts a rectangular drawing area nested in a Viz, built as a chain of groups. Each
 * element's outer group is translated to its zone's top-left inside the parent's content, and an
 * inner content group is translated again by the padding. Every drawing call is forwarded to that
 * content group, so coordinates start at the padded corner. Child elements take a rectangle in
 * this element's content coordinates and stack their offsets, which absolutePosition adds back up.
 */
package io.dorlelio.charts.layout.internal

import io.dorlelio.charts.core.Padding
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.color.Color
import io.dorlelio.geom.Point
import io.dorlelio.geom.Rect
import io.dorlelio.geom.RectGeom
import io.dorlelio.geom.Size
import io.dorlelio.viz.CircleNode
import io.dorlelio.viz.GroupNode
import io.dorlelio.viz.HasChildren
import io.dorlelio.viz.ImageNode
import io.dorlelio.viz.LineNode
import io.dorlelio.viz.Node
import io.dorlelio.viz.PathNode
import io.dorlelio.viz.RectNode
import io.dorlelio.viz.TextNode
import io.dorlelio.viz.Viz

/**
 * A drawing zone which is based on Groups.
 */
class CElement(internal val viz: Viz,
               // each layout is a sub-layout of an another one.
               private val parent: CElement?,
               private val parentZone: Rect,
               // padding of the drawing zone
               private val padding: Padding = Padding(),
               // the group on which content is drawn
               internal val content: GroupNode =
                   (parent?.group{} ?: viz.group{}) // the group of the parent layout or of the Viz
                       .apply {
                           transform {
                               translate(parentZone.left, parentZone.top)
                           }
                       }.group {},
               init: (CElement) -> Unit = {}
) : DrawingZone, HasChildren {

    // The caller's init runs before the padding translation is set on the content group.
    init {
        init(this)
        layoutContent()
    }


    // Adds up offsets along the parent chain; e.g. padding top-left (5, 3) and zone top-left (10,
    // 20) under a root at the origin give (15, 23).
    override val absolutePosition: Point
        get() = padding.topLeft + parentZone.topLeft + (parent?.absolutePosition ?: Point())

    // Zone width less the horizontal padding, so it goes negative if the padding is larger than
    // the zone.
    override val contentWidth: Double
        get() = parentZone.width - padding.horizontalPadding

    override val contentHeight: Double
        get() = parentZone.height - padding.verticalPadding

    // Local content area starting at the origin, because the content group is already translated.
    internal val contentZone: Rect
        get() = RectGeom(0.0, 0.0, contentWidth, contentHeight)

    override val contentSize: Size
        get() = Size(contentWidth, contentHeight)

    internal var debugColor: Color? = null
    internal var debugId: String = "ChartComponent"
    // Draws only when debugColor is set: the group moves back by the padding and zone offsets and
    // outlines a rectangle of the full zone size.
    private fun showDebug() {

        if (debugColor != null) {
            group {

                transform {
                    translate(-(padding.left + parentZone.left), -(padding.top + parentZone.top))
                }

                rect {
                    width = parentZone.width
                    height = parentZone.height
                    strokeWidth = 1.0
                    stroke = debugColor
                }
            }
        }
    }

    /** Build a child drawing islet that fits inside this parent Zone. */
    internal fun child(contentZone: Rect = this.contentZone, padding: Padding = Padding(), init: (CElement) -> Unit = {}): CElement =
        CElement(
                viz,
                this,
                parentZone = contentZone,
                padding = padding,
                init = init)


    // Empties the content, then re-applies the padding translation and draws the debug outline,
    // which is drawn here and not at construction.
    override fun clear() {
        content.clear()
        layoutContent()
        showDebug()
    }


    override fun toString(): String {
        return "CElement(debugId='$debugId')"
    }


    /** Apply padding.*/
    private fun layoutContent() {
        content.transform {
            translate(padding.left, padding.top)
        }
    }


    override fun add(node: Node) = content.add(node)
    override fun circle(init: (CircleNode.() -> Unit)) = content.circle(init)
    override fun group(init: (GroupNode.() -> Unit)) = content.group(init)
    override fun image(init: (ImageNode.() -> Unit)) = content.image(init)
    override fun line(init: (LineNode.() -> Unit)) = content.line(init)
    override fun path(init: (PathNode.() -> Unit)) = content.path(init)
    override fun rect(init: (RectNode.() -> Unit)) = content.rect(init)
    override fun remove(node: Node) = content.remove(node)
    override fun text(init: (TextNode.() -> Unit)) = content.text(init)


}

/** Build the root element covering the whole Viz. */
fun Viz.rootElement(init: CElement.() -> Unit = {}) = CElement(this, null, RectGeom(0.0, 0.0, width, height), Padding(), init = init)
