package com.lanretia.isikotlin.free

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalSurvey
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Live polls (records host): a free user enters the key and votes; the poll's speaker closes, reopens, creates and deletes. */
@RunWith(RobolectricTestRunner::class)
class SurveyTest {

    private fun Survey.button(text: String): Button? =
        FreeServer.views(findViewById<LinearLayout>(R.id.parentLayoutSurvey)).filterIsInstance<Button>().firstOrNull { it.text.toString() == text }

    private fun Survey.press(text: String) {
        FreeServer.idleUntil { button(text) != null }
        button(text)!!.performClick()
    }

    @Test fun freeUserEntersTheKeyAndVotes() {
        FreeServer.signIn(FreeServer.FREE)
        val survey = Robolectric.buildActivity(Survey::class.java).setup().get()
        FreeServer.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<EditText>(R.id.surveyKey) != null }
        val keyDialog = ShadowAlertDialog.getLatestAlertDialog()
        keyDialog.findViewById<EditText>(R.id.surveyKey).setText("K7Q2M")
        keyDialog.findViewById<TextView>(R.id.goSurvey).performClick()
        assertEquals("K7Q2M", File(survey.getExternalFilesDir(null), "sondaggio/chiave.txt").readText())
        survey.press(survey.getString(R.string.vote))
        survey.press("2")
        FreeServer.idleUntil { FreeServer.views(survey.findViewById(R.id.parentLayoutSurvey)).any { it is BarChart } }
        val chart = FreeServer.views(survey.findViewById(R.id.parentLayoutSurvey)).filterIsInstance<BarChart>().single()
        // the only vote, for the second option: 100 % on bar 1
        assertEquals(listOf(1f to 100f), chart.data.dataSets[0].values.map { it.x to it.y })
    }

    @Test fun speakerClosesReopensCreatesAndDeletes() {
        FreeServer.signIn(FreeServer.SPEAKER)
        val survey = Robolectric.buildActivity(Survey::class.java).setup().get()
        survey.press(survey.getString(R.string.close_survey))
        survey.press(survey.getString(R.string.reopen))
        survey.press(survey.getString(R.string.close_survey))
        survey.press(survey.getString(R.string.new_survey))
        val create = ShadowAlertDialog.getLatestAlertDialog()
        create.findViewById<EditText>(R.id.options).setText("3")
        create.findViewById<Button>(R.id.numberSurvey).performClick()
        FreeServer.idleUntil { globalSurvey.firstOrNull()?.pollId == "2" && survey.button(survey.getString(R.string.close_survey)) != null }
        assertEquals("3", globalSurvey[0].options)
        survey.press(survey.getString(R.string.close_survey))
        survey.press(survey.getString(R.string.delete))
        // the deleted poll is gone: the speaker's poll read now is the first one, closed
        val again = Robolectric.buildActivity(Survey::class.java).setup().get()
        FreeServer.idleUntil { again.button(again.getString(R.string.reopen)) != null }
        assertEquals("1", globalSurvey[0].pollId)
    }
}
