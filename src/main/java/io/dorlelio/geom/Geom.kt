/*
 * Provides 2D geometry in screen coordinates, where y grows downward. Point and Size are immutable
 * values with simple arithmetic. Rect is mutable and derives its edges and center from x, y, width
 * and height on each read. Helpers test rectangle overlap and find the bounds of a rotated
 * rectangle, and Path is the canvas-like command set that curves draw into.
 */
package io.dorlelio.geom

import io.dorlelio.math.Angle
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

data class Point(val x: Double = 0.0, val y: Double = 0.0) {
    operator fun plus(p: Point) = Point(x + p.x, y + p.y)
    operator fun minus(p: Point) = Point(x - p.x, y - p.y)

    companion object {
        val origin = Point(0.0, 0.0)
    }
}

data class Size(val width: Double = 0.0, val height: Double = 0.0) {
    operator fun plus(s: Size) = Size(width + s.width, height + s.height)
}

/**
 * Accepts any Number, so size(3, 4.5) gives Size(3.0, 4.5).
 */
fun size(width: Number, height: Number) = Size(width.toDouble(), height.toDouble())

/**
 * An axis-aligned rectangle; y grows downward, so top is the smaller y.
 */
interface Rect {
    var x: Double
    var y: Double
    var width: Double
    var height: Double

    // Edges are recomputed on each read, so changing width moves right and center. Left and top
    // are the smaller sides only when width and height are not negative.
    val left: Double get() = x
    val right: Double get() = x + width
    val top: Double get() = y
    val bottom: Double get() = y + height
    val topLeft: Point get() = Point(x, y)
    val center: Point get() = Point(x + width / 2, y + height / 2)
    val size: Size get() = Size(width, height)
}

data class RectGeom(
    override var x: Double = 0.0,
    override var y: Double = 0.0,
    override var width: Double = 0.0,
    override var height: Double = 0.0
) : Rect {
    constructor(position: Point, size: Size) : this(position.x, position.y, size.width, size.height)
    /**
     * Takes two opposite corners in any order: (4, 1) and (2, 5) give x 2, y 1, width 2 and height
     * 4.
     */
    constructor(p1: Point, p2: Point) : this(min(p1.x, p2.x), min(p1.y, p2.y), abs(p2.x - p1.x), abs(p2.y - p1.y))
}

/**
 * True when the two rectangles share some area or touch.
 */
fun Rect.overlap(other: Rect): Boolean =
    left <= other.right && other.left <= right && top <= other.bottom && other.top <= bottom

/**
 * The bounding box of [rect] turned by [angle] around the origin.
 */
fun boundsWith(rect: Rect, angle: Angle): Rect {
    // The turn is around the origin, not around the rectangle's center.
    val c = cos(angle.rad)
    val s = sin(angle.rad)
    val xs = mutableListOf<Double>()
    val ys = mutableListOf<Double>()
    for (p in listOf(Point(rect.left, rect.top), Point(rect.right, rect.top), Point(rect.left, rect.bottom), Point(rect.right, rect.bottom))) {
        // Rotates each corner with the standard rotation matrix.
        xs += p.x * c - p.y * s
        ys += p.x * s + p.y * c
    }
    // The lists always hold four entries, so the min and max exist. For example, rect (0, 0, 2, 1)
    // turned 90 degrees gives corners (0, 0), (0, 2), (-1, 0) and (-1, 2), so the bounds are x -1,
    // y 0, width 1, height 2.
    return RectGeom(Point(xs.minOrNull()!!, ys.minOrNull()!!), Point(xs.maxOrNull()!!, ys.maxOrNull()!!))
}

/**
 * The drawing commands of a path, in the canvas style.
 */
interface Path {
    fun moveTo(x: Double, y: Double)
    fun lineTo(x: Double, y: Double)
    fun bezierCurveTo(cpx1: Double, cpy1: Double, cpx2: Double, cpy2: Double, x: Double, y: Double)
    fun arc(centerX: Double, centerY: Double, radius: Double, startAngle: Double, endAngle: Double, counterClockWise: Boolean = false)
    fun closePath()
}
