/*
 * Mutable data class implementing Font, visible only within its module, holding size, color,
 * family, weight and posture with no defaults.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.core.Font
import io.dorlelio.color.Color
import io.dorlelio.viz.FontFamily
import io.dorlelio.viz.FontPosture
import io.dorlelio.viz.FontWeight

internal data class FontImpl(
    override var fontSize: Double,
    override var fontColor: Color,
    override var fontFamily: FontFamily,
    override var fontWeight: FontWeight,
    override var fontStyle: FontPosture
) : Font
