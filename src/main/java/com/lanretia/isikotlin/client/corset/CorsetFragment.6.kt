package com.lanretia.isikotlin.client.corset

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.corset
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import java.util.Locale
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType

class CorsetFragment : Fragment() {
    private lateinit var chronometerCorset: TextView
    private var sevenDaysCorset: TextView? = null
    private var storicCorset: AppCompatButton? = null
    private var thermoBrace: AppCompatButton? = null
    private var insertByHandCorset: AppCompatButton? = null
    private var takeOffPutCorset: AppCompatButton? = null
    private var freeTimeCorset: TextView? = null
    private var leftTimeInMillis = 0L
    private var pieCorsetLayout: LinearLayout? = null
    private var chronometerCorsetLayout: LinearLayout? = null
    private var countDownTimer: PreciseCountdownTimer? = null
    private var isGoing = false
    private var firstTimeCorset = false

    private fun emptyCorset() {
        activity?.runOnUiThread {
            if (isAdded) {
                val color = ContextCompat.getColor(requireContext(), R.color.black_and_white)
                // Time the corset may stay off: the rest of the day after the prescribed hours
                val hours = 24 - globalPrescription.dailyCorsetHours.toInt()

                // Example: 23 prescribed hours leave 1 hour, so 3,600,000 ms. The 1000L makes the
                // product a Long. With 0 prescribed hours this gives 86,400,000 ms.
                leftTimeInMillis = hours * 3600 * 1000L

                pieCorsetLayout?.removeAllViews()

                chronometerCorset.textSize = 65F / scale
                chronometerCorset.setTextColor(color)
                chronometerCorset.setTypeface(null, Typeface.BOLD)
                chronometerCorset.text = activity?.getString(R.string.countdown_timer_hours, hours, 0, 0)
                val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)

                // This sets the global corset flag to true through createCountDown. onTick redraws
                // only while that flag is true.
                countDownTimer = createCountDown()
                chronometerCorsetLayout?.removeAllViews()
                chronometerCorsetLayout?.addView(chronometerCorset)
                chronometerCorsetLayout?.startAnimation(animation)
            }
        }
    }

    /**
     * The action buttons are hidden with alpha 0 and the seven-days label with text size 0. The
     * chronometer then shows only the not-prescribed message.
     */
    private fun corsetFree(fadeIn: Animation) {
        storicCorset?.alpha = 0f
        thermoBrace?.alpha = 0f
        insertByHandCorset?.alpha = 0f
        takeOffPutCorset?.alpha = 0f
        freeTimeCorset?.alpha = 0f
        sevenDaysCorset?.textSize = 0f
        chronometerCorset.text = getString(R.string.corset_not_prescripted)
        chronometerCorsetLayout?.removeAllViews()
        chronometerCorsetLayout?.addView(chronometerCorset)
        chronometerCorset.textSize = 25F / scale
        chronometerCorsetLayout?.startAnimation(fadeIn)
        pieCorsetLayout?.removeAllViews()
    }

    private fun createCountDown(): PreciseCountdownTimer {
        corset = true
        return object : PreciseCountdownTimer(leftTimeInMillis, 1000) {
            override fun onTick(timeLeft: Long) {
                isGoing = true
                println("leftTimeInMillis: $leftTimeInMillis")
                // This must run before the UI block. The branch on line 98 reads leftTimeInMillis,
                // not timeLeft.
                leftTimeInMillis = timeLeft
                println("OnTick: ${(timeLeft / 1000.0F)}")
                if (corset) {
                    if (isAdded) {
                        // Example: 5,025,000 ms gives 1 h, 83 − 60 = 23 min, and 5025 − 1380 −
                        // 3600 = 45 s. Long division truncates toward zero. So once time runs out
                        // every part is negative: −5,025,000 ms gives −1, −23, −45. That is why
                        // the overrun text negates them.
                        val hours = (timeLeft / 3600000).toInt()
                        val minutes = (timeLeft / 60000).toInt() - hours * 60
                        val secondsHours = (timeLeft / 1000).toInt() - minutes * 60 - hours * 3600

                        // View changes are posted to the UI thread, because a tick is not assumed
                        // to arrive on it.
                        activity?.runOnUiThread {
                            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
                            // hours is 24 only while at least a full day remains. emptyCorset
                            // starts from that amount when dailyCorsetHours is 0.
                            if (hours == 24) {
                                corsetFree(animation!!)
                            } else {
                                if (leftTimeInMillis > 0) {
                                    chronometerCorset.text = requireContext().getString(
                                        R.string.countdown_timer_hours, hours, minutes,
                                        secondsHours
                                    )
                                    // The chronometer is detached before being re-added, since
                                    // addView throws if the child already has a parent. The
                                    // fade-in then replays on every tick.
                                    chronometerCorsetLayout?.removeAllViews()
                                    chronometerCorsetLayout?.addView(chronometerCorset)
                                    chronometerCorsetLayout?.startAnimation(animation)
                                } else {
                                    // Free time exceeded: show the overrun in red
                                    chronometerCorset.setTextColor(Color.parseColor("#CA3636"))
                                    chronometerCorset.textSize = 25F / scale
                                    chronometerCorset.gravity = Gravity.CENTER
                                    chronometerCorset.text = getString(
                                        R.string.countdown_timer_hours_negative, -hours,
                                        -minutes
                                    )
                                    chronometerCorsetLayout?.removeAllViews()
                                    chronometerCorsetLayout?.addView(chronometerCorset)
                                    chronometerCorsetLayout?.startAnimation(animation)
                                }
                            }
                        }
                    }
                }
            }

            override fun onFinished() {
                isGoing = false
            }

            override fun onPaused() {
                isGoing = false
                println("onPaused")
            }

            override fun onResumed() {
                isGoing = true
                println("onResumed")
            }
        }
    }

    // Returns the field at the given index of a colon-separated string, or 0 if missing
    private fun String.toIntDebug(splitted: Int): Int {
        val string = this.split(":")
        return if (splitted < string.size) {
            if (string[splitted] != "null" && string[splitted] != "") {
                string[splitted].toInt()
            } else {
                0
            }
        } else {
            0
        }
    }

    /**
     * Tutorial steps are built in a chain, each from the step before it. If a view or string is
     * null, that step and every later one become null. In that case no guide is shown after the
     * delay.
     */
    private fun tutorial() {
        val titleGuideView = activity?.getString(R.string.corset_info)
        val messageGuideView = activity?.getString(R.string.tutorial_info_corset)
        val guideViewStored = GuideView.Builder(requireContext())
            .setTitle(titleGuideView?.uppercase(Locale.getDefault()))
            .setContentText(messageGuideView)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(activity?.findViewById(R.id.rightButton))
            .build()!!

        guideViewStored.addView(createFloatingActionButton(guideViewStored))

        val titleGuideViewPie = activity?.getString(R.string.daily_chart)
        val messageGuideViewPie = activity?.getString(R.string.tutorial_chart_corset)
        val pieCorsetLayout = this.pieCorsetLayout
        // The properties are copied to locals so the null checks smart-cast them for
        // createGuideView.
        val guideViewPie = if (pieCorsetLayout != null && titleGuideViewPie != null && messageGuideViewPie != null) {
            createGuideView(guideViewStored, titleGuideViewPie, messageGuideViewPie, pieCorsetLayout)
        } else {
            null
        }
        guideViewPie?.addView(createFloatingActionButton(guideViewPie))

        val titleGuideViewStoric = activity?.getString(R.string.storic_corset)
        val messageGuideViewStoric = activity?.getString(R.string.tutorial_storic_corset)
        val storicCorset = this.storicCorset
        val guideViewStoric = if (guideViewPie != null && storicCorset != null && titleGuideViewStoric != null &&
            messageGuideViewStoric != null
        ) {
            createGuideView(guideViewPie, titleGuideViewStoric, messageGuideViewStoric, storicCorset)
        } else {
            null
        }
        guideViewStoric?.addView(createFloatingActionButton(guideViewStoric))

        val titleGuideViewNuevo = activity?.getString(R.string.insert_by_hand)
        val messageGuideViewNuevo = activity?.getString(R.string.tutorial_manual_insert_corset)
        val insertByHandCorset = this.insertByHandCorset
        val guideViewNuevo = if (guideViewStoric != null && insertByHandCorset != null && titleGuideViewNuevo != null &&
            messageGuideViewNuevo != null
        ) {
            createGuideView(guideViewStoric, titleGuideViewNuevo, messageGuideViewNuevo, insertByHandCorset)
        } else {
            null
        }
        guideViewNuevo?.addView(createFloatingActionButton(guideViewNuevo))

        val titleGuideViewTemperatura = activity?.getString(R.string.take_off_put_on)
        val messageGuideViewTemperatura = activity?.getString(R.string.tutorial_take_off_corset)
        val takeOffPutCorset = this.takeOffPutCorset
        val guideViewTemperatura = if (guideViewNuevo != null && takeOffPutCorset != null && titleGuideViewTemperatura != null &&
            messageGuideViewTemperatura != null
        ) {
            createGuideView(guideViewNuevo, titleGuideViewTemperatura, messageGuideViewTemperatura, takeOffPutCorset)
        } else {
            null
        }
        guideViewTemperatura?.addView(createFloatingActionButton(guideViewTemperatura))

        val titleGuideViewTiempo = activity?.getString(R.string.free_time_corset)
        val messageGuideViewTiempo = activity?.getString(R.string.tutorial_chronometer_corset)
        val chronometerCorsetLayout = this.chronometerCorsetLayout
        val guideViewTiempo = if (guideViewTemperatura != null && messageGuideViewTiempo != null && titleGuideViewTiempo != null &&
            chronometerCorsetLayout != null
        ) {
            createGuideView(guideViewTemperatura, titleGuideViewTiempo, messageGuideViewTiempo, chronometerCorsetLayout)
        } else {
            null
        }
        guideViewTiempo?.addView(createFloatingActionButton(guideViewTiempo))

        // After one second the last step built is shown and the first-time flag is saved, but only
        // on the first visit. Otherwise waitLoading is cleared instead.
        Handler().postDelayed({
            if (firstTimeCorset) {
                guideViewTiempo?.show()
                saveFirstTime()
            } else {
                waitLoading = false
            }
        }, 1000)
    }
}
