/*
 * Declares the DSL marker annotation used to scope chart builder receivers.
 */
package io.dorlelio.charts.core

@DslMarker
internal annotation class ChartDSL
