/*
 * Declares mutable font and stroke settings, a factory for the default font, and copy functions.
 * The copies are new FontImpl and StrokeImpl instances built from the values read at call time.
 */
package io.dorlelio.charts.core

import io.dorlelio.charts.config.internal.FontImpl
import io.dorlelio.charts.config.internal.StrokeImpl
import io.dorlelio.color.Color
import io.dorlelio.color.Colors
import io.dorlelio.viz.FontFamily
import io.dorlelio.viz.FontPosture
import io.dorlelio.viz.FontWeight

/**
 * Every property is a var, so holders change the font in place rather than replacing it.
 */
interface Font {
    var fontSize: Double
    var fontColor: Color
    var fontFamily: FontFamily
    var fontWeight: FontWeight
    var fontStyle: FontPosture
}

interface Stroke {
    var strokeColor: Color?
    var strokeWidth: Double?
}

/**
 * The default font: 12 px black sans-serif.
 */
fun Font(): Font = FontImpl(12.0, Colors.Web.black, FontFamily.SANS_SERIF, FontWeight.NORMAL, FontPosture.NORMAL)

/**
 * A standalone copy of the current values of [font].
 */
fun copyFont(font: Font): Font = FontImpl(font.fontSize, font.fontColor, font.fontFamily, font.fontWeight, font.fontStyle)

/**
 * Reads both current values, nulls included, into a new StrokeImpl.
 */
fun copyStroke(stroke: Stroke): Stroke = StrokeImpl(stroke.strokeColor, stroke.strokeWidth)
