package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Path
import io.dorlelio.shape.Curve

/**
 * Draws a line through [points] with [curve]. A point without x or y breaks the line in two,
 * unless [joinMissingValues], which skips it. Each piece takes the stroke of its first point.
 */
internal fun DrawingZone.drawLine(points: List<LinePoint>, curve: (Path) -> Curve, joinMissingValues: Boolean) {
    val pieces = mutableListOf(mutableListOf<LinePoint>())
    points.forEach { p ->
        if (p.x == null || p.y == null || p.x.isNaN() || p.y.isNaN()) {
            // Gaps open a new piece only after a non-empty one, so leading or repeated gaps add no
            // empty piece.
            if (!joinMissingValues && pieces.last().isNotEmpty()) pieces += mutableListOf<LinePoint>()
        } else pieces.last() += p
    }
    // Single-point pieces are dropped, so a lone point between gaps draws no line.
    pieces.filter { it.size > 1 }.forEach { piece ->
        val first = piece.first()
        path {
            fill = null
            stroke = first.stroke
            strokeWidth = first.strokeWidth
            dashedLine = first.strokeLine
            val c = curve(this)
            c.lineStart()
            // The !! holds because only points with both coordinates were added.
            piece.forEach { c.point(it.x!!, it.y!!) }
            c.lineEnd()
        }
    }
}
