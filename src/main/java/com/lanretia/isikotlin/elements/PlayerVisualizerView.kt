package com.lanretia.isikotlin.elements

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Playback bar of a recorded audio: the played part (a fraction from 0 to 1, set by
 * updatePlayerPercent) is drawn over the whole track.
 */
class PlayerVisualizerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val trackPaint = Paint().apply { color = Color.LTGRAY }
    private val playedPaint = Paint().apply { color = Color.BLUE }
    private var playerPercent = 0f

    fun updatePlayerPercent(percent: Float) {
        // The value is clamped so the played bar stays within the track; for example, 1.3 draws
        // the full width and -0.2 draws nothing.
        playerPercent = percent.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bar fills the middle third of the height; a 90 px view draws from 30 to 60.
        val top = height / 3f
        val bottom = height * 2 / 3f
        canvas.drawRect(0f, top, width.toFloat(), bottom, trackPaint)
        // This is drawn after the track so the played part covers it.
        canvas.drawRect(0f, top, width * playerPercent, bottom, playedPaint)
    }
}
