/*
 * Draws a pie-style progress ring for the first exercise in globalExercises. The done fraction is
 * today's summed duration over its minutes, or the week's sum over minutes times frequency, and
 * that fraction picks red, yellow or green. Construction and updateDonutView compute the fraction
 * and colour, and updateDonutView also invalidates. onDraw only reads this state.
 */
package com.lanretia.isikotlin.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.client.fisio.FisioFragment

class DonutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Chooses the daily or the weekly target; it is set through updateDonutView, and when false
     * onDraw adds the weekly separators.
     */
    var today = false
    private var color = "#D6D6D6"
    /**
     * Falls back to 1 when the list is empty or frequency is 0, so the weekly target and 360f /
     * frequency never divide by zero.
     */
    private var frequency = if(globalExercises.isNotEmpty() && globalExercises[0].frequency!=0) globalExercises[0].frequency else 1
    private val donutPaintMaster = Paint()
    private val donutPaint = Paint()
    private val donutBackground = Paint()
    private val transparentPaint = Paint()
    /**
     * Share of the target reached; it may exceed 1, which switches onDraw to the master colours.
     */
    private var percDone = 0f

    init {
        if(globalExercises.isNotEmpty()){
            val sumTodayDurations = FisioFragment().updateTodayValues()
            val sumWeekDurations = FisioFragment().updateWeekValues()

            val totalWeekMinutes = globalExercises[0].minutes*frequency

            percDone = if (today) { sumTodayDurations / globalExercises[0].minutes }else{ sumWeekDurations / totalWeekMinutes }


            // Thresholds: below 0.7 is red, from 0.7 up to just under 1 is yellow, and 1 or more
            // is green, so a fraction of 0.75 gives yellow.
            color = if (percDone < 0.7) {
                "#FF0000" // Red
            } else if (percDone < 1.0) {
                "#FFEA4F" // Yellow
            } else {
                "#4ACA36" // Green
            }


        }

    }

    fun updateDonutView(todayF: Boolean) {
        today = todayF

        if(globalExercises.isNotEmpty()){
            val sumTodayDurations = FisioFragment().updateTodayValues()
            val sumWeekDurations = FisioFragment().updateWeekValues()

            // Read again here so a changed frequency is picked up for both the target and the
            // separators.
            frequency = if(globalExercises[0].frequency !=0) globalExercises[0].frequency else 1

            val totalWeekMinutes = globalExercises[0].minutes*frequency

            percDone = if (todayF) { sumTodayDurations / globalExercises[0].minutes }else{ sumWeekDurations / totalWeekMinutes }



            color = if (percDone < 0.7) {
                "#FF0000" // Red
            } else if (percDone < 1.0) {
                "#FFEA4F" // Yellow
            } else {
                "#4ACA36" // Green
            }

            // Invalidate to trigger a redraw of the custom view
            invalidate()

        }


    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        System.out.println("onDraw")

        val centerX = width / 2f
        val centerY = height / 2f
        val radius = minOf(width, height) / 2f

        donutBackground.color = Color.parseColor("#D6D6D6")
        donutBackground.style = Paint.Style.FILL

        color = if(globalExercises.isNotEmpty()) color else "#D6D6D6" // Ignore color when first open and doesn't have nothing


        donutPaintMaster.color = Color.parseColor("#1E7E1E")
        donutPaintMaster.style = Paint.Style.FILL

        donutPaint.color = Color.parseColor(color)
        donutPaint.style = Paint.Style.FILL

        // Draw the transparent center
        canvas.drawCircle(centerX, centerY, radius / 3, transparentPaint)

        // Draw the completed portion of the donut
        if (percDone < 1){

            // Wedges start at 12 o'clock (-90°). A percDone of 0.25 sweeps 90° in the status
            // colour, and the grey remainder starts at 0° and sweeps 270°.
            canvas.drawArc(0f, 0f, width.toFloat(), height.toFloat(), -90f, percDone * 360f, true, donutPaint)
            canvas.drawArc(0f, 0f, width.toFloat(), height.toFloat(), -90f + (percDone * 360f), (1 - percDone) * 360f, true, donutBackground)
        }else{// Master Donuts

            // At 1 or more, the first wedge uses the dark green master paint and the status colour
            // is drawn from the angle where that sweep ends.
            canvas.drawArc(0f, 0f, width.toFloat(), height.toFloat(), -90f, percDone * 360f, true, donutPaintMaster)
            canvas.drawArc(0f, 0f, width.toFloat(), height.toFloat(), -90f + (percDone * 360f), (1 - percDone) * 360f, true, donutPaint)

        }


        if(!today){
            transparentPaint.color = ContextCompat.getColor(context, R.color.background)
            transparentPaint.style = Paint.Style.FILL

            // Draw separator lines dynamically based on frequency
            for (i in 0 until frequency) {
                // Each gap is a 4° wedge in the background colour at equal steps; a frequency of 3
                // puts them at -90°, 30° and 150°.
                val startAngle = -90f + i * (360f / frequency)
                val endAngle = startAngle + 4f // Adjust the line thickness (angle) as needed
                canvas.drawArc(0f, 0f, width.toFloat(), height.toFloat(), startAngle, endAngle - startAngle, true, transparentPaint)
            }

        }


    }
}
