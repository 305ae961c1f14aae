/*
 * A continuous dimension of Instant values. Its init block runs after the base constructors, so
 * isChildDimension is already set.
 */
package io.dorlelio.charts.dimension

import kotlinx.datetime.Instant

class Temporal<DOMAIN>(
    accessor: Accessor<DOMAIN, Instant>,
    parentDimension: Temporal<DOMAIN>? = null,
    init: Temporal<DOMAIN>.() -> Unit = {}
) : ContinuousDimension<DOMAIN, Instant>(accessor, parentDimension) {

    init {
        init()
    }


    // The new child is linked to this dimension's parent when one exists. A child of a child
    // therefore shares the root, so chains stay one level deep.
    @Suppress("UNCHECKED_CAST")
    fun child(
        accessor: Accessor<DOMAIN, Instant>,
        init: Temporal<DOMAIN>.() -> Unit = {}
    ): Temporal<DOMAIN> = Temporal(accessor, (parentDimension ?: this) as Temporal<DOMAIN>, init)
}
