/*
 * Checks the corset tab of the patient's Home and the two pages it opens, CorsetRecord and
 * ThermoBracePage, against the clinic's seed data. A test first changes the server's rows under
 * StandIns.clinic's lock, then calls openCorsetTab or opens Home itself. openCorsetTab waits
 * through waitFor, which idles the main looper up to 1000 times with 10 ms sleeps, until the
 * chronometer and the pie show text. Buttons are pressed through tap, a single ACTION_UP touch
 * event; dialogs are read through dialog, the latest AlertDialog still showing. Hours by hand
 * follow enterHours's order: the calendar dialog first, then the hours picker.
 */
package com.lanretia.isikotlin.client.corset

import android.app.AlertDialog
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TableRow
import android.widget.TextView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalCorsetHistory
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.client.Home
import com.lanretia.isikotlin.client.patientHome
import com.lanretia.isikotlin.client.tab
import com.lanretia.isikotlin.databinding.ActivityThermoBraceBinding
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.time.Duration
import java.time.LocalDate
import standins.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The patient's corset tab in Home, against the clinic stand-in (prescription 23 h a day, worn 21 h and 22 h the two days before). */
@RunWith(RobolectricTestRunner::class)
class CorsetTest {
    /**
     * openCorsetTab sets both fields, and each reopening replaces them. Tests that reopen the tab
     * therefore always read the newest Home and fragment.
     */
    private lateinit var home: Home
    private lateinit var corset: CorsetFragment

    /**
     * globalCorsetHistory is process-wide, so it is cleared here. Days from an earlier test then
     * stay out of the pie.
     */
    @Before
    fun logIn() {
        AppTest.setUp()
        globalCorsetHistory.clear()
    }

    /**
     * Starts the app afresh with the saved login each time, so the tab loads everything from the
     * server again. It returns once both the chronometer and the pie show text.
     */
    private fun openCorsetTab() {
        home = patientHome()
        corset = home.tab(R.id.menu_corset, CorsetFragment::class.java)
        waitFor { chronometer() != "" && pieText() != "" }
    }

