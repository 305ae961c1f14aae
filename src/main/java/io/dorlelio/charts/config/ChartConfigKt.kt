/*
 * Creates a new ChartConfigImpl, runs the caller's init lambda on it, and returns it.
 */
@file:JvmName("ChartConfigKt")

package io.dorlelio.charts.config

import io.dorlelio.charts.config.internal.ChartConfigImpl

fun configuration(init: ChartConfig.() -> Unit = {}): ChartConfig {
    val impl = ChartConfigImpl()
    impl.init()
    return impl
}
