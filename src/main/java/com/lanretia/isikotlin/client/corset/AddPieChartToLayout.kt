/*
 * Replaces whatever the pie container holds with the given chart, fading the container in first.
 */
package com.lanretia.isikotlin.client.corset

import android.view.animation.AnimationUtils

import com.anychart.AnyChartView
import com.lanretia.isikotlin.R

internal fun CorsetFragment.addPieChartToLayout(pieChart: AnyChartView) {

    pieCorsetLayout?.removeAllViews()
    // requireContext throws when the fragment is detached.
    if (isAdded) {
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        pieCorsetLayout?.startAnimation(animation)
    }
    pieCorsetLayout?.addView(pieChart)
}
