package io.dorlelio.charts.core

import io.dorlelio.charts.logging.KLogging
import io.dorlelio.geom.Point
import io.dorlelio.geom.Rect
import io.dorlelio.geom.RectGeom

/**
 * One logger for the core package; messages go to java.util.logging under this name.
 */
internal val logger = KLogging.logger("io.dorlelio.charts.core")

data class Padding(
    val top: Double = 0.0,
    val right: Double = 0.0,
    val bottom: Double = 0.0,
    val left: Double = 0.0
) {
    // Padding summed along each axis: Padding(5.0, 10.0, 5.0, 20.0) gives 30 across and 10 down.
    val horizontalPadding: Double get() = left + right
    val verticalPadding: Double get() = top + bottom
    val topLeft: Point get() = Point(left, top)
}

/**
 * An area a mark occupies, for hit tests and tooltip anchoring.
 */
interface Zone {
    val center: Point
    val bounds: Rect
    fun contains(point: Point): Boolean
    fun getAnchorPoint(layoutPosition: LayoutPosition): Point
}

/**
 * A rectangular zone; [offset] moves the rectangle.
 */
data class RectZone(val rect: Rect, val offset: Point = Point.origin) : Zone {
    constructor(p1: Point, p2: Point) : this(RectGeom(p1, p2))

    /**
     * Worked out once at construction from the current values, so later changes to the mutable
     * rect do not move bounds.
     */
    override val bounds: Rect = RectGeom(rect.x + offset.x, rect.y + offset.y, rect.width, rect.height)
    override val center: Point get() = bounds.center

    /**
     * Every edge counts as inside, so a point on the border is contained, and a zero-size rect
     * still contains its own corner.
     */
    override fun contains(point: Point) =
        point.x >= bounds.left && point.x <= bounds.right && point.y >= bounds.top && point.y <= bounds.bottom

    /**
     * Each anchor is the middle of the named edge; Top is the smaller y.
     */
    override fun getAnchorPoint(layoutPosition: LayoutPosition): Point = when (layoutPosition) {
        LayoutPosition.Top -> Point(center.x, bounds.top)
        LayoutPosition.Right -> Point(bounds.right, center.y)
        LayoutPosition.Bottom -> Point(center.x, bounds.bottom)
        LayoutPosition.Left -> Point(bounds.left, center.y)
    }
}

/**
 * A series while the dataset groups its data: its index and how many data it holds so far.
 */
internal class Series(val index: Int) {
    /**
     * Starts at 0 for a new series.
     */
    var elements = 0
}
