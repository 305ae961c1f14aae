/*
 * Runs the patient's side of the app end to end. patientHome saves a login and starts MainActivity
 * so that it opens Home, and tab taps a bottom-bar item and waits for the fragment it shows. Each
 * test then drives dialogs and activities and reads what the servers stored through
 * StandIns.clinic.stored. setUp resets the servers, clears waitLoading and opens the demo
 * patient's Home before every test; the log-out test opens another patient's Home itself. Server
 * answers come back on other threads and only show once the main looper runs, so every wait goes
 * through AppTest.idleUntil or AppTest.follow.
 */
package com.lanretia.isikotlin.client

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.AppTest.texts
import com.lanretia.isikotlin.AppTest.views
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.classes.globalDeadLines
import com.lanretia.isikotlin.elements.WebViewLanretia
import com.lanretia.isikotlin.homepage.HomePage
import com.lanretia.isikotlin.tools.Scoliometer
import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.tools.questionnaires.ComiCollo
import com.lanretia.isikotlin.tools.questionnaires.Questionnaire
import com.lanretia.isikotlin.tools.questionnaires.QuestionnaireDone
import com.lanretia.isikotlin.tools.questionnaires.QuestionnaireNotes
import com.lanretia.isikotlin.tools.questionnaires.Questionnaires
import java.io.File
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import standins.StandIns

/** The patient's Home as a start with the saved login (the demo patient Paziente, appuser 7) opens it, against the stand-in servers. */
internal fun patientHome(login: String = "Paziente", password: String = "DEMO_PASSWORD", appUserId: String = "7"): Home {
    AppTest.saveLogin(login, password, "client", appUserId)
    // MainActivity finds the saved files and logs in again, then starts Home, which follow builds
    // and returns.
    Robolectric.buildActivity(MainActivity::class.java).setup()
    return AppTest.follow(Home::class.java)
}

/** Taps the bottom bar's [item] and returns its page once shown. */
internal fun <T : Fragment> Home.tab(item: Int, page: Class<T>): T {
    // The click only asks Home to switch pages. The fragment becomes resumed only after the looper
    // has run.
    findViewById<View>(item).performClick()
    var shown: T? = null
    // Searches all of Home's fragments for one of the page's class that is resumed. An instance of
    // that class that was shown earlier and is now stopped does not count.
    AppTest.idleUntil { shown = supportFragmentManager.fragments.filterIsInstance(page).firstOrNull { it.isResumed }; shown != null }
    return shown!!
}

/** The patient's appointments, questionnaires, booking centre, news, tools, bug report and log-out, from Home. */
@RunWith(RobolectricTestRunner::class)
class PatientTest {
    /**
     * setUp sets this before each test. The log-out test replaces it with the Homes it opens
     * itself.
     */
    private lateinit var home: Home

    @Before
    fun setUp() {
        AppTest.setUp()
        // waitLoading is a top-level flag shared across tests. Setting it to false before Home
        // opens keeps a value left by an earlier test out of the waits that read it.
        waitLoading = false
        home = patientHome()
    }

    /**
     * Returns the first TextView under view whose text equals text exactly. It throws
     * NoSuchElementException when none matches.
     */
    private fun withText(view: View, text: String) = views(view).filterIsInstance<TextView>().first { it.text.toString() == text }

    /**
     * Sends a press and a release with the same timestamp at point (1,1). It is used for controls
     * that react to touch events rather than to performClick.
     */
    private fun touch(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Returns the decor view of the dialog shown most recently. It throws if no dialog has been
     * shown yet.
     */
    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * Opens the secretary tab and waits until a shown text contains "Fisioterapia SEAS". It
     * returns Home's whole decor view, because the row and button lookups search from there.
     */
    private fun secretary(): View {
        home.tab(R.id.menu_secretary, SecretaryFragment::class.java)
        AppTest.idleUntil { texts(home.window.decorView).any { "Fisioterapia SEAS" in it } }
        return home.window.decorView
    }

    @Test
    fun appointmentsAndDeadlinesAreShownAndConfirmedOrCancelled() {
        val root = secretary()
        // globalAppointments holds what the app read for appuser 7: two appointments, 7001 first.
        assertEquals(listOf("7001", "7002"), globalAppointments.map { it.id })
        // the visit deadline is not shown: the patient has already booked with that doctor
        assertEquals("Galli", globalDeadLines.single().surname)
        assertFalse(texts(root).any { it.startsWith("Deadline for") })
        // The click is handled by the row holding the text, not by the TextView itself.
        val confirmCancel = withText(root, "Confirm or cancel appointment").parent as View

        // First round: confirm the appointment, then close the success dialog before the row is
        // tapped again.
        confirmCancel.performClick()
        dialogView().findViewById<View>(R.id.confirmAppointment).performClick()
        AppTest.idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmAppointmentSuccess) != null }
        // In the server's first appointment row, "confermato" is now the string "1".
        assertEquals("1", StandIns.clinic.stored("appointments")[0]["confermato"])
        dialogView().findViewById<View>(R.id.exitConfirmSuccess).performClick()

