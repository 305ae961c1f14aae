/*
 * A fixed size reserved on one layout side, as a Constraint.
 */
package io.dorlelio.charts.layout.internal

import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.geom.Size

data class StackingConstraint(
    override val layoutPosition: LayoutPosition,
    override val size: Size
) : Constraint
