/*
 * Wraps the viz measureText function for chart text and returns the text's bounding Rect.
 */
package io.dorlelio.charts.core.internal

import io.dorlelio.charts.core.Font
import io.dorlelio.geom.Rect
import io.dorlelio.viz.TextHAlign
import io.dorlelio.viz.TextNode
import io.dorlelio.viz.TextVAlign
import io.dorlelio.viz.measureText

fun d2vMeasureText(textNode : TextNode): Rect = measureText(textNode)

/**
 * Splits the Font into size, family, weight and style. Position defaults to the origin, with left
 * and baseline alignment.
 */
fun d2vMeasureText(
    text: String,
    font: Font,
    xPosition: Double = 0.0, yPosition: Double = 0.0,
    hAlign: TextHAlign = TextHAlign.LEFT,
    vAlign: TextVAlign = TextVAlign.BASELINE
): Rect = measureText(
    text,
    fontSize = font.fontSize,
    fontFamily = font.fontFamily,
    fontWeight = font.fontWeight,
    fontStyle = font.fontStyle,
    xPosition, yPosition, hAlign, vAlign
)