    private fun find(root: View?, id: Int) = root?.findViewById<View>(id)
    /**
     * The chronometer's text is the first child of its layout. While that child is missing or is
     * not a TextView, this returns an empty string.
     */
    private fun chronometer() = ((find(corset.view, R.id.chronometerCorsetLayout) as ViewGroup).getChildAt(0) as? TextView)?.text?.toString() ?: ""
    private fun button(id: Int) = (find(corset.view, id) as TextView)
    /**
     * The pie's last text, its percentage. It is empty while the pie layout holds no text views.
     */
    private fun pieText(): String = texts(corset.pieCorsetLayout).lastOrNull() ?: ""
    /**
     * Collects TextView texts depth-first. Blank ones are kept, unlike AppTest.texts, which drops
     * them.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * Sends only an ACTION_UP event, at time 0 and point (0,0).
     */
    private fun tap(v: View) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }
    /**
     * Returns null when the latest AlertDialog has been dismissed, so a wait on it holds until a
     * new dialog shows.
     */
    private fun dialog(): View? = (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.window?.decorView
    /**
     * Repeats idle, check and a 10 ms sleep up to 1000 times, which is at least 10 s, then fails
     * the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    @Test
    fun todaysCorsetCountsDownTheFreeHoursLeft() {
        openCorsetTab()
        // 24 h less the 23 h prescribed, nothing taken off yet today
        assertEquals("1:00:00", chronometer())
    }

    @Test
    fun aRecordOfTodayWithoutItsSecondHourStartsTheDayAfresh() {
        // standInRows hands out the server's live list, so it is changed under StandIns.clinic's
        // lock.
        synchronized(StandIns.clinic) {
            // The row is today's "toglie" event with ora_1 at 08:00 and no ora_2. The tab still
            // shows the full 1:00:00, as if nothing had been taken off.
            AppTest.standInRows("records").add(mutableMapOf("id" to "90", "appuser_id" to "7", "app_record_id" to "client_ev_cors_today",
                "app_record_value" to "23", "comuneperson_id" to "5001", "cosa" to "corsetto_new", "evento" to "toglie",
                "giorno" to LocalDate.now().toString(), "ora_1" to "08:00:00", "ora_2" to null, "testo" to null, "updated_at" to "${LocalDate.now()} 23:59:59"))
        }
        openCorsetTab()
        assertEquals("1:00:00", chronometer())
    }

    @Test
    fun withNoCorsetPrescribedItsHiddenButtonDoesNothingHarmful() {
        // With ore_corsetto_gg null in every prescription row, the tab shows
        // corset_not_prescripted where the chronometer would be.
        synchronized(StandIns.clinic) { AppTest.standInRows("prescriptions").forEach { it["ore_corsetto_gg"] = null } }
        home = patientHome()
        corset = home.tab(R.id.menu_corset, CorsetFragment::class.java)
        // the page loaded (its pie's history too) and shows no corset
        waitFor { !waitLoading && chronometer() == home.getString(R.string.corset_not_prescripted) }
        // the second hour of an earlier day left on the device, and a tap where the hidden button is
        File(home.getExternalFilesDir(null), "user/ora2.txt").writeText("08:00:00")
        // The tap lands on the hidden button. Its text stays take_off_corset, so the leftover
        // ora2.txt did not switch it to the other state.
        tap(button(R.id.takeOffPutCorset))
        assertEquals(home.getString(R.string.take_off_corset), button(R.id.takeOffPutCorset).text)
    }

    @Test
    fun takingTheCorsetOffAndPuttingItOnIsShownBackAfterAReload() {
        openCorsetTab()
        tap(button(R.id.takeOffPutCorset))
        // The wait lasts while the fragment's waitUpdateRecord flag is set, that is, until the
        // update has been answered.
        waitFor { !corset.waitUpdateRecord }
        // Three seconds of looper time with the corset off take the countdown from 1:00:00 to
        // 0:59:57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("0:59:57", chronometer())

        // Reopening makes the tab read the event back from the server instead of using its own
        // state.
        openCorsetTab()
        // the server's latest event today is "toglie": the page offers to put it back on
        assertEquals(home.getString(R.string.put_corset), button(R.id.takeOffPutCorset).text)
        tap(button(R.id.takeOffPutCorset))
        waitFor { !corset.waitUpdateRecord }
        assertEquals(home.getString(R.string.take_off_corset), button(R.id.takeOffPutCorset).text)

        // now "mette": the time left stands still
        openCorsetTab()
        val left = chronometer()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(left, chronometer())
    }

    /** Hours by hand for [day] (picked on the calendar; yesterday if null). */
    private fun enterHours(hours: Int, day: LocalDate? = null) {
        // The by-hand button opens a calendar dialog first. When day is null, the date is
        // confirmed as the dialog opened it.
        tap(button(R.id.insertByHandCorset))
        // pickDay calls the calendar's listener directly, as a tap on that day would.
        day?.let { AppTest.pickDay(dialog()!!.findViewById(R.id.popUpCalendar), it) }
        dialog()!!.findViewById<View>(R.id.popUpCalendarOk).performClick()
        val insert = dialog()!!
        insert.findViewById<NumberPicker>(R.id.hoursPicker).value = hours
        insert.findViewById<View>(R.id.recordHours).performClick()
    }

    @Test
    fun hoursForAPastDayAreSentAndARefusedSendShowsTheError() {
        openCorsetTab()
        enterHours(5)
        // The success dialog shows correct_load_hours with {hours} set to 5.
        waitFor { dialog()?.findViewById<TextView>(R.id.correctInsertTitle) != null }
        assertEquals(home.getString(R.string.correct_load_hours).replace("{hours}", "5"),
            dialog()!!.findViewById<TextView>(R.id.correctInsertTitle).text)
        dialog()!!.findViewById<Button>(R.id.insertThanks).performClick()

        // a signature the server refuses
        globalUser.privateToken = "wrong"
        enterHours(6)
        // The refused send ends in a dialog holding errorOk.
        waitFor { dialog()?.findViewById<View>(R.id.errorOk) != null }
    }

    @Test
    fun sevenDayPieAndHistoryComeFromTheStoredDays() {
        openCorsetTab()
        // (22/23 + 21/23) / 7 days
        assertEquals("27%", pieText())

        tap(button(R.id.storicCorset))
        val record = AppTest.follow(CorsetRecord::class.java)
        waitFor { texts(record.recordCorsetChart).isNotEmpty() }
        // The record page draws the same pie as the tab: (0.9565 + 0.9130) / 7 = 0.267, shown as
        // 27%.
        assertEquals("27%", texts(record.recordCorsetChart).last())
        val days = record.findViewById<ViewGroup>(R.id.parentDayCardCorset)
        // There are seven cards, one per day, and the last of them is yesterday.
        assertEquals(7, days.childCount)
        val yesterday = LocalDate.now().minusDays(1)
        // Yesterday's card shows the date as dd-MM-yyyy and compliance_record filled with 22 and
        // 95. 22/23 is 95.65%, which is shown cut to 95, not rounded.
        assertEquals(listOf("%02d-%02d-%d".format(yesterday.dayOfMonth, yesterday.monthValue, yesterday.year),
            record.getString(R.string.compliance_record).replace("{hours}", "22").replace("{compliance}", "95")),
            texts(days.getChildAt(6)))
    }

    @Test
    fun hoursForTwoDaysInOneVisitAreBothShownAsEntered() {
        openCorsetTab()
        // 15 h and 13 h of the 23 prescribed, three and four days ago, both under the tab's one record id
        for ((back, hours) in listOf(3L to 15, 4L to 13)) {
            // The pie view is kept so the wait below can tell when it has been replaced by a new
            // one.
            val pie = corset.pieCorsetLayout!!.getChildAt(0)
            enterHours(hours, LocalDate.now().minusDays(back))
            waitFor { dialog()?.findViewById<Button>(R.id.insertThanks) != null }
            dialog()!!.findViewById<Button>(R.id.insertThanks).performClick()
            // The pie is redrawn as a new view before the next entry, so the second round starts
            // from the first round's result.
            waitFor { corset.pieCorsetLayout!!.getChildAt(0) !== pie && pieText() != "" }
        }
        tap(button(R.id.storicCorset))
        val record = AppTest.follow(CorsetRecord::class.java)
        // the cards run from seven days ago to yesterday
        val days = record.findViewById<ViewGroup>(R.id.parentDayCardCorset)
        fun shown(hours: Int, compliance: Int) = record.getString(R.string.compliance_record).replace("{hours}", "$hours").replace("{compliance}", "$compliance")
        // Card 3 is four days ago and card 4 is three days ago. The figures are 13/23 = 56.5%,
        // shown as 56, and 15/23 = 65.2%, shown as 65.
        assertEquals(listOf(shown(13, 56), shown(15, 65)), listOf(texts(days.getChildAt(3)).last(), texts(days.getChildAt(4)).last()))
    }

    @Test
    fun hoursEnteredAgainForADayOnAnotherVisitReplaceTheFirst() {
        // a day before the tenth, so its date is padded as the stored days are
        val day = LocalDate.now().minusMonths(1).withDayOfMonth(5)
        // Each round reopens Home, so the second entry is made on a separate visit.
        for (hours in listOf(5, 6)) {
            openCorsetTab()
            enterHours(hours, day)
            waitFor { dialog()?.findViewById<Button>(R.id.insertThanks) != null }
            dialog()!!.findViewById<Button>(R.id.insertThanks).performClick()
        }
        // Only the second entry remains for that day; ora_2 is stored as "6:00:00", without a
        // leading zero.
        assertEquals(listOf("6:00:00"), StandIns.clinic.stored("records").filter { it["giorno"] == day.toString() }.map { it["ora_2"] })
    }

    @Test
    fun hoursEnteredFromTheHistoryAreSentOnceWhenSaveIsTappedTwice() {
        openCorsetTab()
        tap(button(R.id.storicCorset))
        val record = AppTest.follow(CorsetRecord::class.java)
        // Card 6 is yesterday. Tapping a card opens the hours dialog directly, without the
        // calendar.
        record.findViewById<ViewGroup>(R.id.parentDayCardCorset).getChildAt(6).performClick()
        val insert = dialog()!!
        insert.findViewById<NumberPicker>(R.id.hoursPicker).value = 20
        insert.findViewById<View>(R.id.recordHours).performClick()
        // Save is pressed a second time before the looper has run; the server still stores one row
        // with 20:00:00.
        insert.findViewById<View>(R.id.recordHours).performClick()
        waitFor { dialog()?.findViewById<TextView>(R.id.correctInsertTitle) != null }
        assertEquals(1, StandIns.clinic.stored("records").count { it["ora_2"] == "20:00:00" })
    }

    @Test
    fun theMonthViewShowsLastMonthAndForwardTheWeekBeforeLast() {
        openCorsetTab()
        tap(button(R.id.storicCorset))
        val record = AppTest.follow(CorsetRecord::class.java)
        val days = record.findViewById<ViewGroup>(R.id.parentDayCardCorset)
        fun header() = record.findViewById<TextView>(R.id.recordCorsetDates).text.toString()
        fun date(d: LocalDate) = "%02d-%02d-%d".format(d.dayOfMonth, d.monthValue, d.year)
        record.findViewById<View>(R.id.backRecordCorset).performClick()
        // After two presses back, the page shows the whole of last month.
        record.findViewById<View>(R.id.backRecordCorset).performClick()
        val month = LocalDate.now().minusMonths(1)
        // For a 30-day month numbered 06 the header reads "1/06 - 30/06", and there is one card
        // per day.
        assertEquals("1/%02d - %d/%02d".format(month.monthValue, month.lengthOfMonth(), month.monthValue), header())
        assertEquals(month.lengthOfMonth(), days.childCount)
        assertEquals(date(month.withDayOfMonth(1)), texts(days.getChildAt(0)).first())

        // One press forward from the month shows the week before last.
        record.findViewById<View>(R.id.forwardRecordCorset).performClick()
        val yesterday = LocalDate.now().minusDays(1)
        assertEquals(7, days.childCount)
        // That week runs from thirteen to seven days before yesterday, in seven cards.
        assertEquals(listOf(date(yesterday.minusDays(13)), date(yesterday.minusDays(7))), listOf(texts(days.getChildAt(0)).first(), texts(days.getChildAt(6)).first()))
        // and back again: last month once more
        record.findViewById<View>(R.id.backRecordCorset).performClick()
        // Going back from that week shows last month again.
        assertEquals("1/%02d - %d/%02d".format(month.monthValue, month.lengthOfMonth(), month.monthValue), header())
    }

    @Test
    fun thermoBracePageShowsTheDeviceData() {
        openCorsetTab()
        // The thermo-brace button is visible for the demo patient.
        assertEquals(View.VISIBLE, button(R.id.thermoBrace).visibility)
        tap(button(R.id.thermoBrace))
        val page = AppTest.follow(ThermoBracePage::class.java)
        // The page's layout is the first child of its content view, so binding it there reaches
        // the page's own views.
        val binding = ActivityThermoBraceBinding.bind(page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("23", binding.thermobracePrescrittoValore.text)
        assertEquals("21.5", binding.thermobraceIndossatoValore.text)
        assertEquals(2, binding.storicTable.childCount)
        assertEquals(listOf("19.500"), texts((binding.storicTable.getChildAt(0) as TableRow).getChildAt(1)))
        // Besides 23 prescribed and 21.5 worn, the page has two history rows, the first with
        // 19.500 in its second cell, and a chart with 24 points, one for each hour of the day.
        assertEquals(24, binding.hourlyChart.data.dataSets[0].values.size)
    }
}
