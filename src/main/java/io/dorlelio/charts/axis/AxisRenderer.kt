package io.dorlelio.charts.axis

import io.dorlelio.charts.layout.ComponentSize
import io.dorlelio.charts.layout.DrawingZone
import io.dorlelio.geom.Size

/**
 * An Axis that reserves a defined space and a drawer to draw things.
 */
public interface AxisRenderer {

    /**
     * Return the [ComponentSize] this axis will require.
     * This depends on multiple axis properties : format, has title, ...
     */
    fun getSize(totalSize: Size): ComponentSize

    /**
     * Draw the axis background (grid)
     */
    fun drawBackgroundElements(drawingZone: DrawingZone)

    /**
     * Draw the axis
     */
    fun drawAxis(drawingZone: DrawingZone)

    /**
     * Draw the axis background
     */
    @Deprecated("Use drawBackgroundElements() instead", replaceWith = ReplaceWith("drawBackgroundElements(drawingZone)"))
    fun drawBackground(drawingZone: DrawingZone) { drawBackgroundElements(drawingZone) }

    /**
     * Draw the axis
     */
    @Deprecated("Use drawAxis() instead", replaceWith = ReplaceWith("drawAxis(drawingZone)"))
    fun drawForeground(drawingZone: DrawingZone) { drawAxis(drawingZone) }

}
