/*
 * A capability that exposes a settable PathDrawer named curve.
 */
package io.dorlelio.charts.chart.mark

interface HasCurve {

    var curve: PathDrawer

}
