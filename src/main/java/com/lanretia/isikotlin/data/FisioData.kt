/*
 * Builds a full-size horizontal loading row once per instance and exposes it as layoutLoading. An
 * indeterminate circular indicator in the brand blue sits between two empty spacer views.
 */
package com.lanretia.isikotlin.data

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.R

class FisioData (context: Context) {

    /**
     * Built eagerly from the constructor's context, so the views belong to that context.
     */
    val layoutLoading : LinearLayout = createLoading(context)

    private fun createLoading(context: Context): LinearLayout{
        val loading = LinearLayout(context)

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
        )
        loading.orientation = LinearLayout.HORIZONTAL
        loading.layoutParams = layoutParams

        val view = View(context)
        // Width 0 with weights 0.4, 0.2 and 0.4 splits the row by weight. On a 1000 px row each
        // spacer gets 400 px and the indicator 200 px, which centres it.
        val viewParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            0.4f
        )

        val view1 = View(context)

        view.layoutParams = viewParams
        // Both spacers share one params object, so they always get the same weight.
        view1.layoutParams = viewParams

        val loadingBar = CircularProgressIndicator(context)
        val layoutParamsLoadingBar = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            0.2f
        )
        // The margin is in pixels, not dp, and moves the indicator right of centre.
        layoutParamsLoadingBar.leftMargin = 50
        loadingBar.isIndeterminate = true

        layoutParamsLoadingBar.gravity = Gravity.CENTER

        loadingBar.layoutParams = layoutParamsLoadingBar
        loadingBar.setIndicatorColor(ContextCompat.getColor(context,R.color.blue_lanretia))

        loading.addView(view)
        loading.addView(loadingBar)
        loading.addView(view1)

        return loading

    }

}
