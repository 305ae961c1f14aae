/*
 * Swaps a donut chart into the record's chart container with a fade-in and a centred label.
 */
package com.lanretia.isikotlin.client.corset

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.anychart.AnyChartView
import com.anychart.charts.Pie
import com.lanretia.isikotlin.R

fun CorsetRecord.showPieChart(
    donutChart: Pie,
    pieChart: AnyChartView,
    chartParams: LinearLayout.LayoutParams,
    centerText: String
) {
    donutChart.apply {
        // The two colours are applied to the slices in data order.
        palette(
            arrayOf(
                "#4ACA36", "#D6D6D6"
            )
        )
    }
    pieChart.layoutParams = chartParams
    // Clearing the container first means that repeated calls replace the old chart instead of
    // stacking charts.
    this.recordCorsetChart.removeAllViews()

    val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
    this.recordCorsetChart.startAnimation(animation)

    this.recordCorsetChart.addView(pieChart)
    pieChart.setChart(donutChart)
    pieChart.addView(
        overlapTrial(
            centerText
        )
    )
}
