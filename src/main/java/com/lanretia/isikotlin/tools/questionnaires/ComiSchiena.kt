/*
 * Builds the back outcome questionnaire screen. After inflating the binding it adds a full-size
 * vertical LinearLayout to layoutComiSchiena. The seven titles, seven choice lists and seven
 * single-choice flags are built as parallel lists and handed to QuestionnaireElements, and the
 * resulting view lands in that same layout.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityComiSchienaBinding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice

/**
 * Core outcome measures index (back): two pain ratings from "0" to "10", then five questions
 * with five answers each ("1" … "5"), built one page at a time by QuestionnaireElements.
 */
class ComiSchiena : AppCompatActivity() {
    private lateinit var binding: ActivityComiSchienaBinding
    /**
     * Vertical container for the questionnaire. It is assigned in onCreate and is both an argument
     * to createSurveyPageWithButtons and the parent of the view it returns.
     */
    lateinit var layout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComiSchienaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        layout = LinearLayout(this)
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL
        binding.layoutComiSchiena.addView(layout)

        // 0 = no pain … 10 = worst pain imaginable
        val painList = (0..10).map { TextChoice(it.toString(), it.toString()) }
        // Answers are valued by their index plus one, so the five strings of each question give
        // "1" to "5" whatever their text says.
        val choiceLists = listOf(
            listOf(R.string.comi_3_1, R.string.comi_3_2, R.string.comi_3_3, R.string.comi_3_4, R.string.comi_3_5),
            listOf(R.string.comi_4_1, R.string.comi_4_2, R.string.comi_4_3, R.string.comi_4_4, R.string.comi_4_5),
            listOf(R.string.comi_5_1, R.string.comi_5_2, R.string.comi_5_3, R.string.comi_5_4, R.string.comi_5_5),
            listOf(R.string.comi_6_1, R.string.comi_6_2, R.string.comi_6_3, R.string.comi_6_4, R.string.comi_6_5),
            listOf(R.string.comi_7_1, R.string.comi_7_2, R.string.comi_7_3, R.string.comi_7_4, R.string.comi_7_5),
        ).map { list -> list.mapIndexed { i, text -> TextChoice(getString(text), (i + 1).toString()) } }
        // Pages one and two reuse the same 0–10 list. The five worded questions follow, making
        // seven entries to match the seven titles.
        val listOfLists = listOf(painList, painList) + choiceLists
        val titleList = listOf(R.string.title_1_comi_schiena, R.string.title_2_comi_schiena, R.string.title_3_comi_schiena, R.string.title_4_comi_schiena,
            R.string.title_5_comi_schiena, R.string.title_6_comi_schiena, R.string.title_7_comi_schiena).map { getString(it) }
        // Every page is marked single-choice, with one true per title.
        val oneChoiceList = titleList.map { true }

        val view = QuestionnaireElements().createSurveyPageWithButtons(this, this, titleList, listOfLists, oneChoiceList, 0, layout, layoutInflater)
        layout.addView(view)
    }
}
