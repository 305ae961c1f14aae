package io.dorlelio.charts.chart

import io.dorlelio.geom.Path
import io.dorlelio.shape.Curve
import io.dorlelio.shape.curves

/**
 * Describes the way to draw the Xth value with the previous one
 */
@Deprecated(
    "MarkCurve is removed, use a PathDrawer instead or create your own PathDrawer",
    ReplaceWith("MarkCurves")
)
enum class MarkCurve {
    Straight,
    Curved,
    Step;

    /**
     * Curved uses monotoneX, which keeps the line from overshooting between points when x
     * increases.
     */
    val curve: (Path) -> Curve
        get() = when (this) {
            MarkCurve.Straight -> curves.linear
            MarkCurve.Curved -> curves.monotoneX
            MarkCurve.Step -> curves.step
        }
}
