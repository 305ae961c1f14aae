package com.lanretia.isikotlin.client.corset

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalCorset
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.setWaitLoading
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Corset countdown display: sets up today's, yesterday's and new-day views, computes the time
// left from the internet time, and shows the positive or negative chronometer.
class CorsetFragment : Fragment() {
    private fun setTodayCorset() {
        // View updates must run on the UI thread. With no activity the whole block is skipped.
        activity?.runOnUiThread {
            val neutralColor = ContextCompat.getColor(requireContext(),R.color.black_and_white)
            val chronometerTextSize = (65 / scale)
            chronometerCorset.setTextSize(chronometerTextSize)
            chronometerCorset.setTextColor(neutralColor)
            val chronometerTypeStyle = Typeface.BOLD
            chronometerCorset.setTypeface(null,chronometerTypeStyle)

            // secondHour must hold three ':'-separated integers, otherwise parsing throws.
            val startHour = globalCorset.secondHour.split(":")[0].toInt()
            val starMinute = globalCorset.secondHour.split(":")[1].toInt()
            val starSecond = globalCorset.secondHour.split(":")[2].toInt()
            val startTime = Time(
                startHour,
                starMinute,
                starSecond
            )
            println("start mette/toglie: " + startTime)

            val finishTime: Time
            // For "mette" the gap runs from secondHour to firstHour, and both are saved before the
            // countdown is computed.
            if(globalCorset.event == "mette")
            {
                saveData(ora1 = globalCorset.firstHour, ora2 = globalCorset.secondHour)

                val finishHour = globalCorset.firstHour.split(":")[0].toInt()
                val finishMinute = globalCorset.firstHour.split(":")[1].toInt()
                val finishSecond = globalCorset.firstHour.split(":")[2].toInt()
                finishTime = Time(
                    finishHour,
                    finishMinute,
                    finishSecond
                )
                println("finish mette: " + finishTime)
            }
            else if(globalCorset.event == "toglie")
            {
                // Elapsed time runs to the device clock's current time in the default zone.
                val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val calendar = Calendar.getInstance()

                val formattedDate = dateFormat.format(calendar.time)
                isGoingFromInternet = true
                secondHourFromInternet = globalCorset.secondHour
                val finishHour = formattedDate.split(":")[0].toInt()
                val finishMinute = formattedDate.split(":")[1].toInt()
                val finishSecond = formattedDate.split(":")[2].toInt()
                finishTime = Time(
                    finishHour,
                    finishMinute,
                    finishSecond
                )
                println("finish toglie: " + finishTime)
            }
            else
            {
                // Any other event measures against 00:00:00.
                finishTime = Time(0, 0, 0)
            }

            setLeftTimeInMillis(
                finish = finishTime,
                start = startTime
            )

            // Int division truncates toward zero, so for a negative total every part is zero or
            // negative. For example, -5,430,000 ms gives -1 h, -30 min, -30 s, which the negative
            // chronometer negates for display. A day's worth of milliseconds fits in Int.
            val leftHours = leftTimeInMillis.toInt() / 3600000
            val leftMinutes = (leftTimeInMillis.toInt() / (1000 * 60)) - (60 * leftHours)
            val leftSeconds = ( (leftTimeInMillis.toInt() / 1000) - (60 * leftMinutes) - (60 * 60 * leftHours)).toInt()

            val fadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)

            // Exactly zero left takes the negative branch and shows 0.
            if(leftTimeInMillis > 0)
            {
                setPositiveChronometer(
                    leftHours = leftHours,
                    leftMinutes = leftMinutes,
                    leftSeconds = leftSeconds,
                    fadeIn = fadeIn
                )
            }
            else
            {
                setNegativeChronometer(
                    leftHours = leftHours,
                    leftMinutes = leftMinutes,
                    leftSeconds = leftSeconds,
                    fadeIn = fadeIn
                )
            }

            // Only "toglie" relabels the button and starts ticking; "mette" shows a static value.
            if(globalCorset.event == "toglie")
            {
                takeOffPutCorset?.setText(activity?.getString(R.string.put_corset))
                // countDownTimer is lateinit and is only assigned inside the set*Chronometer calls
                // above, so start() must stay after them.
                countDownTimer.start()
            }
        }
    }

    /**
     * Splits an overnight session. Yesterday's record is closed at 23:59:59 and today's record
     * starts at 00:00:00, and then the elapsed time is counted from midnight to now.
     */
    private fun setYesterdayCorset(yesterday: String) {
        secondHourFromInternet = globalCorset.secondHour
        updateRecord(
            event = "mette",
            ora1 = "23:59:59",
            ora2 = globalCorset.secondHour,
            day = yesterday
        )
        updateRecord(
            event = "toglie",
            ora1 = "00:00:00",
            ora2 = "00:00:00",
            day = today
        )

        // Stored state now matches the session restarted at midnight.
        saveData(
            ora1 = "",
            ora2 = "00:00:00"
        )

        val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val calendar = Calendar.getInstance()

        val formattedDate = dateFormat.format(calendar.time)
        isGoingFromInternet = true
        val startHour = "00:00:00".split(":")[0].toInt()
        val starMinute = "00:00:00".split(":")[1].toInt()
        val starSecond = "00:00:00".split(":")[2].toInt()

        val startTime= Time(
            startHour,
            starMinute,
            starSecond
        )
        println("start toglie: " + startTime)

        val finishHour = formattedDate.split(":")[0].toInt()
        val finishMinute = formattedDate.split(":")[1].toInt()
        val finishSecond = formattedDate.split(":")[2].toInt()

        val finishTime = Time(
            finishHour,
            finishMinute,
            finishSecond
        )

        println("finish toglie: " + finishTime)

        setLeftTimeInMillis(
            finish = finishTime,
            start = startTime
        )
        val leftHours = leftTimeInMillis.toInt() / 3600000
        val leftMinutes = (leftTimeInMillis.toInt() / (1000 * 60)) - (60 * leftHours)
        val leftSeconds = ( (leftTimeInMillis.toInt() / 1000) - (60 * leftMinutes) - (60 * 60 * leftHours)).toInt()

        val fadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        activity?.runOnUiThread {
            if(leftTimeInMillis > 0)
            {
                setPositiveChronometer(
                    leftHours = leftHours,
                    leftMinutes = leftMinutes,
                    leftSeconds = leftSeconds,
                    fadeIn = fadeIn
                )
            }
            else
            {
                setNegativeChronometer(
                    leftHours = leftHours,
                    leftMinutes = leftMinutes,
                    leftSeconds = leftSeconds,
                    fadeIn = fadeIn
                )
            }
            takeOffPutCorset?.setText(activity?.getString(R.string.put_corset))
            // Must run after set*Chronometer, which assigns the lateinit countDownTimer.
            countDownTimer.start()
        }
    }

    /**
     * At the start of a day the full allowance is shown. For example, 18 prescribed hours give 6
     * h, or 21,600,000 ms, displayed as 6:00:00.
     */
    private fun setNewDayCorset() {
        val dailyCorsetOnTimeInHours = globalPrescription.dailyCorsetHours.toInt()
        val leftHours = 24 - dailyCorsetOnTimeInHours
        leftTimeInMillis = leftHours * 3600 * 1000L
        activity?.runOnUiThread {
            val neutralColor = activity?.baseContext?.let { ContextCompat.getColor(it,R.color.black_and_white) }
            val chronometerTextSize = (65 / scale)
            chronometerCorset.setTextSize(chronometerTextSize)
            if (neutralColor != null) {
                chronometerCorset.setTextColor(neutralColor)
            }
            val chronometerTypeStyle = Typeface.BOLD
            chronometerCorset.setTypeface(null,chronometerTypeStyle)

            val fadeIn = activity?.baseContext?.let {
                AnimationUtils.loadAnimation(it,
                    R.anim.fade_in)
            }

            // If the activity is detached, the context is null and nothing is displayed.
            if (fadeIn != null) {
                setPositiveChronometer(
                    leftHours = leftHours,
                    leftMinutes = 0,
                    leftSeconds = 0,
                    fadeIn = fadeIn
                )
            }
        }
    }

    private fun setLeftTimeInMillis(finish: Time, start: Time) {
        val differenceTime = difference(
            finish = finish,
            start = start
        )
        println("difference from internet: " + differenceTime)
        // Relies on the text of the difference splitting on ':' into at least three numeric fields
        // (hours, minutes, seconds). Anything else throws while parsing.
        val timeInMillis =
            (differenceTime.toString().split(":")[0].toLong() * 3600 + differenceTime.toString().split(
                ":"
            )[1].toLong() * 60 + differenceTime.toString().split(":")[2].toLong()) * 1000

        // Time left is the allowed off-time (24 minus the prescribed daily hours) minus the
        // elapsed gap. For example, 20 prescribed hours allow 14,400,000 ms; a gap of 01:30:00
        // (5,400,000 ms) leaves 9,000,000 ms. The result goes negative once the gap exceeds the
        // allowance.
        leftTimeInMillis = (( 24 - globalPrescription.dailyCorsetHours.toInt() ) * 3600 * 1000L) - timeInMillis
    }

    private fun setPositiveChronometer(
        leftHours: Int,
        leftMinutes: Int,
        leftSeconds: Int,
        fadeIn: Animation
    ) {
        println("[leftTimeInMillis]: hours: $leftHours, minutes: $leftMinutes, seconds: $leftSeconds")
        countDownTimer = createCountDown()
        chronometerCorset.text = activity?.getString(
            R.string.countdown_timer_hours,
            leftHours,
            leftMinutes,
            leftSeconds
        )
        // The same TextView is re-added each time. Clearing the layout first detaches it, since
        // adding a view that still has a parent throws.
        chronometerCorsetLayout?.removeAllViews()
        chronometerCorsetLayout?.addView(chronometerCorset)
        chronometerCorsetLayout?.startAnimation(fadeIn)
        // Hides the loading indicator only once a chronometer is on screen.
        setWaitLoading(false)
    }

    private fun setNegativeChronometer(
        leftHours: Int,
        leftMinutes: Int,
        leftSeconds: Int,
        fadeIn: Animation
    ) {
        val negativeColor = Color.parseColor("#CA3636")
        println("[leftTimeInMillis negative] leftHours: ${leftHours.unaryMinus()}, leftMinutes: ${leftMinutes.unaryMinus()}, leftSeconds: ${leftSeconds.unaryMinus()}")
        countDownTimer = createCountDown()
        chronometerCorset.setTextColor(negativeColor)
        chronometerCorset.textSize = 25/scale
        chronometerCorset.gravity = Gravity.CENTER
        // Only negated hours and minutes are shown; seconds are dropped in the negative display.
        chronometerCorset.text = activity?.getString(
            R.string.countdown_timer_hours_negative,
            leftHours.unaryMinus(),
            leftMinutes.unaryMinus()
        )
        chronometerCorsetLayout?.removeAllViews()
        chronometerCorsetLayout?.addView(chronometerCorset)
        chronometerCorsetLayout?.startAnimation(fadeIn)
        setWaitLoading(false)
    }

    private lateinit var chronometerCorset: TextView
    private var chronometerCorsetLayout: LinearLayout? = null
    private var takeOffPutCorset: AppCompatButton? = null
    private var leftTimeInMillis: Long = 0
    private val today: String = ""
    private var secondHourFromInternet: String? = null
    private var isGoingFromInternet: Boolean = false

    private lateinit var countDownTimer: PreciseCountdownTimer
}
