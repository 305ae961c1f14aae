package io.dorlelio.charts.dimension

import io.dorlelio.charts.config.AxisConfig
import io.dorlelio.charts.core.Datum

/**
 * Dimension represents the link between data and drawing.
 *
 * Use [quantitative] factory for continuous values (numbers, dates, duration)
 * Use [discrete] factory for categorical values.
 */
abstract class Dimension<DOMAIN, VALUE>(
    val accessor: Accessor<DOMAIN, VALUE>,
    internal val parentDimension: Dimension<DOMAIN, VALUE>? = null
) {
    // Configuration properties
    var name: String? = null

    /**
     * Kept at ERROR level so old calls fail to compile and show where the bound now belongs.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "Remove Dimension.min, use mark.x.min or mark.y.min instead")
    var min: VALUE? = null

    @Deprecated(level = DeprecationLevel.ERROR, message = "Remove Dimension.max, use mark.x.max or mark.y.max instead")
    var max: VALUE? = null

    @Deprecated(level = DeprecationLevel.ERROR, message = "Set the Axis configuration properties in the mark.x or mark.y instead")
    fun axis(init: AxisConfig.() -> Unit) {
        // Unreachable from callers at ERROR level, but still records the initializer.
        axisConfigInitializer = init
    }

    open var formatter: ((VALUE) -> String)? = null

    /**
     * Computed once from the constructor argument. Later changes to it do not affect
     * parentDimension.
     */
    internal var isChildDimension: Boolean = parentDimension != null

    internal var forcedTickCount: Int? = null

    /**
     * Lets a dimension be applied to a datum like a function.
     */
    operator fun invoke(datum: Datum<DOMAIN>): VALUE = accessor(datum)

    /**
     * Provides an internal api to the initializer.
     *
     * It's maybe better to create an extension of Dimension which exposes
     * this field function.
     *
     * # Initializer type
     *
     * AxisConfig.() -> Unit vs AxisConfig.() -> AxisConfig
     *
     * We chose Unit so that the following style can achieved.
     * ```
     * val timeDimension = quantitative("time"){
     *      axis {
     *          tickCount = 30
     *      }
     *      min = 0
     *      max = 1
     * }
     * ```
     * How, otherwise, the function should be described ?
     * A way is that the function should change the state of [Dimension.axisConfig] :
     * ```
     * axisConfig {
     *      tickCount = 30
     * }
     * min = 0
     * max = 1
     * ```
     * Both solution seems possible so maybe both solution should be possible, but
     * it is preferable that the end user have to choose only one way to proceed.
     * So using the optional zero-parameter initializer is preferable.
     */
    internal var axisConfigInitializer: ((AxisConfig.() -> Unit))? = null

    abstract fun isDiscrete(): Boolean

    val isContinuous: Boolean get() = !isDiscrete()

    /**
     * Falls back to the default identity string when no name is set.
     */
    override fun toString() = name ?: super.toString()
}
