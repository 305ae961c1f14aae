package com.lanretia.isikotlin.client.fisio

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.User
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.waitLoading
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import standins.StandIns

/** The patient's physiotherapy tab against the clinic stand-in (seed patient Mario Rossi, plan 802: 6 × 25 minutes a week). */
@RunWith(RobolectricTestRunner::class)
class FisioFragmentTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun openTab() {
        StandIns.start()
        StandIns.reset()
        globalUser = User("101", "7", "null", "Mario", "Rossi", "b81e44c0-patient-public", "3f9c2a7d-patient-private",
            "5001", "null", "null", "null", "Paziente", "P", "0", "1", "2", "0")
        globalLastPlanId.planId = ""
        globalExercises.clear()
        globalPhysioHistory.clear()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_IsiKotlin)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FisioFragment()).commitNow()
        waitFor { text(R.id.centerTextWeek).endsWith("%") && !waitLoading }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 300) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun tap(id: Int) {
        val view = activity.findViewById<View>(id)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0f, 0f, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsTodayAndWeekMinutes() {
        assertEquals("802", globalExercises[0].planId)
        // seed: 25 minutes two days ago, 20 yesterday, none today; the week starts on Monday
        val weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 // Monday 0
        val week = (if (weekday >= 2) 25 else 0) + (if (weekday >= 1) 20 else 0)
        assertEquals("0%", text(R.id.centerTextToday))
        assertEquals("${Math.round(week * 100f / 150)}%", text(R.id.centerTextWeek))
    }

    @Test
    fun logsMinutesByHandButNotEmptyOnes() {
        tap(R.id.insertByHand)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.popUpCalendarOk).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val minutes = dialog.findViewById<EditText>(R.id.insertMinutes)
        // empty minutes: nothing is sent (no progress shown), the dialog stays
        val form = dialog.findViewById<android.view.ViewGroup>(R.id.insertMinutesLayout)
        val children = form.childCount
        dialog.findViewById<View>(R.id.insertRecord).performClick()
        assertEquals(true, dialog.isShowing)
        assertEquals(children, form.childCount)
        minutes.setText("30")
        dialog.findViewById<View>(R.id.insertRecord).performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog().findViewById<View?>(R.id.insertThanks) != null }
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.insertThanks).performClick()
        // 30 of the plan's 25 daily minutes
        waitFor { text(R.id.centerTextToday) == "120%" }
    }
}
