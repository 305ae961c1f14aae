/*
 * Holds a chart legend's settings. Padding, background, visibility, layout and position are its
 * own fields, while the remaining Font and Stroke members are forwarded to the given font and
 * stroke objects. Only strokeColor and fontSize are overridden: values not set locally on those
 * objects read fainter or larger, and writes go straight to the objects.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.config.LegendConfig
import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.LegendLayout
import io.dorlelio.charts.core.LegendPosition
import io.dorlelio.charts.core.LegendVisibility
import io.dorlelio.charts.core.Padding
import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.Color
import io.dorlelio.color.Colors
import io.dorlelio.math.pct
import io.dorlelio.viz.FontFamily
import io.dorlelio.viz.FontPosture
import io.dorlelio.viz.FontWeight

/**
 * Reading fontSize or strokeColor casts font to FontPropsDelegate and stroke to
 * StrokePropsDelegate, so other implementations throw ClassCastException there. For example, an
 * unset delegated size of 10.0 reads as 12.0.
 */
internal data class LegendConfigImpl(
    private val font: Font,
    private val stroke: Stroke,
    override var padding: Padding = Padding(10.0, 10.0, 10.0, 10.0),
    override var backgroundColor: Color? = Colors.Web.white.withAlpha(30.pct),
    override var show: LegendVisibility = LegendVisibility.Hide,
    override var layout: LegendLayout = LegendLayout.Auto,
    override var position: LegendPosition = LegendPosition.Floating
) : LegendConfig, Font by font, Stroke by stroke {

    // Without a locally set stroke color, the delegated one is used at 15% opacity.
    override var strokeColor: Color?
    get() = if ((stroke as StrokePropsDelegate).strokeColorDelegate.isSet) stroke.strokeColor else stroke.strokeColor?.withAlpha(15.pct)
    set(value) {stroke.strokeColor = value}


    // Without a locally set font size, the delegated one is enlarged by 20%.
    override var fontSize: Double
        get() = if ((font as FontPropsDelegate).sizeDelegate.isSet) font.fontSize else font.fontSize * 1.2
        set(value) {font.fontSize = value}
}
