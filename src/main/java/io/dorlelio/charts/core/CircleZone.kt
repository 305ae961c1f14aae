/*
 * Models a circular zone. The center and radius give a square bounding box, a point-in-circle test
 * and edge anchor points at the four layout positions.
 */
package io.dorlelio.charts.core

import io.dorlelio.geom.Point
import io.dorlelio.geom.RectGeom
import kotlin.math.pow

internal data class CircleZone(override val center: Point, val radius: Double) : Zone {
	/**
	 * Squared once here so contains can compare squared distances without taking a square root.
	 */
	private val radiusSquared = radius * radius

	private val offset = Point(radius, radius)

	override val bounds: RectGeom = RectGeom(this.center - offset, this.center + offset)

	/**
	 * Uses <=, so points exactly on the circle count as inside.
	 */
	override fun contains(point: Point) = (point.x - center.x).pow(2) + (point.y - center.y).pow(2) <= radiusSquared

	override fun getAnchorPoint(layoutPosition: LayoutPosition): Point = when (layoutPosition) {
		// Top takes the smaller y value: center (10,10) with radius 5 gives (10,5).
		LayoutPosition.Top -> Point(center.x, center.y - radius)
		LayoutPosition.Right -> Point(center.x + radius, center.y)
		LayoutPosition.Bottom -> Point(center.x, center.y + radius)
		LayoutPosition.Left -> Point(center.x - radius, center.y)
	}
}
