/*
 * Describes a chart title: Font settings plus whether it shows, its placement and padding.
 */
package io.dorlelio.charts.config

import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.charts.core.Padding

/**
 * Configure a title.
 */
interface TitleConfig : Font {
    var show: Boolean
    var layout: LayoutPosition
    var padding: Padding
}
