/*
 * Turns streams of points into path commands and draws fixed-area marker symbols centred on the
 * origin. A curve is driven by call order: lineStart resets it, each point call extends the line,
 * and lineEnd finishes it, closing the shape only when it falls between areaStart and areaEnd.
 * Linear and Step write commands as points arrive, while MonotoneX buffers every point and writes
 * its cubic segments at lineEnd, once each point's neighbours are known. Each symbol derives its
 * dimensions from the requested area and builds a closed outline, mostly through the shared
 * polygon helper.
 */
package io.dorlelio.shape

import io.dorlelio.geom.Path
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Turns a stream of points into path commands.
 */
interface Curve {
    fun areaStart()
    fun areaEnd()
    /**
     * Each line's points must come between lineStart and lineEnd, because the first point after
     * lineStart is the one that becomes a move.
     */
    fun lineStart()
    fun lineEnd()
    fun point(x: Double, y: Double)
}

/**
 * Joins consecutive points with straight segments.
 */
private class Linear(private val path: Path) : Curve {
    private var area = false
    private var started = false
    override fun areaStart() { area = true }
    override fun areaEnd() { area = false }
    override fun lineStart() { started = false }
    /**
     * Closing happens only inside an area, so the same curve draws an open polyline when it is not
     * wrapped in areaStart and areaEnd.
     */
    override fun lineEnd() { if (area) path.closePath() }
    override fun point(x: Double, y: Double) {
        if (!started) { started = true; path.moveTo(x, y) } else path.lineTo(x, y)
    }
}

/**
 * Horizontal then vertical steps, the vertical at mid-x between points.
 */
private class Step(private val path: Path) : Curve {
    private var area = false
    private var started = false
    private var lastX = 0.0
    private var lastY = 0.0
    override fun areaStart() { area = true }
    override fun areaEnd() { area = false }
    override fun lineStart() { started = false }
    override fun lineEnd() { if (area) path.closePath() }
    override fun point(x: Double, y: Double) {
        if (!started) {
            started = true
            path.moveTo(x, y)
        } else {
            // For (0, 0) then (10, 5), mid is 5 and the path runs (5, 0), (5, 5), (10, 5).
            val mid = (lastX + x) / 2
            path.lineTo(mid, lastY)
            path.lineTo(mid, y)
            path.lineTo(x, y)
        }
        // The previous point is kept because the next step needs it for its midpoint and starting
        // height.
        lastX = x; lastY = y
    }
}

/**
 * Cubic curve through the points that stays monotone in y when x increases (Fritsch–Carlson
 * tangents).
 */
private class MonotoneX(private val path: Path) : Curve {
    private var area = false
    private val xs = mutableListOf<Double>()
    private val ys = mutableListOf<Double>()
    override fun areaStart() { area = true }
    override fun areaEnd() { area = false }
    /**
     * Points are only buffered here; nothing reaches the path until lineEnd.
     */
    override fun lineStart() { xs.clear(); ys.clear() }
    override fun point(x: Double, y: Double) { xs += x; ys += y }
    override fun lineEnd() {
        val n = xs.size
        // An empty line writes nothing, and a single point writes only a move.
        if (n == 0) return
        path.moveTo(xs[0], ys[0])
        if (n == 1) return
        // One secant slope per segment; a zero x gap becomes 1e-12 so the division cannot fail,
        // which yields a very steep slope.
        val slopes = (0 until n - 1).map { (ys[it + 1] - ys[it]) / (xs[it + 1] - xs[it]).let { h -> if (h == 0.0) 1e-12 else h } }
        val tangents = DoubleArray(n)
        // End points take the slope of their only segment.
        tangents[0] = slopes[0]
        tangents[n - 1] = slopes[n - 2]
        for (i in 1 until n - 1) {
            // Interior tangent is zero where neighbouring slopes differ in sign or one is zero (a
            // local peak or flat), and otherwise their mean: slopes 1 and 3 give 2, slopes 2 and
            // -1 give 0.
            tangents[i] = if (slopes[i - 1] * slopes[i] <= 0) 0.0 else (slopes[i - 1] + slopes[i]) / 2
        }
        for (i in 0 until n - 1) {
            // A flat segment forces both of its end tangents to zero so the curve cannot bulge
            // above or below it.
            if (slopes[i] == 0.0) { tangents[i] = 0.0; tangents[i + 1] = 0.0; continue }
            val a = tangents[i] / slopes[i]
            val b = tangents[i + 1] / slopes[i]
            val s = a * a + b * b
            // When a² + b² exceeds 9, both tangents are scaled so the pair has length 3: a = b = 3
            // gives s = 18 and t ≈ 0.707, so each ratio drops to about 2.12, which keeps the
            // segment monotone.
            if (s > 9) {
                val t = 3 / sqrt(s)
                tangents[i] = t * a * slopes[i]
                tangents[i + 1] = t * b * slopes[i]
            }
        }
        for (i in 0 until n - 1) {
            // Control points sit one third of the x gap along each end tangent, so a gap of 3
            // places the first control point at y0 + tangent.
            val dx = (xs[i + 1] - xs[i]) / 3
            path.bezierCurveTo(xs[i] + dx, ys[i] + dx * tangents[i], xs[i + 1] - dx, ys[i + 1] - dx * tangents[i + 1], xs[i + 1], ys[i + 1])
        }
        if (area) path.closePath()
    }
}

