package io.dorlelio.charts.dimension

// TODO : isDiscrete & isContinuous : Seems redundant.
//  Maybe this is a problem of abstraction.
abstract class ContinuousDimension<DOMAIN, VALUE>(
    accessor: Accessor<DOMAIN, VALUE>,
    parentDimension: ContinuousDimension<DOMAIN, VALUE>? = null
) : Dimension<DOMAIN, VALUE>(accessor, parentDimension){
    /**
     * Fixed, so isContinuous is always true for these dimensions.
     */
    private val isDiscrete = false
    override fun isDiscrete() = isDiscrete
}
