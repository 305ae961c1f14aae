package io.dorlelio.charts.axis

/**
 * Skip the display of some ticks to avoid there's too much on the axis
 *
 * Possible values are :
 *  - [SkipNone] : display every ticks
 *  - [UseTickCount] : use d3.Axis count to limit displayed ticks
 *  - [SmartSkip] : instead of rendering all ticks calculated by d3.Axis, only render some of them to keep a good space between ticks
 *
 */
public enum class TickSkip { SkipNone, UseTickCount, SmartSkip }
