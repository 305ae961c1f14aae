/*
 * Drives the operator's side of the app under Robolectric: each test stores an operator login,
 * starts MainActivity and follows it into HomeOperator, then works the agenda, the search tab, the
 * tools tab and the screens they open. Server answers come from StandIns, whose in-memory rows a
 * test can extend with book or read back with stored. Loads finish off the main thread, so every
 * check after a click waits with AppTest.idleUntil instead of asserting at once. The app writes
 * globals such as globalPatient, globalUser, globalExercises and waitLoading, and the assertions
 * read them; the offline part of the first test clears the agenda globals itself so they cannot
 * leak into what it checks.
 */
package com.lanretia.isikotlin.operator

import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanretia.isikotlin.classes.backupUser
import com.lanretia.isikotlin.classes.commitmentsAndMeetings
import com.lanretia.isikotlin.classes.globalCommitment
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalMeetings
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.client.Home
import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.elements.MeetingView
import com.lanretia.isikotlin.operator.client.HomeClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standins.StandIns
import java.io.File
import java.time.LocalDate

/** The operator's screens from HomeOperator (saved login of the seed's operator) against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class HomeOperatorTest {
    @Before
    fun setUp() = AppTest.setUp()

    /**
     * The login is saved before MainActivity is set up, so the start finds it and goes on to
     * HomeOperator, which follow returns; calling this a second time plays a fresh start of the
     * app.
     */
    private fun homeOperator(): HomeOperator {
        AppTest.saveLogin("luca.bianchi", "Fisio2024", "operator", "12")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return AppTest.follow(HomeOperator::class.java)
    }

    @Test
    fun todaysAgendaRefreshedAndMeetingThenAnotherDayThenOffline() {
        val home = homeOperator()
        val cards = home.findViewById<LinearLayout>(R.id.listAppointments)
        // The count alone could reach 2 after the first load while the second load may still
        // rebuild the list, so the wait also requires this moment to have passed.
        val settled = System.currentTimeMillis() + 2000 // the loads of onCreateView and onResume both done
        AppTest.idleUntil { cards.childCount == 2 && System.currentTimeMillis() > settled }
        // the pager gets the height between the header and the bottom bar: a card is on screen (which one
        // depends on the hour: the list scrolls to the next appointment, or to the last)
        assertTrue((0 until cards.childCount).any { cards.getChildAt(it).getGlobalVisibleRect(android.graphics.Rect()) })
        // Booked after the agenda was loaded, so the third card can only come from refreshCalendar
        // fetching again: the two seeded cards become three, the new one at 17:00.
        book(mapOf("nome" to "Elena", "cognome" to "Rossini", "quando" to "${LocalDate.now()} 17:00:00", "quandofine" to "${LocalDate.now()} 17:30:00", "segreteriabooking_id" to "7005"))
        home.findViewById<View>(R.id.refreshCalendar).performClick()
        AppTest.idleUntil { cards.childCount == 3 }
        val texts = AppTest.texts(cards)
        assertTrue(texts.toString(), texts.any { it.contains("15:00") && it.contains("Mario Rossi") && it.contains("Fisioterapia") })
        assertTrue(texts.toString(), texts.any { it.contains("17:00") && it.contains("Elena Rossini") })
        // single fails if the meeting link is shown on no card or on more than one, so each
        // meeting must appear exactly once.
        val meeting = AppTest.views(cards).filterIsInstance<TextView>().single { it.text.contains("https://meet.example/equipe") }
        assertTrue(meeting.text.contains("Dalle 18:00 alle 19:00"))

        // Opening the meeting card starts MeetingView, whose WebView must load the same link the
        // card shows.
        meeting.performClick()
        val page = AppTest.follow(MeetingView::class.java).findViewById<WebView>(R.id.meetingWebView)
        assertEquals("https://meet.example/equipe", shadowOf(page).lastLoadedUrl)

        // CalendarButton first lists today's commitments; after pickDay moves to tomorrow the rows
        // must hold only that day's appointment, and the list equality pins the order: start, end,
        // duration, name, city, kind.
        home.findViewById<View>(R.id.calendarButton).performClick()
        val calendar = AppTest.follow(CalendarButton::class.java)
        val rows = calendar.findViewById<LinearLayout>(R.id.commitmentLayoutTree)
        AppTest.idleUntil { rows.childCount > 0 }
        assertTrue(AppTest.texts(rows).contains("Mario Rossi"))
        val tomorrow = LocalDate.now().plusDays(1)
        AppTest.pickDay(calendar.findViewById(R.id.calendarView), tomorrow)
        assertEquals(listOf("09:30", "10:15", "Duration appointment 50 min", "Paola Verdi", "Milano", "Prima visita"), AppTest.texts(rows))

        (rows.getChildAt(0) as LinearLayout).getChildAt(0).performClick()
        // The first child of the first row opens HomeClient with that appointment's patient in
        // globalPatient, checked here by its id.
        AppTest.follow(HomeClient::class.java)
        assertEquals("5002", globalPatient.comunePersonId)

        // the next start, a new process with no network: today's appointments from the agenda CalendarButton saved (in the
        // app's own files, which no other app reads), each once
        assertEquals(listOf(true, false), listOf(home.filesDir, home.getExternalFilesDir(null)).map { File(it, "user/agenda.txt").exists() })
        // With these globals emptied, the cards of the offline start can come only from the saved
        // file, not from memory.
        globalCommitment.clear(); globalMeetings.clear(); commitmentsAndMeetings.clear()
        // Switching off the shadow ConnectivityManager's default network makes the next start take
        // its offline path.
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        val offline = homeOperator().findViewById<LinearLayout>(R.id.listAppointments)
        val read = System.currentTimeMillis() + 2000 // the reads of onCreateView and onResume both done
        AppTest.idleUntil { offline.childCount > 0 && System.currentTimeMillis() > read }
        // Exactly one card per name: the booked appointment was saved too, and reading the file in
        // both onCreateView and onResume must not double the cards.
        assertEquals(listOf(1, 1), listOf("Mario Rossi", "Elena Rossini").map { name -> AppTest.texts(offline).count { it.contains(name) } })
    }

    /** An appointment booked on the server after the agenda was loaded: a copy of the seed's first, changed (the stand-in keeps its rows in memory). */
    private fun book(changes: Map<String, Any?>) = synchronized(StandIns.clinic) {
        // The rows are changed while holding StandIns.clinic's lock, so a request being answered
        // never sees the list half-changed.
        val agenda = AppTest.standInRows("agenda")
        // Keys not named in changes keep the first row's values, so the copy shares everything
        // else with the seed's first appointment.
        agenda.add(agenda[0].toMutableMap().apply { putAll(changes) })
    }

    @Test
    fun searchBySurnameOpensThePatientAndAnEmptySurnameAsksNothing() {
        val home = homeOperator()
        // Selecting the item builds the search page later, so the wait is on searchButton being
        // shown before anything on it is used.
        home.findViewById<BottomNavigationView>(R.id.bottomOperatorTollBar).selectedItemId = R.id.menu_search_patient
        AppTest.idleUntil { home.findViewById<View>(R.id.searchButton)?.isShown == true }
        val list = home.findViewById<LinearLayout>(R.id.patientLinearLayout)
        // With an empty surname no request should go out, so nothing can be awaited; the test
        // waits a fixed time and then checks the list stayed empty.
        home.findViewById<View>(R.id.searchButton).performClick()
        val quiet = System.currentTimeMillis() + 1500 // time enough for an answer of the stand-in, had the app asked
        AppTest.idleUntil { System.currentTimeMillis() > quiet }
        assertEquals(0, list.childCount)

        // A lowercase fragment matches both surnames that begin with it; each result shows name,
        // birth date and city.
        home.findViewById<EditText>(R.id.surnameFindPatient).setText("ross")
        home.findViewById<View>(R.id.searchButton).performClick()
        AppTest.idleUntil { list.childCount > 0 }
        val texts = AppTest.texts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("Rossi Mario", "17-04-2009", "From Milano", "Rossini Elena")))

        // The TextView's grandparent is the view that takes the click and opens the patient.
        AppTest.views(list).filterIsInstance<TextView>().first { it.text == "Rossi Mario" }.let { (it.parent.parent as View).performClick() }
        AppTest.follow(HomeClient::class.java)
        assertEquals("5001", globalPatient.comunePersonId)
        assertEquals("Rossi Mario", globalPatient.nameSurname)
    }

    private fun marioRossiFromTheAgenda(home: HomeOperator): HomeClient {
        val cards = home.findViewById<LinearLayout>(R.id.listAppointments)
        // The seed's agenda holds two appointments for today; tapping before both cards exist
        // could miss the patient's card.
        AppTest.idleUntil { cards.childCount == 2 }
        AppTest.views(cards).filterIsInstance<TextView>().first { it.text.contains("Mario Rossi") }.performClick()
        return AppTest.follow(HomeClient::class.java)
    }

    @Test
    fun patientSummaryFromTheAgendaLogsInAsThePatient() {
        val home = homeOperator()
        val client = marioRossiFromTheAgenda(home)
        val summary = client.findViewById<LinearLayout>(R.id.summaryLayout)
        AppTest.idleUntil { AppTest.texts(summary).isNotEmpty() }
        val texts = AppTest.texts(summary)
        assertTrue(texts.toString(), texts.containsAll(listOf("+39 333 1234567", "mario.rossi@example.org", "anna.rossi@example.org")))
        assertTrue(texts.toString(), texts.any { it.contains("Scoliosi idiopatica adolescenziale") })
        assertTrue(texts.toString(), texts.any { it.contains("DOC-5001") })

        // The copy button beside the document code puts that code on the clipboard.
        AppTest.views(summary).filterIsInstance<TextView>().single { it.text == home.getString(R.string.copy) }.performClick()
        val clipboard = home.getSystemService(ClipboardManager::class.java)
        assertEquals("DOC-5001", clipboard.primaryClip!!.getItemAt(0).text)
        // Opening the summary also logs in to the server as the patient, seen as a stored login
        // whose login field is Paziente.
        AppTest.idleUntil { StandIns.clinic.stored("logins").any { it["login"] == "Paziente" } }
    }

    @Test
    fun thePlanTabShowsTheSelectedPatientsPlan() {
        val home = homeOperator()
        val client = marioRossiFromTheAgenda(home)
        client.findViewById<BottomNavigationView>(R.id.bottomOperatorClientTollBar).selectedItemId = R.id.planExercises
        // Mario Rossi's plan 802: the self-correction's card and the three exercises', each with its record button (he consented)
        AppTest.idleUntil { client.findViewById<View?>(R.id.parentLayoutExercises)?.let { plan ->
            AppTest.views(plan).count { it is Button && it.text == "RECORD VIDEO" } == 4 } == true && !waitLoading }
        // The list equality proves there are exactly three exercises and that each belongs to plan
        // 802.
        assertEquals(listOf("802", "802", "802"), globalExercises.map { it.planId })
    }

    @Test
    fun toolsTabOpensTheDemoPatientAndComesBack() {
        val home = homeOperator()
        home.findViewById<BottomNavigationView>(R.id.bottomOperatorTollBar).selectedItemId = R.id.menu_tools
        // The tools page is built after the tab changes, so the button is awaited before the
        // click.
        AppTest.idleUntil { home.findViewById<View>(R.id.appClient)?.isShown == true }
        home.findViewById<View>(R.id.appClient).performClick()
        val demo = AppTest.follow(Home::class.java)
        // Opening the demo switches globalUser to user 7 and keeps the operator's user 12 in
        // backupUser.
        assertEquals("7", globalUser.appUserId)
        assertEquals("12", backupUser.appUserId)
        // Waits for the demo screen's load to finish before leaving it.
        AppTest.idleUntil { !waitLoading }
        demo.findViewById<View>(R.id.leftButton).performClick()
        AppTest.idleUntil { demo.isFinishing }
        // Leaving the demo finishes it and puts the operator's user back, while HomeOperator stays
        // open underneath.
        assertEquals("12", globalUser.appUserId)
        assertFalse(home.isFinishing)
    }
}
