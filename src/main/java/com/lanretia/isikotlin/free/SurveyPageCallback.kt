/*
 * Handles the OkHttp reply for the survey page. The body is passed through getJsonFromString,
 * checked for an Ok code, stripped of that field and parsed as a JSONObject whose entries are
 * keyed "0", "1" and so on. Each entry is read by Jackson into a map, turned into a SurveyClass
 * and appended to globalSurvey. After the last entry a UI-thread block closes the loading dialog
 * and, from globalSurvey[0]'s poll status, builds the page, shows a closed-survey popup, or lays
 * out two to nine vote buttons in rows of two. Every failure path clears waitLoading and
 * waitProgress, sets surveyError and cancels survey.dialog; some also call noSurvey.
 */
package com.lanretia.isikotlin.free

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.classes.SurveyClass
import com.lanretia.isikotlin.classes.globalSurvey
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Holds the nine vote buttons and four rows so the reply can attach them to survey's
 * parentLayoutSurvey by option count; Android's addView throws if a child still has a parent, so
 * these views must be detached when the layout runs.
 */
class SurveyPageCallback(
    private val survey: Survey,
    private val vote1: Button,
    private val vote2: Button,
    private val horizontal1: LinearLayout,
    private val vote3: Button,
    private val horizontal2: LinearLayout,
    private val vote4: Button,
    private val vote5: Button,
    private val horizontal3: LinearLayout,
    private val vote6: Button,
    private val vote7: Button,
    private val horizontal4: LinearLayout,
    private val vote8: Button,
    private val vote9: Button
) : Callback {

    /**
     * OkHttp calls this on a background thread, which is why view work below is posted through
     * survey.runOnUiThread.
     */
    override fun onResponse(call: Call, response: Response) {
        // A null body leaves responseElements null, whose toString() is "null", so the check below
        // fails and the else branch runs.
        val responseElements = response.body?.string()?.let { getJsonFromString(it) }
        // The test is a plain substring match on the exact text with no spaces, so "code" : "Ok"
        // with spaces would not match.
        if (responseElements.toString().contains("\"code\":\"Ok\"")) {
            try {
                // Only the field followed by a comma is removed; the keys left are then looked up
                // by index string in the loop below.
                val responseReplace = responseElements!!.replace("\"code\":\"Ok\",", "")
                val json = JSONObject(responseReplace)
                // With no entries the no-survey state is shown here; the loop then runs zero
                // times, so no UI block is posted.
                if (json.length() == 0) {
                    survey.surveyError = true
                    waitLoading = false
                    survey.dialog.cancel()
                    survey.waitProgress = false
                    survey.noSurvey()
                }

                // json.get(x.toString()) throws if key "x" is missing, which lands in the catch
                // below.
                for (x in 0 until json.length()) {
                    val objectMapper: ObjectMapper = ObjectMapper()
                    objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
                    // The entry is serialized back to text and read again by Jackson, giving a map
                    // whose keys are the entry's field names.
                    val map: Map<Any, Any> = objectMapper.readValue(
                        json.get(x.toString()).toString(),
                        object :
                            TypeReference<Map<Any, Any>>() {})
                    println("map: $map")
                    // A missing or null field becomes the string "null" through toString(), which
                    // is the value the pollStatus check below matches on.
                    val codesSurvey = map["codice_sondaggio"].toString()
                    // toInt() throws NumberFormatException when the field is absent ("null") or
                    // not an integer; the catch handles it without calling noSurvey.
                    val lecturer = map["relatore"].toString().toInt()
                    val pollID = map["poll_id"].toString()
                    val pollStatus = map["poll_status"].toString()
                    val options = map["numero_opzioni"].toString()
                    val votationNumbers = map["votazione_numeri"].toString()
                    val vote = map["voto_dato"].toString()
                    val votationsTotal = map["voti_totali"].toString()
                    val votes1 = map["voti_1"].toString()
                    val votes2 = map["voti_2"].toString()
                    val votes3 = map["voti_3"].toString()
                    val votes4 = map["voti_4"].toString()
                    val votes5 = map["voti_5"].toString()
                    val votes6 = map["voti_6"].toString()
                    val votes7 = map["voti_7"].toString()
                    val votes8 = map["voti_8"].toString()
                    val votes9 = map["voti_9"].toString()

                    // globalSurvey is appended to but not cleared in this class, so if it already
                    // holds entries, index 0 below refers to the oldest one.
                    globalSurvey.add(
                        SurveyClass(
                            codesSurvey, lecturer, pollID, pollStatus, options,
                            votationNumbers, vote, votationsTotal, votes1, votes2, votes3, votes4,
                            votes5, votes6, votes7, votes8, votes9
                        )
                    )

                    // This runs right after an add, so size is at least 1 and the field is always
                    // set to false here.
                    survey.noSurveyBoolean = globalSurvey.size == 0
                    // Only the last entry posts the UI block, and it reads only
                    // globalSurvey[0], so the page follows the first survey in the list.
                    if (x == json.length() - 1) survey.runOnUiThread {
                        // The loading dialog closes before the surveyError check, so it is
                        // dismissed even when no page is built.
                        survey.dialog.cancel()
                        survey.waitProgress = false
                        // surveyError is a field on survey; a true value left from before skips
                        // all page building and only the dialog is closed.
                        if (!survey.surveyError) {
                            waitLoading = false
                            // The option count is copied as a string, for example "5", not as a
                            // number.
                            survey.nOptions = globalSurvey[0].options
                            // "null" (status absent) builds the voting page, "1" shows the closed
                            // popup, and any other value lays out the vote buttons here.
                            when (globalSurvey[0].pollStatus) {
                                "null" -> survey.createPage()
                                "1" -> {
                                    // This is already the UI thread, so Activity.runOnUiThread
                                    // runs this block at once rather than queuing it.
                                    survey.runOnUiThread {
                                        survey.dialogBuilder = AlertDialog.Builder(survey)
                                        val inflater = survey.layoutInflater
                                        val dialogView: View =
                                            inflater.inflate(R.layout.pop_up_survey_closed, null)

                                        val surveyClosed =
                                            dialogView.findViewById<TextView>(R.id.surveyClosed)
                                        val okSurveyClosed =
                                            dialogView.findViewById<TextView>(R.id.okSurveyClosed)

                                        // Both sizes are divided by scale; with scale 1.25 they
                                        // become 20 and 16.
                                        surveyClosed.setTextSize(
                                            (25 / scale)
                                        )
                                        okSurveyClosed.setTextSize(
                                            (20 / scale)
                                        )

                                        // By the time OK is tapped, survey.dialog holds this popup
                                        // (assigned below), so this cancel closes the popup after
                                        // the page is built.
                                        okSurveyClosed.setOnClickListener {
                                            survey.createPage()
                                            survey.dialog.cancel()
                                        }

                                        survey.dialogBuilder.setView(dialogView)

                                        // Replacing survey.dialog makes later cancel() calls
                                        // target this popup instead of the loading dialog.
                                        survey.dialog = survey.dialogBuilder.create()

                                        survey.dialog.show()
                                        // A tap outside does not close the popup, so the page is
                                        // built only through the OK button.
                                        survey.dialog.setCanceledOnTouchOutside(false)
                                    }
                                }
                                else -> {
                                    // Clears earlier content so the buttons are not added on top
                                    // of an old layout.
                                    survey.binding.parentLayoutSurvey.removeAllViews()
                                    // Buttons go two per row in order, and an odd last button is
                                    // added straight to the parent; for "5" that gives row1 (1,
                                    // 2), row2 (3, 4), then vote5. Any other value, such as "1" or
                                    // "10", adds nothing and leaves the parent empty.
                                    when (globalSurvey[0].options) {
                                        "2" -> {
                                            survey.binding.parentLayoutSurvey.addView(vote1)
                                            survey.binding.parentLayoutSurvey.addView(vote2)
                                        }
                                        "3" -> {
                                            // The order of addView calls on the parent sets the
                                            // vertical order, so the row sits above vote3.
                                            survey.binding.parentLayoutSurvey.addView(horizontal1)
                                            horizontal1.addView(vote1)
                                            horizontal1.addView(vote2)
                                            survey.binding.parentLayoutSurvey.addView(vote3)
                                        }
                                        "4" -> {
                                            survey.binding.parentLayoutSurvey.addView(horizontal1)
                                            survey.binding.parentLayoutSurvey.addView(horizontal2)
                                            horizontal1.addView(vote1)
                                            horizontal1.addView(vote2)
                                            horizontal2.addView(vote3)
                                            horizontal2.addView(vote4)
                                        }
                                        "5" -> {
                                            survey.binding.parentLayoutSurvey.addView(horizontal1)
                                            horizontal1.addView(vote1)
                                            horizontal1.addView(vote2)
                                            survey.binding.parentLayoutSurvey.addView(horizontal2)
                                            horizontal2.addView(vote3)
                                            horizontal2.addView(vote4)
                                            survey.binding.parentLayoutSurvey.addView(vote5)
                                        }
                                        "6" -> {
                                            survey.binding.parentLayoutSurvey.addView(horizontal1)
                                            horizontal1.addView(vote1)
                                            horizontal1.addView(vote2)
                                            survey.binding.parentLayoutSurvey.addView(horizontal2)
                                            horizontal2.addView(vote3)
                                            horizontal2.addView(vote4)
                                            survey.binding.parentLayoutSurvey.addView(horizontal3)
                                            horizontal3.addView(vote5)
                                            horizontal3.addView(vote6)
                                        }
                                        "7" -> {
                                            survey.binding.parentLayoutSurvey.addView(horizontal1)
                                            horizontal1.addView(vote1)
                                            horizontal1.addView(vote2)
                                            survey.binding.parentLayoutSurvey.addView(horizontal2)
                                            horizontal2.addView(vote3)
                                            horizontal2.addView(vote4)
                                            survey.binding.parentLayoutSurvey.addView(horizontal3)
                                            horizontal3.addView(vote5)
                                            horizontal3.addView(vote6)
                                            survey.binding.parentLayoutSurvey.addView(vote7)
                                        }
                                        "8" -> {
                                            survey.binding.parentLayoutSurvey.addView(horizontal1)
                                            horizontal1.addView(vote1)
                                            horizontal1.addView(vote2)
                                            survey.binding.parentLayoutSurvey.addView(horizontal2)
                                            horizontal2.addView(vote3)
                                            horizontal2.addView(vote4)
                                            survey.binding.parentLayoutSurvey.addView(horizontal3)
                                            horizontal3.addView(vote5)
                                            horizontal3.addView(vote6)
                                            survey.binding.parentLayoutSurvey.addView(horizontal4)
                                            horizontal4.addView(vote7)
                                            horizontal4.addView(vote8)
                                        }
                                        "9" -> {
                                            survey.binding.parentLayoutSurvey.addView(horizontal1)
                                            horizontal1.addView(vote1)
                                            horizontal1.addView(vote2)
                                            survey.binding.parentLayoutSurvey.addView(horizontal2)
                                            horizontal2.addView(vote3)
                                            horizontal2.addView(vote4)
                                            survey.binding.parentLayoutSurvey.addView(horizontal3)
                                            horizontal3.addView(vote5)
                                            horizontal3.addView(vote6)
                                            survey.binding.parentLayoutSurvey.addView(horizontal4)
                                            horizontal4.addView(vote7)
                                            horizontal4.addView(vote8)
                                            survey.binding.parentLayoutSurvey.addView(vote9)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                // Catches JSON, Jackson, number and index errors alike; entries already added to
                // globalSurvey stay there, and unlike the other paths noSurvey is not called.
                waitLoading = false
                survey.surveyError = true
                survey.dialog.cancel()
                survey.waitProgress = false
                println("Failed to catch survey with error: $e")
            }
        } else {
            // Reached when the Ok text is absent, including a null body.
            println("Failed to get survey")
            survey.surveyError = true
            waitLoading = false
            survey.dialog.cancel()
            survey.waitProgress = false
            survey.noSurvey()
        }
    }

    /**
     * Runs on a network failure or a cancelled call; the cleanup matches the else branch above,
     * including noSurvey.
     */
    override fun onFailure(call: Call, e: IOException) {
        waitLoading = false
        survey.surveyError = true
        survey.dialog.cancel()
        survey.waitProgress = false
        println("Failed to execute request")
        survey.noSurvey()
    }
}
