package io.dorlelio.charts.chart

import io.dorlelio.charts.core.Datum
import io.dorlelio.charts.dimension.Constant
import io.dorlelio.charts.dimension.Discrete
import io.dorlelio.charts.dimension.Quantitative
import io.dorlelio.charts.dimension.Temporal
import kotlinx.datetime.Instant

/**
 * The chart receiver is never used here. It only makes the call available inside a chart block.
 * Each factory builds the dimension, runs init on it and returns it.
 */
fun <DOMAIN> Chart<DOMAIN>.quantitative(
    accessor: (Datum<DOMAIN>) -> Double,
    init: Quantitative<DOMAIN>.() -> Unit = {}
): Quantitative<DOMAIN> = Quantitative(accessor).apply {
    init()
}

/**
 * VALUE is inferred from the return type of accessor.
 */
fun <DOMAIN, VALUE> Chart<DOMAIN>.discrete(
    accessor: (Datum<DOMAIN>) -> VALUE,
    init: Discrete<DOMAIN, VALUE>.() -> Unit = {}
): Discrete<DOMAIN, VALUE> = Discrete(accessor).apply {
    init()
}

/**
 * create a constant dimension that always contains only [constantValue]
 * [Constant] dimension can be useful to put a mark at a fixed place on the grid.
 * For instance, if you want to add coloured background to band of quantitative data
 */
fun <DOMAIN, VALUE> Chart<DOMAIN>.constant(
    constantValue: VALUE,
    init: Constant<DOMAIN, VALUE>.() -> Unit = {}
): Constant<DOMAIN, VALUE> = Constant<DOMAIN, VALUE>(constantValue).apply {
    init()
}

/**
 * create a temporal dimension whose values are the [Instant]s returned by [accessor]
 */
fun <DOMAIN> Chart<DOMAIN>.temporal(
    accessor: (Datum<DOMAIN>) -> Instant,
    init: Temporal<DOMAIN>.() -> Unit = {}
): Temporal<DOMAIN> = Temporal(accessor).apply {
    init()

}
