/*
 * Stand-in renderer: a plain Java2D drawing of the node tree into a BufferedImage, one shape per
 * node (rects, circles, lines, paths, text), with group transforms and alpha. It is not a full
 * renderer: no gradients (their first stop is used), no hit testing, and text only where the JVM
 * has fonts.
 */
package io.dorlelio.viz

import io.dorlelio.color.Color
import io.dorlelio.color.ColorOrGradient
import io.dorlelio.color.Gradient
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import java.awt.geom.Line2D
import java.awt.geom.Path2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * A headless JVM without any font cannot draw text; the renderer then leaves text out.
 */
private val fontsAvailable: Boolean by lazy {
    // Draws one glyph on a 1×1 image; any exception makes the flag false, and the lazy delegate
    // runs this probe once.
    runCatching {
        BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().run { drawString("a", 0f, 1f); dispose() }
    }.isSuccess
}

/**
 * A new ARGB image stays transparent wherever no node draws, and antialiasing applies to every
 * shape.
 */
internal fun renderToImage(root: GroupNode, width: Int, height: Int): BufferedImage {
    val img = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    val g = img.createGraphics()
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    drawNode(g, root)
    g.dispose()
    return img
}

/**
 * Returns null for a gradient without stops or any other type, and the callers then paint nothing.
 */
private fun ColorOrGradient.awt(globalAlpha: Double): java.awt.Color? {
    val c: Color = when (this) {
        is Color -> this
        is Gradient -> getColorStops().firstOrNull()?.color ?: return null
        else -> return null
    }
    // Colour alpha and node alpha multiply: 0.5 and 0.5 give 0.25, which is 63 out of 255, clamped
    // to the range 0 to 255.
    val a = (c.alpha.value * globalAlpha * 255).toInt().coerceIn(0, 255)
    return java.awt.Color(c.r, c.g, c.b, a)
}

private fun Graphics2D.fillAndStroke(node: Node, shape: java.awt.Shape) {
    // The fill is painted first so the stroke lies over its edge.
    node.fill?.awt(node.globalAlpha)?.let { color = it; fill(shape) }
    // a stroke without a width gets the canvas default of 1
    val sw = node.strokeWidth ?: 1.0
    val st = node.stroke?.awt(node.globalAlpha)
    // A width of zero or less turns the stroke off.
    if (st != null && sw > 0) {
        color = st
        // An empty or all-zero dash array, which BasicStroke rejects, gives a solid line.
        val dash = node.dashedLine?.map { it.toFloat() }?.toFloatArray()?.takeIf { a -> a.isNotEmpty() && a.any { it > 0 } }
        stroke = if (dash != null) BasicStroke(sw.toFloat(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f)
        else BasicStroke(sw.toFloat())
        draw(shape)
    }
}

private fun drawNode(g: Graphics2D, node: Node) {
    when (node) {
        is GroupNode -> {
            // Works on a copy of the graphics so this group's transform does not reach its
            // siblings.
            val g2 = g.create() as Graphics2D
            // Java2D composes each step into the current transform, so each step acts in the space
            // left by the steps before it.
            node.transform?.steps?.forEach {
                when (it) {
                    is TransformStep.Translate -> g2.translate(it.x, it.y)
                    is TransformStep.Rotate -> g2.rotate(it.angle)
                }
            }
            // Iterates a snapshot, so changes to the child list during drawing do not affect this
            // pass.
            node.children.toList().forEach { drawNode(g2, it) }
            g2.dispose()
        }
        is RectNode -> g.fillAndStroke(node, Rectangle2D.Double(node.x, node.y, node.width, node.height))
        is CircleNode -> g.fillAndStroke(node, Ellipse2D.Double(node.x - node.radius, node.y - node.radius, node.radius * 2, node.radius * 2))
        is LineNode -> g.fillAndStroke(node, Line2D.Double(node.x1, node.y1, node.x2, node.y2))
        is PathNode -> {
            // Even-odd filling leaves holes where subpaths overlap.
            val p = Path2D.Double(Path2D.WIND_EVEN_ODD)
            var started = false
            // Path2D needs a move before other segments, so a leading LineTo becomes a move, and a
            // curve or close before any move is dropped.
            node.commands.forEach {
                when (it) {
                    is PathNode.Command.MoveTo -> { p.moveTo(it.x, it.y); started = true }
                    is PathNode.Command.LineTo -> if (started) p.lineTo(it.x, it.y) else { p.moveTo(it.x, it.y); started = true }
                    is PathNode.Command.CurveTo -> if (started) p.curveTo(it.cx1, it.cy1, it.cx2, it.cy2, it.x, it.y)
                    PathNode.Command.Close -> if (started) p.closePath()
                }
            }
            g.fillAndStroke(node, p)
        }
        is TextNode -> {
            if (!fontsAvailable) return
            // A text node without a usable colour is skipped.
            val color = node.textColor?.awt(node.globalAlpha) ?: return
            val box = measureText(node)
            g.color = color
            g.font = java.awt.Font(
                node.fontFamily.name,
                (if (node.fontWeight == FontWeight.BOLD) java.awt.Font.BOLD else 0) or (if (node.fontStyle == FontPosture.ITALIC) java.awt.Font.ITALIC else 0),
                node.fontSize.toInt().coerceAtLeast(1)
            )
            // The baseline is the box top plus fontSize, which gives back node.y for BASELINE;
            // HANGING at y = 10 with size 12 draws at 22.
            g.drawString(node.textContent, box.x.toFloat(), (box.y + node.fontSize).toFloat())
        }
        is ImageNode -> node.image?.let { g.drawImage(it, node.x.toInt(), node.y.toInt(), node.width.toInt(), node.height.toInt(), null) }
    }
}

/**
 * Renders every viz of the container and stacks them, first created at the bottom.
 */
fun VizContainer.toImage(): BufferedImage {
    // Sizes are at least 1 because BufferedImage rejects zero dimensions.
    val img = BufferedImage(size.width.toInt().coerceAtLeast(1), size.height.toInt().coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)
    val g = img.createGraphics()
    g.composite = AlphaComposite.SrcOver
    // Each viz is rendered again here, then composited in list order so later ones cover earlier
    // ones wherever they are opaque.
    vizs.forEach { viz -> viz.render(); g.drawImage(viz.image, 0, 0, null) }
    g.dispose()
    return img
}

fun VizContainer.writePng(file: File) {
    // Writes the composited image as PNG through ImageIO.
    ImageIO.write(toImage(), "png", file)
}