/**
 * Each factory builds a new curve with its own state, so each path gets a separate instance.
 */
object curves {
    val linear: (Path) -> Curve = { Linear(it) }
    val step: (Path) -> Curve = { Step(it) }
    val monotoneX: (Path) -> Curve = { MonotoneX(it) }
}

enum class Symbols { Circle, Cross, Diamond, Square, Star, Triangle, Wye }

/**
 * Draws a symbol of area [size] centred on the origin.
 */
interface Symbol {
    fun render(path: Path, size: Double)
}

/**
 * The first point moves and the rest draw lines; the outline is then always closed.
 */
private fun polygon(path: Path, points: List<Pair<Double, Double>>) {
    points.forEachIndexed { i, (x, y) -> if (i == 0) path.moveTo(x, y) else path.lineTo(x, y) }
    path.closePath()
}

/**
 * Every symbol's lengths scale with the square root of size, so doubling size enlarges it by √2.
 */
fun Symbols.getSymbol(): Symbol = when (this) {
    Symbols.Circle -> object : Symbol {
        override fun render(path: Path, size: Double) {
            // r = √(size / π) makes πr² equal size; size 100π gives r = 10.
            val r = sqrt(size / PI)
            // The move to the arc's starting point means the arc adds no stray segment from an
            // earlier point.
            path.moveTo(r, 0.0)
            path.arc(0.0, 0.0, r, 0.0, 2 * PI, false)
            path.closePath()
        }
    }
    Symbols.Square -> object : Symbol {
        override fun render(path: Path, size: Double) {
            // h is half the side, so the square's area is size: size 64 gives h = 4.
            val h = sqrt(size) / 2
            polygon(path, listOf(-h to -h, h to -h, h to h, -h to h))
        }
    }
    Symbols.Diamond -> object : Symbol {
        override fun render(path: Path, size: Double) {
            // With x = k·y for the constant k, the rhombus area 2·x·y equals 2k·y², which this y
            // sets equal to size.
            val y = sqrt(size / (2 * 0.5773502691896258))
            val x = y * 0.5773502691896258
            polygon(path, listOf(0.0 to -y, x to 0.0, 0.0 to y, -x to 0.0))
        }
    }
    Symbols.Triangle -> object : Symbol {
        override fun render(path: Path, size: Double) {
            // An equilateral triangle has area √3/4 · side², solved here for side; the vertices at
            // -2h/3 and h/3 put its centroid at the origin.
            val side = sqrt(size * 4 / sqrt(3.0))
            val h = side * sqrt(3.0) / 2
            polygon(path, listOf(0.0 to -2 * h / 3, side / 2 to h / 3, -side / 2 to h / 3))
        }
    }
    Symbols.Cross -> object : Symbol {
        override fun render(path: Path, size: Double) {
            // The cross spans 6r with arms 2r wide, which makes five 2r squares of area 20r²,
            // equal to size.
            val r = sqrt(size / 5) / 2
            polygon(path, listOf(-3 * r to -r, -r to -r, -r to -3 * r, r to -3 * r, r to -r, 3 * r to -r,
                3 * r to r, r to r, r to 3 * r, -r to 3 * r, -r to r, -3 * r to r))
        }
    }
    Symbols.Star -> object : Symbol {
        override fun render(path: Path, size: Double) {
            // Ten vertices alternate outer and inner radius every π/5, starting straight up at
            // -π/2.
            val outer = sqrt(size * 0.8908130915292852)
            val inner = outer * 0.3819660112501051
            polygon(path, (0 until 10).map {
                val a = -PI / 2 + it * PI / 5
                val r = if (it % 2 == 0) outer else inner
                r * cos(a) to r * sin(a)
            })
        }
    }
    Symbols.Wye -> object : Symbol {
        override fun render(path: Path, size: Double) {
            // Three arms 2π/3 apart, each with two tips at 1.5r, 0.3 rad either side of the arm,
            // and an inner point at 0.4r midway to the next arm.
            val r = sqrt(size / 6)
            polygon(path, (0 until 3).flatMap {
                val a = -PI / 2 + it * 2 * PI / 3
                val b = a + PI / 3
                listOf(r * 1.5 * cos(a - 0.3) to r * 1.5 * sin(a - 0.3), r * 1.5 * cos(a + 0.3) to r * 1.5 * sin(a + 0.3),
                    r * 0.4 * cos(b) to r * 0.4 * sin(b))
            })
        }
    }
}
