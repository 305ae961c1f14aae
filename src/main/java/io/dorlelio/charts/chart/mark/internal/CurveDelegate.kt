/*
 * Holds a mark's reassignable path drawer, which starts as the curve type from the mark config.
 */
package io.dorlelio.charts.chart.mark.internal

import io.dorlelio.charts.chart.mark.HasCurve
import io.dorlelio.charts.chart.mark.PathDrawer
import io.dorlelio.charts.config.MarkConfig

class CurveDelegate(markConfig: MarkConfig) : HasCurve {

    override var curve: PathDrawer =  markConfig.curveType

}
