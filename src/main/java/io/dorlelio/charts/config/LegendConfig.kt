/*
 * Legend settings: font and stroke styling plus visibility, layout, padding and position.
 */
package io.dorlelio.charts.config

import io.dorlelio.charts.core.Font
import io.dorlelio.charts.core.LegendLayout
import io.dorlelio.charts.core.LegendPosition
import io.dorlelio.charts.core.LegendVisibility
import io.dorlelio.charts.core.Padding
import io.dorlelio.charts.core.Stroke
import io.dorlelio.color.Color

interface LegendConfig : Font, Stroke {

    var show: LegendVisibility

    var layout: LegendLayout

    /**
     * Nullable, unlike the chart's own backgroundColor.
     */
    var backgroundColor: Color?

    var padding: Padding

    var position: LegendPosition
}
