/*
 * Pairs a layout position with a size for placing an element.
 */
package io.dorlelio.charts.layout.internal

import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.geom.Size

internal interface Constraint {
    val layoutPosition: LayoutPosition
    val size: Size
}
