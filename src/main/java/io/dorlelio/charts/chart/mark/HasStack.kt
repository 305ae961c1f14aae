/*
 * A capability that exposes a settable Stacking mode for a mark.
 */
package io.dorlelio.charts.chart.mark

interface HasStack {
    var stacking: Stacking
}
