package io.dorlelio.viz

import io.dorlelio.geom.Point
import io.dorlelio.geom.Size

interface Disposable {
    fun dispose()
}

interface KEvent

/**
 * The key of one kind of event; [E] is the event a listener of that kind receives.
 */
interface KEventListener<E : KEvent>

class KMouseEvent(
    val pos: Point,
    val altKey: Boolean = false,
    val ctrlKey: Boolean = false,
    val metaKey: Boolean = false
) : KEvent

/**
 * A wheel or pinch zoom around [startZoomPos]; a positive [delta] zooms in.
 */
class KZoomEvent(val startZoomPos: Point, val delta: Double) : KEvent

/**
 * Each nested object is the key passed to Viz.on and Viz.emit. Its type argument fixes the event
 * type that listeners of that key receive.
 */
object KMouseDown {
    object PointerDownEventListener : KEventListener<KMouseEvent>
}

object KMouseUp {
    object PointerUpEventListener : KEventListener<KMouseEvent>
}

object KMouseMove {
    object PointerMoveEventListener : KEventListener<KMouseEvent>
}

object KZoom {
    object ZoomEventListener : KEventListener<KZoomEvent>
}

/**
 * Holds the vizs of one drawing surface; they share its size and are drawn in creation order.
 */
class VizContainer(size: Size) {
    val vizs = mutableListOf<Viz>()

    var size: Size = size

    /**
     * The order of vizs is the stacking order used by toImage.
     */
    fun newViz(): Viz = Viz(this).also { vizs += it }
}

/**
 * One layer of drawing: a node tree, its event listeners and its last rendered image.
 */
class Viz internal constructor(private val container: VizContainer) {

    val root = GroupNode()

    /**
     * Size is read from the container on every access, so resizing the container affects every viz
     * at its next render.
     */
    val size: Size get() = container.size
    val width: Double get() = size.width
    val height: Double get() = size.height

    private val listeners = mutableMapOf<KEventListener<*>, MutableList<(KEvent) -> Unit>>()

    fun group(init: GroupNode.() -> Unit): GroupNode = root.group(init)

    fun clear() = root.clear()

    /**
     * Draws the node tree into [image] (see Renderer.kt).
     */
    var image: java.awt.image.BufferedImage? = null
        private set

    fun render() {
        // Each side is at least 1 pixel, because BufferedImage rejects zero sizes.
        image = renderToImage(root, width.toInt().coerceAtLeast(1), height.toInt().coerceAtLeast(1))
    }

    @Suppress("UNCHECKED_CAST")
    fun <E : KEvent> on(type: KEventListener<E>, listener: (E) -> Unit): Disposable {
        // This cast is unchecked. emit only hands a key's listeners an event of that key's E, so
        // the stored function is only called with its own type.
        val l = listener as (KEvent) -> Unit
        listeners.getOrPut(type) { mutableListOf() } += l
        return object : Disposable {
            override fun dispose() {
                // This removes this exact function instance, so disposing a second time has no
                // effect.
                listeners[type]?.remove(l)
            }
        }
    }

    /**
     * Delivers [event] to the listeners of [type]; the platform side (or a test) calls this.
     */
    fun <E : KEvent> emit(type: KEventListener<E>, event: E) {
        // Listeners run from a copy, so one that disposes itself or adds another during delivery
        // does not disturb this loop. A key with no listeners does nothing.
        listeners[type]?.toList()?.forEach { it(event) }
    }
}
