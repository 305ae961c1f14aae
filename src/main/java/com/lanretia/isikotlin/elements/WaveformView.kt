/*
 * Draws a row of rounded bars from a stream of amplitude values. Each addAmp call stores a scaled
 * value, rebuilds the bars from the latest values that fit the display width, then invalidates so
 * draw paints them.
 */
package com.lanretia.isikotlin.elements

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.lanretia.isikotlin.deviceNight
import kotlin.math.min

class WaveformView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var paint = Paint()
    /**
     * Keeps every scaled value; only the last maxSpikes become bars.
     */
    private var amplitude = ArrayList<Float>()
    private var spikes = ArrayList<RectF>()

    private var radius = 6f
    private var spikeWidth = 9f
    private var spikeGap = 6f
    private var spikeBaseHeight = 400f
    private var screenWidth = 0f
    private var maxSpikes = 0

    init {
        paint.color = Color.parseColor(if (deviceNight) "#FFFFFF" else "#000000")
        screenWidth = resources.displayMetrics.widthPixels.toFloat()
        // At 15 px per bar, a 1080 px wide display fits 72 bars.
        maxSpikes = (screenWidth / (spikeWidth + spikeGap)).toInt()
    }

    fun addAmp(amp: Float) {
        // Integer division, then a cap: 1400 gives 200, and 3500 gives 500, which is capped to
        // 400.
        amplitude.add(min((amp.toInt() / 7), 400).toFloat())
        spikes.clear()
        // Spikes are laid out leftwards from the right edge, centred vertically.
        for ((i, j) in amplitude.takeLast(maxSpikes).withIndex()) {
            // i counts up from the oldest value kept; for j = 200 the bar spans y 80 to 260.
            spikes.add(
                RectF(
                    screenWidth - i * (spikeWidth + spikeGap) + 0.2f,
                    (spikeBaseHeight / 2) - j / 2 - 20f,
                    spikeWidth + (screenWidth - i * (spikeWidth + spikeGap) + 0.2f) + 0.2f,
                    j + ((spikeBaseHeight / 2) - j / 2 - 20f) - 20f
                )
            )
        }
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        for (s in spikes) {
            canvas.drawRoundRect(s, radius, radius, paint)
        }
    }
}
