package io.dorlelio.charts.axis

/**
 * Define the position of a axis label versus it's related tick.
 *
 * Possible values are :
 *  - [BeforeTick] : on the lowest position
 *  - [OnTick] : on the same position
 *  - [AfterTick] : on the highest position
 *
 */
public enum class TickLabelLayout { BeforeTick, OnTick, AfterTick }
