/*
 * Title settings that pass every Font property through to the wrapped font, except size and
 * weight. Until those are set, size reads as 1.5 times the inherited size and weight reads as
 * bold, so an inherited 12.0 shows as 18.0. The font must be a FontPropsDelegate, or those getters
 * throw ClassCastException.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.config.TitleConfig
import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.Padding
import io.dorlelio.viz.FontWeight

data class TitleConfigImpl(
        private val font: Font,
        override var padding: Padding = Padding(8.0, 8.0, 8.0, 8.0),
        override var show: Boolean = true,
        override var layout: LayoutPosition = LayoutPosition.Top
): TitleConfig, Font by font {

    // Unless explicitly set, the title uses 1.5 times the inherited font size
    override var fontSize: Double
        get() = if ((font as FontPropsDelegate).sizeDelegate.isSet) font.fontSize else font.fontSize * 1.5
        set(value) {
            // Writes go straight to the wrapped font, unscaled.
            font.fontSize = value
        }

    // Unless explicitly set, the title is bold
    override var fontWeight: FontWeight
        get() = if ((font as FontPropsDelegate).weightDelegate.isSet) font.fontWeight else FontWeight.BOLD
        set(value) {
            font.fontWeight = value
        }
}
