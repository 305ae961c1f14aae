/*
 * Holds a mark's stacking mode, mutable and starting with no stacking.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.HasStack
import io.dorlelio.charts.chart.mark.Stacking

class StackDelegate : HasStack {
    override var stacking: Stacking = Stacking.None
}
