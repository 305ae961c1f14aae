/*
 * Builds a 22-question survey screen. onCreate inflates the activity binding and adds a vertical
 * LinearLayout to its container. It then assembles three lists: answer options, question titles
 * and one flag per question. These go, with that layout, to
 * QuestionnaireElements.createSurveyPageWithButtons, and the returned view is added to the same
 * layout. The lists are matched by index, so adding or removing a question means changing all
 * three together.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityDramBinding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice

class DRAM : AppCompatActivity() {

    private lateinit var binding: ActivityDramBinding
    /**
     * Answer options per question, by index; each of the 22 entries is the same four-option list.
     */
    private lateinit var listOfLists: List<List<TextChoice>>
    private lateinit var titleList: List<String>
    /**
     * One flag per question, index-aligned with titleList; onCreate fills it with true for every
     * entry.
     */
    private lateinit var oneChoiceList: List<Boolean>


    /**
     * Container created in onCreate that is both handed to the page builder and used to hold the
     * page it returns; unlike the other fields it is not private.
     */
    lateinit var layout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDramBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The layout is attached to binding.layoutDRAM before the survey page is built, so it is
        // already in the view tree when passed to the builder.
        layout = LinearLayout(this)

        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL
        binding.layoutDRAM.addView(layout)


        // Each option pairs a localized label with a string value, running "1" to "4" from the
        // first label to the last.
        val choice1 = TextChoice(getString(R.string.at_all_2), "1")
        val choice2 = TextChoice(getString(R.string.a_little), "2")
        val choice3 = TextChoice(getString(R.string.quite), "3")
        val choice4 = TextChoice(getString(R.string.very_very), "4")

        val choiceList = listOf(choice1, choice2, choice3, choice4)


        // The same choiceList object appears 22 times (7 + 6 + 6 + 3 entries), one per title, so
        // editing choiceList changes the options of every question.
        listOfLists = listOf(choiceList, choiceList, choiceList, choiceList, choiceList, choiceList, choiceList,
            choiceList, choiceList, choiceList, choiceList, choiceList, choiceList,
            choiceList, choiceList, choiceList, choiceList, choiceList, choiceList,
            choiceList, choiceList,choiceList)


        titleList = listOf(resources.getString(com.lanretia.isikotlin.R.string.title_1_dram)
            , resources.getString(com.lanretia.isikotlin.R.string.title_2_dram)
            , resources.getString(com.lanretia.isikotlin.R.string.title_3_dram)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_4)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_5)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_6)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_7)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_8)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_9)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_10)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_11)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_12)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_13)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_14)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_15)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_16)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_17)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_18)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_19)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_20)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_21)
            , resources.getString(com.lanretia.isikotlin.R.string.title_dram_22)
        )



        // Appends true once per pass. The inclusive range 0..21 runs 22 times, so the list ends
        // with 22 entries, one per title. The range has to follow the question count.
        oneChoiceList = listOf()
        for (i in 0..21) {
            oneChoiceList = oneChoiceList.plus(true)
        }

        val elements = QuestionnaireElements()




        // Passes the activity as the first two arguments, then the three lists, 0, the container
        // and the inflater. The returned view is then added to that same container.
        val view = elements.createSurveyPageWithButtons(this, this, titleList, listOfLists, oneChoiceList, 0, layout, layoutInflater)

        layout.addView(view)

    }
}
