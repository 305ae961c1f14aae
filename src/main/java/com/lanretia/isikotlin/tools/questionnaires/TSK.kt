/*
 * Builds the kinesiophobia questionnaire screen. It adds a full-size vertical LinearLayout to
 * layoutTSK and fills it with the view QuestionnaireElements makes from 17 titles. Every title is
 * paired with the same four-answer list and marked single-choice.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityTskBinding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice

/**
 * Tampa scale of kinesiophobia: 17 statements, each answered from "1" (strongly disagree) to "4"
 * (strongly agree), built one page at a time by QuestionnaireElements.
 */
class TSK : AppCompatActivity() {
    private lateinit var binding: ActivityTskBinding
    /**
     * Holds the questionnaire view. It is set in onCreate and also passed to
     * createSurveyPageWithButtons.
     */
    lateinit var layout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        layout = LinearLayout(this)
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL
        binding.layoutTSK.addView(layout)

        // The answer values are fixed strings "1" to "4" in display order, independent of the
        // localized labels.
        val choiceList = listOf(
            TextChoice(getString(R.string.tsk_1), "1"),
            TextChoice(getString(R.string.tsk_2), "2"),
            TextChoice(getString(R.string.tsk_3), "3"),
            TextChoice(getString(R.string.tsk_4), "4"))
        val titleList = listOf(R.string.title_1_tsk, R.string.title_2_tsk, R.string.title_3_tsk, R.string.title_4_tsk,
            R.string.title_5_tsk, R.string.title_6_tsk, R.string.title_7_tsk, R.string.title_8_tsk, R.string.title_9_tsk,
            R.string.title_10_tsk, R.string.title_11_tsk, R.string.title_12_tsk, R.string.title_13_tsk, R.string.title_14_tsk,
            R.string.title_15_tsk, R.string.title_16_tsk, R.string.title_17_tsk).map { getString(it) }
        // The same choice list object is reused once per title, giving 17 entries aligned with
        // titleList.
        val listOfLists = titleList.map { choiceList }
        // 17 true flags, so each statement takes exactly one answer.
        val oneChoiceList = titleList.map { true }

        val view = QuestionnaireElements().createSurveyPageWithButtons(this, this, titleList, listOfLists, oneChoiceList, 0, layout, layoutInflater)
        layout.addView(view)
    }
}
