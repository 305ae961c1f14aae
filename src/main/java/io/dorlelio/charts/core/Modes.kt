package io.dorlelio.charts.core

/**
 * API that may still change; using it gives a warning until the caller opts in.
 */
@RequiresOptIn("This charts API is experimental and may change.", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalCharts

enum class LayoutPosition {
    Top, Right, Bottom, Left;

    fun isTop() = this == Top
    fun isBottom() = this == Bottom
    fun isLeft() = this == Left
    fun isRight() = this == Right
    fun isTopOrBottom() = this == Top || this == Bottom
    fun isLeftOrRight() = this == Left || this == Right
}

enum class Orientation {
    Horizontal, Vertical;

    val isHorizontal: Boolean get() = this == Horizontal
    val isVertical: Boolean get() = this == Vertical
}

enum class GridPosition { Top, Right, Bottom, Left, Center }

enum class LegendLayout { Auto, Horizontal, Vertical }

enum class LegendVisibility { Show, Hide, Auto }

/**
 * Floating lays the legend over the display zone; the others stack it on that side of the chart.
 */
enum class LegendPosition {
    Floating, Top, Right, Bottom, Left;

    /**
     * Floating maps to null, so callers must handle a legend without a side.
     */
    fun toLayout(): LayoutPosition? = when (this) {
        Floating -> null
        Top -> LayoutPosition.Top
        Right -> LayoutPosition.Right
        Bottom -> LayoutPosition.Bottom
        Left -> LayoutPosition.Left
    }
}

enum class HighlightMode {
    None, Single, Multiple, Series;

    /**
     * Any mode other than None turns highlighting on.
     */
    val enabled: Boolean get() = this != None
}

enum class SelectionMode { None, Single, Multiple }

enum class TriggerMode { Auto, Nearest, Column, Row, Hover }

enum class UserAction { Zoom, Select, Pan }

enum class ZoomMode {
    None, X, Y, XY;

    val enabled: Boolean get() = this != None
    /**
     * XY turns on both zoomX and zoomY.
     */
    val zoomX: Boolean get() = this == X || this == XY
    val zoomY: Boolean get() = this == Y || this == XY
}

enum class PanMode {
    None, X, Y, XY;

    val enabled: Boolean get() = this != None
    val panX: Boolean get() = this == X || this == XY
    val panY: Boolean get() = this == Y || this == XY
}

/**
 * A domain object that supplies its own display label.
 */
interface Labelled {
    val label: String
}

/**
 * The text shown on a mark; [None] shows nothing.
 */
data class MarkLabel(val text: String) {
    companion object {
        /**
         * As a data class, MarkLabel("") equals None.
         */
        val None = MarkLabel("")
    }
}

/**
 * The zoom of both directions.
 */
data class Zoom(val xZoom: DirectedZoom = DirectedZoom.IDENTITY, val yZoom: DirectedZoom = DirectedZoom.IDENTITY) {
    companion object {
        /**
         * Equality is by value, so Zoom() with default zooms equals IDENTITY.
         */
        val IDENTITY = Zoom()
    }
}
