/*
 * Describes a tooltip, combining Font and Stroke settings with visibility, an optional background
 * and padding.
 */
package io.dorlelio.charts.config

import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.Padding
import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.ColorOrGradient

interface TooltipConfig:Font, Stroke {
    var show:Boolean
    var backgroundColor : ColorOrGradient?
    var padding : Padding
}