        // Second round on the same row: cancelling sets "annullata" to "1" in the same server row.
        confirmCancel.performClick()
        dialogView().findViewById<View>(R.id.cancelAppointment).performClick()
        AppTest.idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancelAppointmentSuccess) != null }
        assertEquals("1", StandIns.clinic.stored("appointments")[0]["annullata"])
    }

    @Test
    fun aQuestionnaireIsFilledAndSent() {
        (withText(secretary(), "Compile questionnaire").parent as View).performClick()
        // The row opens the Questionnaires list for the appointment.
        val list = AppTest.follow(Questionnaires::class.java)
        // the appointment's questionnaires to fill: 5 (Roland-Morris) and 53 (COMI neck)
        assertEquals(listOf("Roland and morris", "Comi collo"), texts(list.window.decorView).filter { it != "Questionnaire" })
        withText(list.window.decorView, "Comi collo").performClick()
        val intro = AppTest.follow(Questionnaire::class.java)
        // A press and release on the start control opens ComiCollo.
        touch(intro.findViewById(R.id.startQuestionnaire))
        val comi = AppTest.follow(ComiCollo::class.java)
        val root = comi.window.decorView

        // Next with no answer chosen stays on the question
        touch(withText(root, "Go on"))
        // idleFor moves the looper's clock on by one second, so any delayed page change has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("COMI collo domanda 1" in texts(root))
        // No activity is started while the question has no answer.
        assertNull(shadowOf(comi).nextStartedActivity)

        // There are seven questions, and each page picks its last radio button. The stored answers
        // below show what those choices become: 10 for the first two pages, then 5 for the other
        // five.
        for (page in 1..7) {
            assertTrue("COMI collo domanda $page" in texts(root))
            views(root).filterIsInstance<RadioButton>().last().performClick()
            touch(withText(root, "Go on"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val notes = AppTest.follow(QuestionnaireNotes::class.java)
        notes.findViewById<EditText>(R.id.questionnaireNotes).setText("Dolore al mattino")
        // The notes page's button layout holds exactly one AppCompatButton, the one that sends;
        // single() fails if there are more.
        touch(views(notes.findViewById(R.id.buttonLayoutQuestionnaire)).filterIsInstance<AppCompatButton>().single())
        AppTest.follow(QuestionnaireDone::class.java)

        // Exactly one questionnaire reached the server; single() fails on none or on two.
        val sent = StandIns.clinic.stored("questionnaires").single()
        assertEquals("7001", sent["segreteriabooking_id"])
        assertEquals("53", sent["questionario_id"])
        assertEquals("comineck", sent["questionario"])
        // risposte holds "7", one for each page answered.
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
        // Builds Wednesday 12:00 UTC of the current week. Minutes and seconds are not set, so they
        // keep the current time's values.
        val noon = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY); set(Calendar.HOUR_OF_DAY, 12)
        }
        // A zone whose raw offset is the gap between that noon and now makes local time read as
        // Wednesday noon. For example, if it is Monday 10:00 UTC now, the offset is 50 h, or 180
        // 000 000 ms, which fits in an Int.
        TimeZone.setDefault(SimpleTimeZone((noon.timeInMillis - System.currentTimeMillis()).toInt(), "CUP"))
        try {
            secretary()
            // The dialog holding callMe shows after this press; the wait covers the looper work
            // before it appears.
            home.findViewById<View>(R.id.buttonSecretaryOp).performClick()
            AppTest.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.callMe) != null }
            assertTrue("Call" in texts(dialogView()))
            dialogView().findViewById<View>(R.id.callMe).performClick()
            // The dialog with the number field is kept, because later steps reuse its views.
            val insert = dialogView()

            // no number: nothing is booked
            insert.findViewById<View>(R.id.callMe2).performClick()
            // Gives the looper a second for any request to go out, before checking that none did.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The insert dialog stays open.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertTrue(StandIns.clinic.stored("switchboard").isEmpty())

            insert.findViewById<EditText>(R.id.contactNumber).setText("3331234567")
            insert.findViewById<EditText>(R.id.callNotes).setText("dopo le 17")
            insert.findViewById<View>(R.id.callMe2).performClick()
            // Success shows a dialog holding callBooked. The server's switchboard row carries the
            // number and the notes exactly as typed.
            AppTest.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.callBooked) != null }
            val call = StandIns.clinic.stored("switchboard").single()
            assertEquals("3331234567", call["numero_telefono"])
            assertEquals("dopo le 17", call["note_prenotazione"])
        } finally {
            // The default zone is restored even when an assertion fails, so later tests in the
            // same JVM see the real zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun clinicNewsOpenInTheWebView() {
        // requireView throws if the fragment has no view. tab has already waited for the fragment
        // to be resumed.
        val news = home.tab(R.id.menu_news, NewsFragment::class.java).requireView()
        // The news texts appear once the server's answer has been applied.
        AppTest.idleUntil { "New opening hours" in texts(news) }
        assertTrue("From Monday the Milan office opens at 8:00." in texts(news))
        assertTrue("the pager has no height", news.height > 0)
        // The seed data gives exactly one news card; single() fails otherwise.
        views(news).filterIsInstance<MaterialCardView>().single().performClick()
        // WebViewLanretia receives the news item's link as its "url" extra.
        assertEquals("https://institute.example/news/hours", AppTest.follow(WebViewLanretia::class.java).intent.getStringExtra("url"))
    }

    @Test
    fun theToolsTabOpensTheScoliometerAndTheClinicsPages() {
        home.tab(R.id.menu_tools, ToolsFragment::class.java)
        // An accelerometer is added to the device's SensorManager before the Scoliometer starts.
        shadowOf(home.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        home.findViewById<View>(R.id.clientScoliometer).performClick()
        val scoliometer = AppTest.follow(Scoliometer::class.java)
        assertEquals("client", scoliometer.intent.getStringExtra("value"))
        // The facebook control is in the same tab. Its page opens in WebViewLanretia, with the
        // address as the "url" extra.
        home.findViewById<View>(R.id.facebook).performClick()
        assertEquals("https://www.facebook.com/lanretia.italy/", AppTest.follow(WebViewLanretia::class.java).intent.getStringExtra("url"))
    }

    @Test
    fun aBugIsReportedWithItsDescription() {
        // the physiotherapy tab's toolbar button
        home.binding.rightButton.performClick()
        val report = AppTest.follow(BugReport::class.java)
        report.findViewById<View>(R.id.bugFisioCard).performClick()
        // Choosing the card finishes BugReport as it starts BugDescription.
        assertTrue(report.isFinishing)
        val description = AppTest.follow(BugDescription::class.java)
        description.findViewById<EditText>(R.id.bugDescriptionText).setText("The plan does not open")
        description.findViewById<EditText>(R.id.bugInsertEmail).setText("mario.rossi@example.org")
        description.findViewById<View>(R.id.sendBug).performClick()

        // The mail goes through the system chooser; the email intent itself is the chooser's
        // EXTRA_INTENT.
        val chooser = shadowOf(description).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The text is the description, a blank line, then the address typed.
        assertEquals("The plan does not open\n\nmario.rossi@example.org", mail.getStringExtra(Intent.EXTRA_TEXT))
        // The page stays open until the confirmation dialog's button is pressed.
        assertFalse(description.isFinishing)
        dialogView().findViewById<View>(R.id.bugReportedButton).performClick()
        assertTrue(description.isFinishing)
    }

    @Test
    fun loggingOutForgetsTheLoginAndDeletingTheAccountRemovesIt() {
        home = patientHome("mario.rossi", "Scoliosi.2024", "8") // the demo patient's Home has no log-out
        // the news tab's toolbar button: log out
        home.tab(R.id.menu_news, NewsFragment::class.java)
        // Waits for the news tab's loading to end before the toolbar button is pressed.
        AppTest.idleUntil { !waitLoading }
        home.binding.rightButton.performClick()
        // takeIf isShowing skips an earlier dialog that has been dismissed but is still the latest
        // one.
        AppTest.idleUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.exitApp) != null }
        dialogView().findViewById<View>(R.id.exitApp).performClick()
        // Logging out restarts MainActivity with "message" set to "exit". The saved username and
        // password are gone after that.
        assertEquals("exit", AppTest.follow(MainActivity::class.java).intent.getStringExtra("message"))
        assertFalse(File(AppTest.app.getExternalFilesDir(null), "user/username.txt").exists())
        assertFalse(File(AppTest.app.getDir("user", Context.MODE_PRIVATE), "password.txt").exists())
        // With no login saved, MainActivity goes on to the log-in form.
        AppTest.follow(HomePage::class.java)

        // log in again, then delete the account
        home = patientHome("mario.rossi", "Scoliosi.2024", "8")
        home.tab(R.id.menu_news, NewsFragment::class.java)
        AppTest.idleUntil { !waitLoading }
        home.binding.rightButton.performClick()
        AppTest.idleUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.deleteAccount) != null }
        dialogView().findViewById<View>(R.id.deleteAccount).performClick()
        // A second dialog asks for confirmation before the account is deleted.
        dialogView().findViewById<View>(R.id.yesDeleteAccount).performClick()
        // Home finishes after the deletion.
        AppTest.idleUntil { home.isFinishing }
        // The server's users table no longer holds that login.
        assertTrue(StandIns.clinic.stored("users").none { it["login"] == "mario.rossi" })
    }
}
