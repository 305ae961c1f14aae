/*
 * Cursor settings: stroke styling plus a visibility flag and a cursor type.
 */
package io.dorlelio.charts.config

import io.dorlelio.charts.core.CursorType
import io.dorlelio.charts.core.Stroke

interface CursorConfig : Stroke {
    var show : Boolean
    var type : CursorType

}
