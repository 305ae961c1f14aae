/*
 * A stateless singleton function that returns the x axis of whatever XY mark it is given.
 */
package io.dorlelio.charts.chart.internal

import io.dorlelio.charts.chart.mark.Axis
import io.dorlelio.charts.chart.mark.MarkXY

internal object ParentDimConfXAxis : (MarkXY<*, *, *>) -> Axis<*, *> {
    override fun invoke(mark: MarkXY<*, *, *>): Axis<*, *> = mark.x
}
