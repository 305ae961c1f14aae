/*
 * Layout geometry helpers: finding the span several zones share on one axis, and cutting a display
 * zone from a global size by subtracting what constraints stack on each side, with padding turned
 * into four such constraints.
 */
package io.dorlelio.charts.layout.internal

import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.Padding
import io.dorlelio.geom.Point
import io.dorlelio.geom.Rect
import io.dorlelio.geom.RectGeom
import io.dorlelio.geom.Size

internal fun findVerticalCompatibility(zones: List<Rect?>) =
    resolve(zones, { it.left }) { it.right }

internal fun findHorizontalCompatibility(zones: List<Rect?>) =
    resolve(zones, { it.top }) { it.bottom }

/**
 * Returns the start and the length of the range shared by all zones,
 * or null when the zones do not overlap.
 */
private fun resolve(
    zones: List<Rect?>,
    sizeA: (Rect) -> Double,
    sizeB: (Rect) -> Double
): Pair<Double, Double>? =
    with(zones.filterNotNull()) {
        // The latest start and earliest end bound the shared range; an empty or all-null list
        // makes maxOrNull return null, so the !! throws.
        val max = map(sizeA).maxOrNull()!!
        val min = map(sizeB).minOrNull()!!
        (min - max).let {
            // Starts 10 and 20 with ends 50 and 40 give max 20 and min 40, so 20 to 20; touching
            // or disjoint zones give null.
            if (it > 0)
                max to it
            else
                null
        }
    }


/**
 * Constraints on one side add up (heights for top and bottom, widths for left and right), and a
 * side with none counts as 0: global 400×300 with left 50, right 30, top 20, bottom 10 gives a
 * zone at (50, 20) sized 320×270.
 */
internal fun computeDisplayZone(global: Size, constraints: List<Constraint>): Rect =
    constraints
        .groupBy { it.layoutPosition }
        .let { dim ->
            LayoutPosition.values()
                .map { den ->
                    den to (when (den) {
                        LayoutPosition.Top,
                        LayoutPosition.Bottom ->
                            dim[den]?.sumByDouble { it.size.height }
                        LayoutPosition.Right,
                        LayoutPosition.Left ->
                            dim[den]?.sumByDouble { it.size.width }
                    } ?: 0.0)
                }
        }
        .toMap().let { dim ->
            (global.width - dim.getValue(LayoutPosition.Left) - dim.getValue(LayoutPosition.Right)).let { width ->
                (global.height - dim.getValue(LayoutPosition.Top) - dim.getValue(LayoutPosition.Bottom)).let { height ->
                    when {
                        // When the sides use up either whole extent, the zone falls back to the
                        // full global rect at the origin.
                        width > 0 && height > 0 ->
                            RectGeom(
                                dim.getValue(LayoutPosition.Left),
                                dim.getValue(LayoutPosition.Top),
                                width,
                                height
                            )
                        else -> RectGeom(Point.origin, global)
                    }
                }
            }
        }

internal fun Padding.toConstraints() =
    listOf(
        StackingConstraint(
            layoutPosition = LayoutPosition.Top,
            size = Size(0.0, top)),
        StackingConstraint(
            layoutPosition = LayoutPosition.Right,
            size = Size(right, 0.0)),
        StackingConstraint(
            layoutPosition = LayoutPosition.Bottom,
            size = Size(0.0, bottom)),
        StackingConstraint(
            layoutPosition = LayoutPosition.Left,
            size = Size(left, 0.0))
    )
