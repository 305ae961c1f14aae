/*
 * Constraint that can also carry an origin point, which is null when not given.
 */
package io.dorlelio.charts.layout.internal

import io.dorlelio.charts.core.LayoutPosition
import io.dorlelio.geom.Point
import io.dorlelio.geom.Size

internal data class FloatingConstraint(
        override val layoutPosition: LayoutPosition,
        override val size: Size,
        val origin: Point? = null) : Constraint
