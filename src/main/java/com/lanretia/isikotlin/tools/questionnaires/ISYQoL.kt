/*
 * Builds a 20-question survey screen that follows the same setup sequence as DRAM, but with three
 * answer options per question. The binding's layoutISYQoL hosts a new vertical LinearLayout. The
 * title, option and flag lists are index-aligned, with 20 entries each, and must stay the same
 * length.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityIsqoLBinding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice

class ISYQoL : AppCompatActivity() {

    private lateinit var binding: ActivityIsqoLBinding
    /**
     * Per-question options; all 20 entries refer to one three-option list.
     */
    private lateinit var listOfLists: List<List<TextChoice>>
    private lateinit var titleList: List<String>
    private lateinit var oneChoiceList: List<Boolean>


    /**
     * Vertical container passed to the page builder that also receives the view it returns.
     */
    lateinit var layout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityIsqoLBinding.inflate(layoutInflater)
        setContentView(binding.root)


        layout = LinearLayout(this)

        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL
        // Attached before the page is built, so the container is in the hierarchy when the builder
        // gets it.
        binding.layoutISYQoL.addView(layout)

        // Labels map to string values "1", "2" and "3" in the order listed.
        val choice1 = TextChoice(getString(R.string.never), "1")
        val choice2 = TextChoice(getString(R.string.sometimes), "2")
        val choice3 = TextChoice(getString(R.string.often), "3")

        val choiceList = listOf(choice1, choice2, choice3)


        // 7 + 6 + 7 = 20 references to the same choiceList, one per title in titleList.
        listOfLists = listOf(choiceList, choiceList, choiceList, choiceList, choiceList, choiceList, choiceList,
            choiceList, choiceList, choiceList, choiceList, choiceList, choiceList,
            choiceList, choiceList, choiceList, choiceList, choiceList, choiceList, choiceList)


        titleList = listOf(resources.getString(R.string.title_1_isyqol)
            , resources.getString(R.string.title_2_isyqol)
            , resources.getString(R.string.title_3_isyqol)
            , resources.getString(R.string.title_4_isyqol)
            , resources.getString(R.string.title_5_isyqol)
            , resources.getString(R.string.title_6_isyqol)
            , resources.getString(R.string.title_7_isyqol)
            , resources.getString(R.string.title_8_isyqol)
            , resources.getString(R.string.title_9_isyqol)
            , resources.getString(R.string.title_10_isyqol)
            , resources.getString(R.string.title_11_isyqol)
            , resources.getString(R.string.title_12_isyqol)
            , resources.getString(R.string.title_13_isyqol)
            , resources.getString(R.string.title_14_isyqol)
            , resources.getString(R.string.title_15_isyqol)
            , resources.getString(R.string.title_16_isyqol)
            , resources.getString(R.string.title_17_isyqol)
            , resources.getString(R.string.title_18_isyqol)
            , resources.getString(R.string.title_19_isyqol)
            , resources.getString(R.string.title_20_isyqol)
        )



        // The inclusive range 0..19 gives 20 passes, producing 20 true flags to match the 20
        // titles.
        oneChoiceList = listOf()
        for (i in 0..19) {
            oneChoiceList = oneChoiceList.plus(true)
        }

        val elements = QuestionnaireElements()




        // Same call shape as DRAM: activity twice, the three lists, 0, the container and the
        // inflater.
        val view = elements.createSurveyPageWithButtons(this, this, titleList, listOfLists, oneChoiceList, 0, layout, layoutInflater)

        layout.addView(view)

    }
}
