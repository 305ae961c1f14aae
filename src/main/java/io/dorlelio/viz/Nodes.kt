/*
 * Defines the nodes the charts draw into. Node carries the shared styling, and GroupNode holds
 * children and gives the builder functions that create a child, attach it and then run its init
 * block. PathNode implements Path, so curves and symbols write straight into it, and arcs are
 * flattened into line segments as they are added. measureText estimates a text box from the font
 * size alone, so code that lays out text can place it without drawing anything.
 */
package io.dorlelio.viz

import io.dorlelio.color.ColorOrGradient
import io.dorlelio.color.Color
import io.dorlelio.geom.Path
import io.dorlelio.geom.Point
import io.dorlelio.geom.Rect
import io.dorlelio.geom.RectGeom
import kotlin.math.cos
import kotlin.math.sin

/**
 * The node tree the charts draw into. A [Viz] holds a root group; Viz.render() hands the tree to
 * the renderer (see Renderer.kt).
 */
abstract class Node {
    /**
     * Set by GroupNode.add.
     */
    var parent: HasChildren? = null
    var fill: ColorOrGradient? = null
    var stroke: ColorOrGradient? = null
    /**
     * A null fill or stroke is not painted, and a null width is drawn as 1.
     */
    var strokeWidth: Double? = 1.0
    /**
     * Alternating dash and gap lengths; null draws a solid line.
     */
    var dashedLine: DoubleArray? = null
    /**
     * Multiplies the alpha of the fill, stroke and text colours when drawn.
     */
    var globalAlpha: Double = 1.0
}

interface HasChildren {
    fun add(node: Node)
    fun remove(node: Node)
    fun clear()
    fun circle(init: CircleNode.() -> Unit): CircleNode
    fun group(init: GroupNode.() -> Unit): GroupNode
    fun image(init: ImageNode.() -> Unit): ImageNode
    fun line(init: LineNode.() -> Unit): LineNode
    fun path(init: PathNode.() -> Unit): PathNode
    fun rect(init: RectNode.() -> Unit): RectNode
    fun text(init: TextNode.() -> Unit): TextNode
}

class RectNode : Node() {
    var x = 0.0
    var y = 0.0
    var width = 0.0
    var height = 0.0
}

class CircleNode : Node() {
    var x = 0.0
    var y = 0.0
    var radius = 0.0
}

class LineNode : Node() {
    var x1 = 0.0
    var y1 = 0.0
    var x2 = 0.0
    var y2 = 0.0
}

class ImageNode : Node() {
    var x = 0.0
    var y = 0.0
    var width = 0.0
    var height = 0.0
    /**
     * Drawn scaled into width × height; a null image draws nothing.
     */
    var image: java.awt.image.BufferedImage? = null
}

enum class TextHAlign { LEFT, MIDDLE, RIGHT }
enum class TextVAlign { BASELINE, HANGING, MIDDLE }
enum class FontWeight { NORMAL, BOLD }
enum class FontPosture { NORMAL, ITALIC }

data class FontFamily(val name: String) {
    companion object {
        val SANS_SERIF = FontFamily(java.awt.Font.SANS_SERIF)
    }
}

class TextNode : Node() {
    var x = 0.0
    var y = 0.0
    var textContent = ""
    var textColor: ColorOrGradient? = Color()
    var fontSize = 12.0
    var fontFamily = FontFamily.SANS_SERIF
    var fontWeight = FontWeight.NORMAL
    var fontStyle = FontPosture.NORMAL
    var hAlign = TextHAlign.LEFT
    /**
     * The alignments say where (x, y) lies on the text box, as computed by measureText.
     */
    var vAlign = TextVAlign.BASELINE
}

/**
 * A path node records its commands; the renderer replays them.
 */
class PathNode : Node(), Path {
    sealed class Command {
        data class MoveTo(val x: Double, val y: Double) : Command()
        data class LineTo(val x: Double, val y: Double) : Command()
        data class CurveTo(val cx1: Double, val cy1: Double, val cx2: Double, val cy2: Double, val x: Double, val y: Double) : Command()
        object Close : Command()
    }

    /**
     * Kept in call order; the renderer replays this list.
     */
    val commands = mutableListOf<Command>()

    override fun moveTo(x: Double, y: Double) { commands += Command.MoveTo(x, y) }
    override fun lineTo(x: Double, y: Double) { commands += Command.LineTo(x, y) }
    override fun bezierCurveTo(cpx1: Double, cpy1: Double, cpx2: Double, cpy2: Double, x: Double, y: Double) {
        commands += Command.CurveTo(cpx1, cpy1, cpx2, cpy2, x, y)
    }

