/*
 * Builds the Zung questionnaire screen. A full-size vertical LinearLayout is placed in layoutZung,
 * and the view QuestionnaireElements returns for 20 titles is added to it. Each title gets the
 * shared never-to-always list and a single-choice flag.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityZungBinding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice

/**
 * Zung self-rating scale: 20 questions, each answered on the same four-step frequency scale
 * ("1" never … "4" always), built one page at a time by QuestionnaireElements.
 */
class Zung : AppCompatActivity() {
    private lateinit var binding: ActivityZungBinding
    /**
     * Parent of the questionnaire view, created in onCreate and also given to
     * createSurveyPageWithButtons.
     */
    lateinit var layout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZungBinding.inflate(layoutInflater)
        setContentView(binding.root)
        layout = LinearLayout(this)
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL
        binding.layoutZung.addView(layout)

        // Values "1" to "4" follow the order never, sometimes, often, always, so a higher value
        // means a more frequent answer.
        val choiceList = listOf(
            TextChoice(getString(R.string.never), "1"),
            TextChoice(getString(R.string.sometimes), "2"),
            TextChoice(getString(R.string.often), "3"),
            TextChoice(getString(R.string.always), "4"))
        val titleList = listOf(R.string.title_1_zung, R.string.title_2_zung, R.string.title_3_zung, R.string.title_4_zung,
            R.string.title_5_zung, R.string.title_6_zung, R.string.title_7_zung, R.string.title_8_zung, R.string.title_9_zung,
            R.string.title_10_zung, R.string.title_11_zung, R.string.title_12_zung, R.string.title_13_zung, R.string.title_14_zung,
            R.string.title_15_zung, R.string.title_16_zung, R.string.title_17_zung, R.string.title_18_zung, R.string.title_19_zung,
            R.string.title_20_zung).map { getString(it) }
        // One reference to the same four choices per title, making 20 entries in step with
        // titleList.
        val listOfLists = titleList.map { choiceList }
        // Each of the 20 flags is true, so every question is single-choice.
        val oneChoiceList = titleList.map { true }

        val view = QuestionnaireElements().createSurveyPageWithButtons(this, this, titleList, listOfLists, oneChoiceList, 0, layout, layoutInflater)
        layout.addView(view)
    }
}
