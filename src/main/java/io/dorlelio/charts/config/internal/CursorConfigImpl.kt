/*
 * Configures the chart cursor, forwarding every stroke property to a wrapped stroke except
 * strokeColor, which it derives from that stroke.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.config.CursorConfig
import io.dorlelio.charts.core.CursorType
import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.Color
import io.dorlelio.math.pct

data class CursorConfigImpl(private val stroke: Stroke, override var show: Boolean = false, override var type: CursorType = CursorType.Auto) :
    CursorConfig,
    Stroke by stroke {

    // Unless explicitly set, the inherited stroke color is used at half opacity
    override var strokeColor: Color?
        get() =
            if ((stroke as StrokePropsDelegate).strokeColorDelegate.isSet) {
                stroke.strokeColor
            } else {
                stroke.strokeColor?.withAlpha(50.pct)
            }
        set(value) {
            stroke.strokeColor = value
        }
}
