/*
 * Holds colors as a packed 24-bit RGB value with a Percent alpha. Brightening scales the channels
 * directly, while desaturating round-trips through HSL and back. Colors are also parsed from hex
 * strings and ints. Linear gradients are built in a chain: the builder adds the first stop, the
 * wrapper it returns adds the second and yields the gradient, and further stops are appended in
 * call order.
 */
package io.dorlelio.color

import io.dorlelio.geom.Point
import io.dorlelio.math.Percent
import io.dorlelio.math.pct
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * What a shape can be filled or stroked with: a plain color or a gradient.
 */
interface ColorOrGradient

/**
 * An sRGB color (0xRRGGBB) with an alpha.
 */
data class Color(val rgb: Int = 0, val alpha: Percent = 100.pct) : ColorOrGradient {

    /**
     * For rgb 0x123456, r is 0x12, g is 0x34 and b is 0x56.
     */
    val r: Int get() = (rgb shr 16) and 0xff
    val g: Int get() = (rgb shr 8) and 0xff
    val b: Int get() = rgb and 0xff

    /**
     * Clamps the new alpha, so 150.pct becomes 100%. The constructor itself does not clamp.
     */
    fun withAlpha(alpha: Percent) = Color(rgb, alpha.coerceToDefault())

    /**
     * Each step multiplies the channels by 1/0.7, so brighten(1.0) turns 0x707070 into 0xA0A0A0.
     */
    fun brighten(strength: Double = 1.0): Color {
        // A strength above 0 gives k above 1 and brightens; a negative strength gives k below 1
        // and darkens. For strength 1, k is about 1.4286, so channel 112 becomes 160, and toRgb
        // caps results at 255.
        val k = (1 / 0.7).pow(strength)
        return Color(toRgb(r * k, g * k, b * k), alpha)
    }

    /**
     * Lowers the HSL saturation by 0.18 per unit of [amount].
     */
    fun desaturate(amount: Double = 1.0): Color {
        // Hue and lightness stay; saturation drops and stops at 0. For example, s 0.5 with amount
        // 1 becomes 0.32.
        val (h, s, l) = toHsl()
        return fromHsl(h, max(0.0, s - 0.18 * amount), l, alpha)
    }

    /**
     * Returns hue, saturation and lightness, each as a ratio from 0 to 1, with hue as a share of a
     * full turn.
     */
    private fun toHsl(): Triple<Double, Double, Double> {
        val rf = r / 255.0; val gf = g / 255.0; val bf = b / 255.0
        val mx = max(rf, max(gf, bf)); val mn = min(rf, min(gf, bf))
        val l = (mx + mn) / 2
        // When all channels are equal the color is gray, with no hue and zero saturation. The
        // early return also avoids dividing by d = 0.
        if (mx == mn) return Triple(0.0, 0.0, l)
        val d = mx - mn
        // Pure red 0xff0000 gives mx 1, mn 0 and l 0.5. Since l is not above 0.5, s = 1 / 1 = 1,
        // and h = 0.
        val s = if (l > 0.5) d / (2 - mx - mn) else d / (mx + mn)
        val h = when (mx) {
            // The +6 lifts a negative sextant, when blue exceeds green, into 0..6 before the
            // division by 6.
            rf -> (gf - bf) / d + (if (gf < bf) 6 else 0)
            gf -> (bf - rf) / d + 2
            else -> (rf - gf) / d + 4
        } / 6
        return Triple(h, s, l)
    }

    /**
     * Pads to six digits, so pure blue 0xff gives "#0000ff".
     */
    val hex: String get() = "#" + rgb.toString(16).padStart(6, '0')

    /**
     * Full opacity prints as hex; otherwise red at 50% prints as "rgba(255, 0, 0, 0.5)".
     */
    override fun toString(): String = if (alpha.value >= 1.0) hex else "rgba($r, $g, $b, ${alpha.value})"

