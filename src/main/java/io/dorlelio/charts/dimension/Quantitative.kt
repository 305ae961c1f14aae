/*
 * A continuous dimension of Double values. Its init block runs after the base constructors, so
 * isChildDimension is already set.
 */
package io.dorlelio.charts.dimension

class Quantitative<DOMAIN>(
    accessor: Accessor<DOMAIN, Double>,
    parentDimension: Quantitative<DOMAIN>? = null,
    init: Quantitative<DOMAIN>.() -> Unit = {}
) : ContinuousDimension<DOMAIN, Double>(accessor, parentDimension) {

    init {
        init()
    }

    // The new child is linked to this dimension's parent when one exists. A child of a child
    // therefore shares the root, so chains stay one level deep.
    @Suppress("UNCHECKED_CAST")
    fun child(
        accessor: Accessor<DOMAIN, Double>,
        init: Quantitative<DOMAIN>.() -> Unit = {}
    ): Quantitative<DOMAIN> = Quantitative<DOMAIN>(accessor, (parentDimension ?: this) as Quantitative<DOMAIN>, init)
}
