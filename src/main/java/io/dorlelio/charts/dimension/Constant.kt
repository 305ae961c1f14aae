/*
 * A discrete dimension whose accessor returns the same value for every datum.
 */
package io.dorlelio.charts.dimension

class Constant<DOMAIN, VALUE>(value: VALUE, init : Constant<DOMAIN, VALUE>.() -> Unit = {}) : DiscreteDimension<DOMAIN,VALUE>({ value }) {

    init {
        init()
    }

}
