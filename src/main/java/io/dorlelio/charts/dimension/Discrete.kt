/*
 * A discrete dimension that reads values through a given accessor and applies an optional setup
 * block.
 */
package io.dorlelio.charts.dimension

class Discrete<DOMAIN, VALUE>(accessor: Accessor<DOMAIN, VALUE>, init: Discrete<DOMAIN, VALUE>.() -> Unit = {}) : DiscreteDimension<DOMAIN, VALUE>(accessor) {

    init {
        init()
    }
}
