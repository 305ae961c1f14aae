/*
 * Custom view that paints itself entirely in the app background colour. It draws a centre disc
 * whose radius is a third of half the smaller side, then a full 360° wedge over the whole bounds,
 * both with one fill paint set up at construction. For a 300x150 view the disc radius is 25.
 */
package com.lanretia.isikotlin.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.lanretia.isikotlin.R

class CenterDonutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val transparentPaint =Paint()


    init {
        transparentPaint.color = ContextCompat.getColor(context, R.color.background)
        transparentPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f / 3, transparentPaint)
        canvas.drawArc(0f, 0f, width.toFloat(), height.toFloat(), 0f, 360f, true, transparentPaint)


    }
}