    /**
     * Arcs are flattened into 32 line segments per full turn.
     */
    override fun arc(centerX: Double, centerY: Double, radius: Double, startAngle: Double, endAngle: Double, counterClockWise: Boolean) {
        // The raw sweep is measured in the direction of travel.
        val rawSweep = if (counterClockWise) startAngle - endAngle else endAngle - startAngle
        // A sweep of a full turn or more stays one full turn; anything else is wrapped into [0,
        // 2π), so a clockwise raw sweep of -π/2 becomes 3π/2.
        val sweep = if (rawSweep >= 2 * Math.PI) 2 * Math.PI else ((rawSweep % (2 * Math.PI)) + 2 * Math.PI) % (2 * Math.PI)
        // Segments grow with the share of a turn swept, with at least one: π/2 gives 8 and a full
        // turn 32.
        val steps = maxOf(1, (kotlin.math.abs(sweep) / (2 * Math.PI) * 32).toInt())
        for (i in 0..steps) {
            val a = startAngle + (if (counterClockWise) -sweep else sweep) * i / steps
            val px = centerX + radius * cos(a)
            val py = centerY + radius * sin(a)
            // Only an empty path starts with a move; otherwise a line joins the current point to
            // the arc's start.
            if (i == 0 && commands.isEmpty()) moveTo(px, py) else lineTo(px, py)
        }
    }

    override fun closePath() { commands += Command.Close }
}

/**
 * One step of a group transform.
 */
sealed class TransformStep {
    data class Translate(val x: Double, val y: Double) : TransformStep()
    data class Rotate(val angle: Double) : TransformStep()
}

class Transform {
    val steps = mutableListOf<TransformStep>()
    /**
     * Steps keep their call order, and the renderer applies them in that order.
     */
    fun translate(x: Double = 0.0, y: Double = 0.0) { steps += TransformStep.Translate(x, y) }

    /** [angle] in radians. */
    fun rotate(angle: Double) { steps += TransformStep.Rotate(angle) }
}

open class GroupNode : Node(), HasChildren {
    val children = mutableListOf<Node>()

    var transform: Transform? = null

    /**
     * Replaces the group's transform with the one built by [init].
     */
    fun transform(init: Transform.() -> Unit) {
        // Each call replaces the whole transform rather than adding to it.
        transform = Transform().apply(init)
    }

    override fun add(node: Node) {
        node.parent = this
        children += node
    }

    override fun remove(node: Node) {
        children -= node
    }

    override fun clear() = children.clear()

    /**
     * The node is attached before init runs, so nodes that init adds to it are nested one level
     * deeper.
     */
    private fun <N : Node> addNew(node: N, init: N.() -> Unit): N = node.also { add(it); it.init() }

    override fun circle(init: CircleNode.() -> Unit) = addNew(CircleNode(), init)
    override fun group(init: GroupNode.() -> Unit) = addNew(GroupNode(), init)
    override fun image(init: ImageNode.() -> Unit) = addNew(ImageNode(), init)
    override fun line(init: LineNode.() -> Unit) = addNew(LineNode(), init)
    override fun path(init: PathNode.() -> Unit) = addNew(PathNode(), init)
    override fun rect(init: RectNode.() -> Unit) = addNew(RectNode(), init)
    override fun text(init: TextNode.() -> Unit) = addNew(TextNode(), init)
}

/**
 * Approximates the text box from the font size (average glyph 0.6 em wide, 1.2 em high), so
 * layout needs no font system. The box is placed at (x, y) by the alignments.
 */
fun measureText(
    text: String,
    fontSize: Double,
    fontFamily: FontFamily,
    fontWeight: FontWeight,
    fontStyle: FontPosture,
    x: Double,
    y: Double,
    hAlign: TextHAlign,
    vAlign: TextVAlign
): Rect {
    // Width is characters × size × 0.6 (0.65 when bold): "abc" at size 10 is 18 wide and 12 high.
    val width = text.length * fontSize * (if (fontWeight == FontWeight.BOLD) 0.65 else 0.6)
    val height = fontSize * 1.2
    // MIDDLE centres the box on x, so that "abc" at x = 50 starts at 41.
    val left = when (hAlign) {
        TextHAlign.LEFT -> x
        TextHAlign.MIDDLE -> x - width / 2
        TextHAlign.RIGHT -> x - width
    }
    val top = when (vAlign) {
        TextVAlign.HANGING -> y
        TextVAlign.MIDDLE -> y - height / 2
        // For BASELINE, y is fontSize below the top, which leaves 0.2 em of the box below the
        // baseline.
        TextVAlign.BASELINE -> y - fontSize
    }
    return RectGeom(left, top, width, height)
}

fun measureText(textNode: TextNode): Rect = with(textNode) {
    measureText(textContent, fontSize, fontFamily, fontWeight, fontStyle, x, y, hAlign, vAlign)
}
