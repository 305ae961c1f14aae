/*
 * Interaction settings: highlight, trigger, selection, zoom and pan modes, plus a mouse-wheel zoom
 * switch.
 */
package io.dorlelio.charts.config

import io.dorlelio.charts.core.HighlightMode
import io.dorlelio.charts.core.PanMode
import io.dorlelio.charts.core.SelectionMode
import io.dorlelio.charts.core.TriggerMode
import io.dorlelio.charts.core.UserAction
import io.dorlelio.charts.core.ZoomMode
import io.dorlelio.viz.KMouseEvent

interface EventConfig {

    /**
     * Replaceable function that turns each mouse-down event into the UserAction to perform.
     */
    var getUserActionOnMouseDown: (KMouseEvent) -> UserAction


    var highlightMode: HighlightMode

    var triggerMode: TriggerMode

    var selectionMode: SelectionMode

    var zoomMode: ZoomMode

    var zoomEnableOnMouseWheel: Boolean

    var panMode: PanMode

}
