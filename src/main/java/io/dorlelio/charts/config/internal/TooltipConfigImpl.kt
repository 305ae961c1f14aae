/*
 * Tooltip settings that pass Font and Stroke properties through to the wrapped objects. By default
 * it has padding of 5 per side, is shown, and has a white background at 90 percent alpha.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.config.TooltipConfig
import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.Padding
import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.ColorOrGradient
import io.dorlelio.color.Colors
import io.dorlelio.math.pct

data class TooltipConfigImpl(
        private val font: Font,
        private val stroke: Stroke,
        override var padding: Padding = Padding(5.0, 5.0, 5.0, 5.0),
        override var show: Boolean = true,
        override var backgroundColor: ColorOrGradient? = Colors.Web.white.withAlpha(90.pct)
): TooltipConfig, Font by font, Stroke by stroke