    companion object {
        private fun toRgb(r: Double, g: Double, b: Double): Int {
            // Rounds each channel to the nearest integer and clamps it to 0..255 before packing it
            // into its byte.
            fun c(v: Double) = v.roundToInt().coerceIn(0, 255)
            return (c(r) shl 16) or (c(g) shl 8) or c(b)
        }

        private fun fromHsl(h: Double, s: Double, l: Double, alpha: Percent): Color {
            // Zero saturation gives a gray with every channel at l * 255.
            if (s == 0.0) return Color(toRgb(l * 255, l * 255, l * 255), alpha)
            // q and p are the highest and lowest channel levels for this lightness and saturation.
            val q = if (l < 0.5) l * (1 + s) else l + s - l * s
            val p = 2 * l - q
            fun hue(t0: Double): Double {
                var t = t0
                // Wraps t into 0..1, since h plus or minus 1/3 can fall outside.
                if (t < 0) t += 1.0
                if (t > 1) t -= 1.0
                // A channel rises from p to q over the first sixth, holds at q until one half,
                // falls back to p by two thirds, then stays at p.
                return when {
                    t < 1.0 / 6 -> p + (q - p) * 6 * t
                    t < 1.0 / 2 -> q
                    t < 2.0 / 3 -> p + (q - p) * (2.0 / 3 - t) * 6
                    else -> p
                }
            }
            // Samples red, green and blue at hue offsets +1/3, 0 and -1/3. For h 0, s 1, l 0.5
            // this gives q 1 and p 0, and the channels come out 255, 0 and 0, which is red.
            return Color(toRgb(hue(h + 1.0 / 3) * 255, hue(h) * 255, hue(h - 1.0 / 3) * 255), alpha)
        }
    }
}

/**
 * Parses "#rrggbb" or "#rgb".
 */
val String.col: Color
    get() {
        // Trims whitespace and drops an optional '#'. The three-digit form doubles each digit, so
        // "#f80" becomes "ff8800".
        val hex = trim().removePrefix("#")
        val full = if (hex.length == 3) hex.map { "$it$it" }.joinToString("") else hex
        // Any other length fails here with IllegalArgumentException. Non-hex digits fail in toInt
        // instead. The alpha is always 100%.
        require(full.length == 6) { "Not a color: $this" }
        return Color(full.toInt(16))
    }

/**
 * Drops any bits above the low 24, so a value with a high byte set keeps only its RGB part.
 */
val Int.col: Color get() = Color(this and 0xffffff)

data class ColorStop(val percent: Percent, val color: Color)

interface Gradient : ColorOrGradient {
    fun getColorStops(): List<ColorStop>
}

interface HasStartAndEnd {
    var x1: Double
    var y1: Double
    var x2: Double
    var y2: Double
}

class LinearGradient(start: Point, end: Point) : Gradient, HasStartAndEnd {
    override var x1 = start.x
    override var y1 = start.y
    override var x2 = end.x
    override var y2 = end.y
    private val stops = mutableListOf<ColorStop>()
    /**
     * Returns a new list in insertion order, with no sorting by percent, so callers cannot alter
     * the gradient's own stops.
     */
    override fun getColorStops(): List<ColorStop> = stops.toList()

    fun andColor(color: Color, percent: Percent): LinearGradient {
        // Clamps the percent to 0..100% and returns the same gradient, for chaining.
        stops += ColorStop(percent.coerceToDefault(), color)
        return this
    }
}

class LinearGradientBuilder(private val start: Point, private val end: Point) {
    /**
     * The first stop defaults to 0%. The wrapper only offers andColor, so a gradient reached
     * through this chain always has at least two stops.
     */
    fun withColor(color: Color, percent: Percent = 0.pct) = LinearGradientFirstColor(LinearGradient(start, end).andColor(color, percent))
}

class LinearGradientFirstColor(private val gradient: LinearGradient) {
    /**
     * The closing stop defaults to 100%.
     */
    fun andColor(color: Color, percent: Percent = 100.pct): LinearGradient = gradient.andColor(color, percent)
}

object Colors {
    object Web {
        val black = 0x000000.col
        val white = 0xffffff.col
        val gray = 0x808080.col
        val lightgray = 0xd3d3d3.col
        /**
         * Both spellings refer to the same instance.
         */
        val lightgrey = lightgray
        val lightblue = 0xadd8e6.col
        val orangered = 0xff4500.col
    }

    object Gradient {
        /**
         * For example: Colors.Gradient.linear(start, end).withColor(a).andColor(b).
         */
        fun linear(start: Point, end: Point) = LinearGradientBuilder(start, end)
    }
}
