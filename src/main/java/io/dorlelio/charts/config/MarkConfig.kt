/*
 * Holds the settings for drawing chart marks: curve shape, dash pattern, marker symbols, and the
 * stroke and fill palettes for normal, highlighted and selected states. Members of Font and Stroke
 * are forwarded to the objects passed at construction, so those two interfaces are answered by
 * them and not stored here. Several defaults are computed from earlier parameters when the object
 * is built. Equality is defined by hand over the drawing settings only.
 */
package io.dorlelio.charts.config

import io.dorlelio.charts.chart.mark.MarkCurves
import io.dorlelio.charts.chart.mark.PathDrawer
import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.GridPosition
import io.dorlelio.charts.core.MarkLabel
import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.Color
import io.dorlelio.color.Colors
import io.dorlelio.color.col
import io.dorlelio.math.pct
import io.dorlelio.shape.Symbols

/**
 * Default fills, highlight colours and highlight or select widths are derived once at
 * construction, so reassigning strokeColors afterwards leaves fills unchanged; with a stroke width
 * of 1.5 the highlight width becomes 3.5 and the select width 2.5, while a null width gives 2.0
 * and 1.0.
 */
data class MarkConfig(
    private val font: Font,
    private val defaultStroke: Stroke,
    var curveType: PathDrawer = MarkCurves.straight,
    var strokeLine: DoubleArray? = null,
    var showMarkers: Boolean = false,
    var markersSize: Double = 15.0,
    var markers: List<Symbols> = listOf(
        Symbols.Circle,
        Symbols.Square,
        Symbols.Diamond,
        Symbols.Triangle,
        Symbols.Cross,
        Symbols.Star,
        Symbols.Wye
    ),
    var strokeColors: List<Color> = listOf(
        "#586ADA".col,
        "#CD3D64".col,
        "#BB5506".col,
        "#09815C".col,
        "#067AB8".col,
        "#C44C35".col,
        "#A44FB5".col,
        "#825FC3".col,
        "#687386".col
    ),

    var fills: List<Color> = strokeColors.map { color ->
        color
            .desaturate(1.0)
            .brighten(1.5)
            .withAlpha(70.pct)
    },

    var strokeColorsHighlight: List<Color> = strokeColors.toList(),

    var fillsHighlight: List<Color> = fills.map { fill ->
        fill
            .desaturate(0.5)
            .brighten(1.0)
    },

    var strokeWidthHighlight: Double? = (defaultStroke.strokeWidth ?: 0.0) + 2.0,

    var strokeColorsSelect: List<Color> = listOf(Colors.Web.orangered),
    var fillsSelect: List<Color> = listOf(
        Colors.Web.orangered
            .desaturate(1.0)
            .brighten(1.5)
    ),

    var strokeWidthSelect: Double? = (defaultStroke.strokeWidth ?: 0.0) + 1.0,


    var label: MarkLabel = MarkLabel.None,
    var labelPosition: GridPosition = GridPosition.Top,
    var labelDistance: Double = 10.0


) : Font by font, Stroke by defaultStroke {

    // Starts as the list strokeColors held at construction; later assignments to either property
    // do not reach the other.
    @Deprecated("Use 'strokeColors'. Will be removed in a future release", ReplaceWith("strokeColors"))
    var discreteStrokes: List<Color> = this.strokeColors

    // Like discreteStrokes, this only captures the fills list present when the object is built.
    @Deprecated("Use 'fills'. Will be removed in a future release", ReplaceWith("fills"))
    var discreteFills: List<Color> = this.fills

    // font, label, labelPosition and labelDistance take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as MarkConfig
        if (defaultStroke != other.defaultStroke) return false
        if (curveType != other.curveType) return false
        // Copied into a local so the null check smart-casts, since a mutable property cannot be
        // smart-cast; DoubleArray equality is by identity, so contentEquals compares the values.
        val strokeLine = this.strokeLine
        if (strokeLine != null) {
            val otherStrokeLine = other.strokeLine ?: return false
            if (!strokeLine.contentEquals(otherStrokeLine)) return false
        } else if (other.strokeLine != null) return false
        if (showMarkers != other.showMarkers) return false
        if (markersSize != other.markersSize) return false
        if (markers != other.markers) return false
        if (strokeColors != other.strokeColors) return false
        if (fills != other.fills) return false
        if (strokeColorsHighlight != other.strokeColorsHighlight) return false
        if (fillsHighlight != other.fillsHighlight) return false
        if (strokeWidthHighlight != other.strokeWidthHighlight) return false
        if (strokeColorsSelect != other.strokeColorsSelect) return false
        if (fillsSelect != other.fillsSelect) return false
        if (strokeWidthSelect != other.strokeWidthSelect) return false
        return true
    }

    // Folds the fields together with a multiply-by-31 step; font and the label settings are left
    // out, as they are in equals.
    override fun hashCode(): Int {
        var result = defaultStroke.hashCode()
        result = 31 * result + curveType.hashCode()
        // Uses the array's content hash to agree with the contentEquals comparison in equals; a
        // null array contributes 0.
        result = 31 * result + (strokeLine?.contentHashCode() ?: 0)
        result = 31 * result + showMarkers.hashCode()
        result = 31 * result + markersSize.hashCode()
        result = 31 * result + markers.hashCode()
        result = 31 * result + strokeColors.hashCode()
        result = 31 * result + fills.hashCode()
        result = 31 * result + strokeColorsHighlight.hashCode()
        result = 31 * result + fillsHighlight.hashCode()
        result = 31 * result + (strokeWidthHighlight?.hashCode() ?: 0)
        result = 31 * result + strokeColorsSelect.hashCode()
        result = 31 * result + fillsSelect.hashCode()
        result = 31 * result + (strokeWidthHighlight?.hashCode() ?: 0)
        return result
    }

}
