package com.lanretia.isikotlin.client

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.User
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.classes.globalDeadLines
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.elements.WebViewLanretia
import com.lanretia.isikotlin.tools.questionnaires.ComiCollo
import com.lanretia.isikotlin.tools.questionnaires.Questionnaire
import com.lanretia.isikotlin.tools.questionnaires.QuestionnaireDone
import com.lanretia.isikotlin.tools.questionnaires.QuestionnaireNotes
import com.lanretia.isikotlin.tools.questionnaires.Questionnaires
import com.squareup.picasso.PicassoProvider
import java.net.URLDecoder
import java.time.Duration
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standins.StandIns

/** The patient's tabs against the stand-in clinic server, logged in as the seed's patient (appuser 7). */
@RunWith(RobolectricTestRunner::class)
class PatientTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIns.start()
        StandIns.reset()
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        globalUser = User("101", "7", "", "Mario", "Rossi", "b81e44c0-patient-public", "3f9c2a7d-patient-private",
            "5001", "", "", "", "Paziente", "P", "0", "1", "2", "0")
        globalAppointments.clear(); globalDeadLines.clear(); globalNews.clear()
        SecretaryFragment().noAppointmentBoolean = true
        SecretaryFragment().noDeadLinesBoolean = true
        NewsFragment().noNewsBoolean = true
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "nothing happened in 20 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    private fun withText(view: View, text: String) = views(view).filterIsInstance<TextView>().first { it.text.toString() == text }

    private fun touch(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_IsiKotlin)
        deviceWidth = activity.resources.displayMetrics.widthPixels
        deviceHeight = activity.resources.displayMetrics.heightPixels
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    private fun <T : Activity> start(cls: Class<T>, from: Activity): T {
        var intent: Intent? = null
        idleUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(cls.name, intent!!.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun secretary(): AppCompatActivity {
        val activity = host(SecretaryFragment())
        idleUntil { texts(activity.window.decorView).any { "Fisioterapia SEAS" in it } }
        return activity
    }

    @Test
    fun appointmentsAndDeadlinesAreShownAndConfirmedOrCancelled() {
        val activity = secretary()
        val root = activity.window.decorView
        assertEquals(listOf("7001", "7002"), globalAppointments.map { it.id })
        // the visit deadline is not shown: the patient has already booked with that doctor
        assertEquals("Galli", globalDeadLines.single().surname)
        assertFalse(texts(root).any { it.startsWith("Deadline for") })
        val confirmCancel = withText(root, "Confirm or cancel appointment").parent as View

        confirmCancel.performClick()
        dialogView().findViewById<View>(R.id.confirmAppointment).performClick()
        idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmAppointmentSuccess) != null }
        assertEquals("1", StandIns.clinic.stored("appointments")[0]["confermato"])
        dialogView().findViewById<View>(R.id.exitConfirmSuccess).performClick()

        confirmCancel.performClick()
        dialogView().findViewById<View>(R.id.cancelAppointment).performClick()
        idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancelAppointmentSuccess) != null }
        assertEquals("1", StandIns.clinic.stored("appointments")[0]["annullata"])
    }

    @Test
    fun aQuestionnaireIsFilledAndSent() {
        val activity = secretary()
        (withText(activity.window.decorView, "Compile questionnaire").parent as View).performClick()
        val list = start(Questionnaires::class.java, activity)
        // the appointment's questionnaires to fill: 5 (Roland-Morris) and 53 (COMI neck)
        assertEquals(listOf("Roland and morris", "Comi collo"), texts(list.window.decorView).filter { it != "Questionnaire" })
        withText(list.window.decorView, "Comi collo").performClick()
        val intro = start(Questionnaire::class.java, list)
        touch(intro.findViewById(R.id.startQuestionnaire))
        val comi = start(ComiCollo::class.java, intro)
        val root = comi.window.decorView

        // Next with no answer chosen stays on the question
        touch(withText(root, "Go on"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("COMI collo domanda 1" in texts(root))
        assertNull(shadowOf(comi).nextStartedActivity)

        for (page in 1..7) {
            assertTrue("COMI collo domanda $page" in texts(root))
            views(root).filterIsInstance<RadioButton>().last().performClick()
            touch(withText(root, "Go on"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val notes = start(QuestionnaireNotes::class.java, comi)
        notes.findViewById<EditText>(R.id.questionnaireNotes).setText("Dolore al mattino")
        touch(views(notes.findViewById(R.id.buttonLayoutQuestionnaire)).filterIsInstance<AppCompatButton>().single())
        start(QuestionnaireDone::class.java, notes)

        val sent = StandIns.clinic.stored("questionnaires").single()
        assertEquals("7001", sent["segreteriabooking_id"])
        assertEquals("53", sent["questionario_id"])
        assertEquals("comineck", sent["questionario"])
        assertEquals("7", sent["risposte"])
        assertEquals(listOf("10", "10", "5", "5", "5", "5", "5"), (1..7).map { sent["risposta_$it"] })
        // sent form-encoded (URLEncoder), kept by the stand-in as it came
        assertEquals("Dolore al mattino", URLDecoder.decode(sent["note"].toString(), "UTF-8"))
        // the list left for this appointment
        assertEquals(listOf("5"), globalAppointments[0].questionariCompilare)
    }

    @Test
    fun theBookingCentreCallsBackOnTheNumberGiven() {
        // the CUP takes calls on weekdays from 9 to 20: the device clock is put at Wednesday noon
        val zone = TimeZone.getDefault()
        val noon = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY); set(Calendar.HOUR_OF_DAY, 12)
        }
        TimeZone.setDefault(SimpleTimeZone((noon.timeInMillis - System.currentTimeMillis()).toInt(), "CUP"))
        try {
            val activity = secretary()
            activity.findViewById<View>(R.id.buttonSecretaryOp).performClick()
            idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.callMe) != null }
            assertTrue("Call" in texts(dialogView()))
            dialogView().findViewById<View>(R.id.callMe).performClick()
            val insert = dialogView()

            // no number: nothing is booked
            insert.findViewById<View>(R.id.callMe2).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertTrue(StandIns.clinic.stored("switchboard").isEmpty())

            insert.findViewById<EditText>(R.id.contactNumber).setText("3331234567")
            insert.findViewById<EditText>(R.id.callNotes).setText("dopo le 17")
            insert.findViewById<View>(R.id.callMe2).performClick()
            idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.callBooked) != null }
            val call = StandIns.clinic.stored("switchboard").single()
            assertEquals("3331234567", call["numero_telefono"])
            assertEquals("dopo le 17", call["note_prenotazione"])
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun clinicNewsOpenInTheWebView() {
        val activity = host(NewsFragment())
        val root = activity.window.decorView
        idleUntil { "New opening hours" in texts(root) }
        assertTrue("From Monday the Milan office opens at 8:00." in texts(root))
        views(root).filterIsInstance<MaterialCardView>().single().performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewLanretia::class.java.name, web.component?.className)
        assertEquals("https://institute.example/news/hours", web.getStringExtra("url"))
    }

    @Test
    fun aBugIsReportedWithItsDescription() {
        val report = Robolectric.buildActivity(BugReport::class.java).setup().get()
        report.findViewById<View>(R.id.bugFisioCard).performClick()
        assertTrue(report.isFinishing)
        val description = start(BugDescription::class.java, report)
        description.findViewById<EditText>(R.id.bugDescriptionText).setText("The plan does not open")
        description.findViewById<EditText>(R.id.bugInsertEmail).setText("mario.rossi@example.org")
        description.findViewById<View>(R.id.sendBug).performClick()

        val chooser = shadowOf(description).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("The plan does not open\n\nmario.rossi@example.org", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(description.isFinishing)
        dialogView().findViewById<View>(R.id.bugReportedButton).performClick()
        assertTrue(description.isFinishing)
    }
}
