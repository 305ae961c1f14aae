/*
 * Tests live polls from both sides, against the records host. A free user enters a poll key from
 * FreePage and votes. An operator, the poll's speaker, closes, reopens, creates and deletes polls
 * from HomeOperator's tools tab. The Survey screen rebuilds its buttons after each reply from the
 * host, so the tests find buttons by their label through the button and press helpers. Each test
 * checks the state the host stored or the chart the screen draws.
 */
package com.lanretia.isikotlin.free

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalSurvey
import com.lanretia.isikotlin.operator.HomeOperator
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import standins.StandIns

/** Live polls (records host): a free user enters the key and votes (from FreePage); the poll's speaker, an operator (from HomeOperator's tools), closes, reopens, creates and deletes. */
@RunWith(RobolectricTestRunner::class)
class SurveyTest {

    /**
     * Searches the whole layout again on every call, because earlier buttons are replaced when the
     * screen redraws; it returns null when no label matches.
     */
    private fun Survey.button(text: String): Button? =
        AppTest.views(findViewById<LinearLayout>(R.id.parentLayoutSurvey)).filterIsInstance<Button>().firstOrNull { it.text.toString() == text }

    private fun Survey.press(text: String) {
        // Waits for the button to exist before clicking it, since each press is followed by an
        // asynchronous reload.
        AppTest.idleUntil { button(text) != null }
        button(text)!!.performClick()
    }

    @Test fun freeUserEntersTheKeyAndVotes() {
        AppTest.setUp()
        AppTest.startLoggedIn("giulia.neri@example.org", "Libera.2024", "free", "9001", FreePage::class.java)
            .findViewById<View>(R.id.surveyButton).performClick()
        val survey = AppTest.follow(Survey::class.java)
        // getLatestAlertDialog is null until a dialog has shown, hence the safe call inside the
        // wait.
        AppTest.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<EditText>(R.id.surveyKey) != null }
        val keyDialog = ShadowAlertDialog.getLatestAlertDialog()
        keyDialog.findViewById<EditText>(R.id.surveyKey).setText("K7Q2M")
        keyDialog.findViewById<TextView>(R.id.goSurvey).performClick()
        // The key is saved to sondaggio/chiave.txt in the app's external files directory as typed.
        assertEquals("K7Q2M", File(survey.getExternalFilesDir(null), "sondaggio/chiave.txt").readText())
        survey.press(survey.getString(R.string.vote))
        // The option buttons are labelled by number, so "2" is the second option, which the chart
        // shows as x = 1.
        survey.press("2")
        AppTest.idleUntil { AppTest.views(survey.findViewById(R.id.parentLayoutSurvey)).any { it is BarChart } }
        val chart = AppTest.views(survey.findViewById(R.id.parentLayoutSurvey)).filterIsInstance<BarChart>().single()
        // the only vote, for the second option: 100 % on bar 1
        assertEquals(listOf(1f to 100f), chart.data.dataSets[0].values.map { it.x to it.y })
        // with room to read it beside the code's px-sized parts, even at the test's small window
        assertTrue("chart ${chart.height} px high", chart.height >= 100)
    }

    @Test fun speakerClosesReopensCreatesAndDeletes() {
        AppTest.setUp()
        val home = AppTest.startLoggedIn("luca.bianchi", "Fisio2024", "operator", "12", HomeOperator::class.java)
        // Selecting the tools tab is what adds the poll entry; its view is not shown until the tab
        // has loaded.
        home.findViewById<BottomNavigationView>(R.id.bottomOperatorTollBar).selectedItemId = R.id.menu_tools
        AppTest.idleUntil { home.findViewById<View>(R.id.surveyOperator)?.isShown == true }
        home.findViewById<View>(R.id.surveyOperator).performClick()
        val survey = AppTest.follow(Survey::class.java)
        survey.press(survey.getString(R.string.close_survey))
        survey.press(survey.getString(R.string.reopen))
        // single() also checks that reopening kept the one seeded poll rather than creating a
        // second.
        AppTest.idleUntil { StandIns.clinic.stored("polls").single()["poll_status"] == "0" }
        // reopened, it keeps its kind: the seed's poll is a number poll (votazione_numeri 1) with 4 options
        assertEquals("1", StandIns.clinic.stored("polls").single()["votazione_numeri"])
        survey.press(survey.getString(R.string.close_survey))
        survey.press(survey.getString(R.string.new_survey))
        val create = ShadowAlertDialog.getLatestAlertDialog()
        create.findViewById<EditText>(R.id.options).setText("3")
        // numberSurvey creates a number poll with the option count typed above, 3.
        create.findViewById<Button>(R.id.numberSurvey).performClick()
        // Waits for both the new poll, id "2", and the redraw that gives it a close button.
        AppTest.idleUntil { globalSurvey.firstOrNull()?.pollId == "2" && survey.button(survey.getString(R.string.close_survey)) != null }
        assertEquals("3", globalSurvey[0].options)
        survey.press(survey.getString(R.string.close_survey))
        survey.press(survey.getString(R.string.delete))
        // the deleted poll is gone: the speaker's poll read now is the first one, closed
        home.findViewById<View>(R.id.surveyOperator).performClick()
        val again = AppTest.follow(Survey::class.java)
        AppTest.idleUntil { again.button(again.getString(R.string.reopen)) != null }
        // With poll 2 deleted, the speaker's first poll, id "1", is read again and still closed,
        // so it offers reopen.
        assertEquals("1", globalSurvey[0].pollId)
    }
}
