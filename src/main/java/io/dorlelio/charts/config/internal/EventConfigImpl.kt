/*
 * Mutable data class of chart event settings: single highlight, automatic triggering, no
 * selection, zoom or pan, wheel zoom on, plus a replaceable function picking a user action for
 * each mouse-down.
 */
package io.dorlelio.charts.config.internal

import io.dorlelio.charts.config.EventConfig
import io.dorlelio.charts.core.HighlightMode
import io.dorlelio.charts.core.PanMode
import io.dorlelio.charts.core.SelectionMode
import io.dorlelio.charts.core.TriggerMode
import io.dorlelio.charts.core.UserAction
import io.dorlelio.charts.core.ZoomMode
import io.dorlelio.viz.KMouseEvent

data class EventConfigImpl(
    override var highlightMode : HighlightMode=HighlightMode.Single,
    override var triggerMode : TriggerMode = TriggerMode.Auto,
    override var selectionMode : SelectionMode = SelectionMode.None,
    override var zoomMode : ZoomMode = ZoomMode.None,
    override var panMode : PanMode = PanMode.None,
    override var zoomEnableOnMouseWheel : Boolean = true,
    override var getUserActionOnMouseDown: (KMouseEvent) -> UserAction = {
        when{
            // Modifiers are checked in order, so Ctrl plus Alt gives Zoom rather than Pan; no
            // modifier gives Select.
            it.ctrlKey || it.metaKey -> UserAction.Zoom
            it.altKey -> UserAction.Pan
            else ->  UserAction.Select
        }
    }
): EventConfig {
}
