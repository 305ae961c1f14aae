package io.dorlelio.charts.dimension

// TODO : isDiscrete & isContinuous : Seems redundant.
//  Maybe this is a problem of abstraction.
abstract class DiscreteDimension<DOMAIN, VALUE>(accessor: Accessor<DOMAIN, VALUE>)
    : Dimension<DOMAIN, VALUE>(accessor){
    /**
     * Fixed, so isContinuous is always false for these dimensions.
     */
    private val isDiscrete = true
    override fun isDiscrete() = isDiscrete
}
