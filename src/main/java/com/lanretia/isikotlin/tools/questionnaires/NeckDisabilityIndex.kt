/*
 * Shows a ten-question questionnaire screen in which each question offers six text choices. The
 * choices carry the values "1" to "6". onCreate inflates the view binding and adds a vertical
 * LinearLayout to the binding's layoutNeckDisabilityIndex container. It then builds the question
 * titles and answer lists from string resources and passes them, with one flag per question, to
 * QuestionnaireElements.createSurveyPageWithButtons. The view that call returns is added to the
 * vertical layout. titleList, listOfLists and oneChoiceList are parallel lists indexed by question
 * position, so they must keep the same length and order.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityNeckDisabilityIndexBinding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice

class NeckDisabilityIndex : AppCompatActivity() {
    /**
     * Assigned at the start of onCreate, and every later step that touches views goes through it.
     */
    private lateinit var binding: ActivityNeckDisabilityIndexBinding
    private lateinit var titleList: List<String>
    /**
     * Holds one list of choices per question, at the same index as that question's title in
     * titleList.
     */
    private lateinit var listOfLists: List<List<TextChoice>>
    /**
     * Holds one flag per question, filled in onCreate after titleList so that its size can follow
     * titleList.
     */
    private lateinit var oneChoiceList: MutableList<Boolean>
    /**
     * Public but lateinit, so any read before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to be inflated before setContentView and before
        // layoutNeckDisabilityIndex is read below.
        binding = ActivityNeckDisabilityIndexBinding.inflate (layoutInflater)
        setContentView(binding.root)

        val context = this

        // Built in code rather than inflated, so it fills the container in both directions and
        // stacks children vertically.
        layout = LinearLayout(context)
        layout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layout.orientation = LinearLayout.VERTICAL
        // Attaches the layout to the screen first, and the survey view is added into it later at
        // the end of onCreate.
        this.binding.layoutNeckDisabilityIndex.addView(layout)

        // Each choice pairs a display string with a value string, and the values run "1" to "6" in
        // display order; the other nine questions follow the same shape.
        val questionList1: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_1_1), "1"),
            TextChoice(getString(R.string.ndi_1_2), "2"),
            TextChoice(getString(R.string.ndi_1_3), "3"),
            TextChoice(getString(R.string.ndi_1_4), "4"),
            TextChoice(getString(R.string.ndi_1_5), "5"),
            TextChoice(getString(R.string.ndi_1_6), "6")
        )
        val questionList2: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_2_1), "1"),
            TextChoice(getString(R.string.ndi_2_2), "2"),
            TextChoice(getString(R.string.ndi_2_3), "3"),
            TextChoice(getString(R.string.ndi_2_4), "4"),
            TextChoice(getString(R.string.ndi_2_5), "5"),
            TextChoice(getString(R.string.ndi_2_6), "6")
        )
        val questionList3: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_3_1), "1"),
            TextChoice(getString(R.string.ndi_3_2), "2"),
            TextChoice(getString(R.string.ndi_3_3), "3"),
            TextChoice(getString(R.string.ndi_3_4), "4"),
            TextChoice(getString(R.string.ndi_3_5), "5"),
            TextChoice(getString(R.string.ndi_3_6), "6")
        )
        val questionList4: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_4_1), "1"),
            TextChoice(getString(R.string.ndi_4_2), "2"),
            TextChoice(getString(R.string.ndi_4_3), "3"),
            TextChoice(getString(R.string.ndi_4_4), "4"),
            TextChoice(getString(R.string.ndi_4_5), "5"),
            TextChoice(getString(R.string.ndi_4_6), "6")
        )
        val questionList5: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_5_1), "1"),
            TextChoice(getString(R.string.ndi_5_2), "2"),
            TextChoice(getString(R.string.ndi_5_3), "3"),
            TextChoice(getString(R.string.ndi_5_4), "4"),
            TextChoice(getString(R.string.ndi_5_5), "5"),
            TextChoice(getString(R.string.ndi_5_6), "6")
        )
        val questionList6: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_6_1), "1"),
            TextChoice(getString(R.string.ndi_6_2), "2"),
            TextChoice(getString(R.string.ndi_6_3), "3"),
            TextChoice(getString(R.string.ndi_6_4), "4"),
            TextChoice(getString(R.string.ndi_6_5), "5"),
            TextChoice(getString(R.string.ndi_6_6), "6")
        )
        val questionList7: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_7_1), "1"),
            TextChoice(getString(R.string.ndi_7_2), "2"),
            TextChoice(getString(R.string.ndi_7_3), "3"),
            TextChoice(getString(R.string.ndi_7_4), "4"),
            TextChoice(getString(R.string.ndi_7_5), "5"),
            TextChoice(getString(R.string.ndi_7_6), "6")
        )
        val questionList8: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_8_1), "1"),
            TextChoice(getString(R.string.ndi_8_2), "2"),
            TextChoice(getString(R.string.ndi_8_3), "3"),
            TextChoice(getString(R.string.ndi_8_4), "4"),
            TextChoice(getString(R.string.ndi_8_5), "5"),
            TextChoice(getString(R.string.ndi_8_6), "6")
        )
        val questionList9: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_9_1), "1"),
            TextChoice(getString(R.string.ndi_9_2), "2"),
            TextChoice(getString(R.string.ndi_9_3), "3"),
            TextChoice(getString(R.string.ndi_9_4), "4"),
            TextChoice(getString(R.string.ndi_9_5), "5"),
            TextChoice(getString(R.string.ndi_9_6), "6")
        )
        val questionList10: List<TextChoice> = listOf(
            TextChoice(getString(R.string.ndi_10_1), "1"),
            TextChoice(getString(R.string.ndi_10_2), "2"),
            TextChoice(getString(R.string.ndi_10_3), "3"),
            TextChoice(getString(R.string.ndi_10_4), "4"),
            TextChoice(getString(R.string.ndi_10_5), "5"),
            TextChoice(getString(R.string.ndi_10_6), "6")
        )
        // The position in this list is the question number minus one, so listOfLists[0] belongs to
        // titleList[0], and reordering one list without the other mismatches titles and answers.
        listOfLists = listOf(
            questionList1,
            questionList2,
            questionList3,
            questionList4,
            questionList5,
            questionList6,
            questionList7,
            questionList8,
            questionList9,
            questionList10
        )
        // resources.getString returns the same text as the getString used for the choices, so
        // mixing the two calls makes no difference.
        titleList = listOf(
            resources.getString(R.string.title_1_ndi),
            resources.getString(R.string.title_2_ndi),
            resources.getString(R.string.title_3_ndi),
            resources.getString(R.string.title_4_ndi),
            resources.getString(R.string.title_5_ndi),
            resources.getString(R.string.title_6_ndi),
            resources.getString(R.string.title_7_ndi),
            resources.getString(R.string.title_8_ndi),
            resources.getString(R.string.title_9_ndi),
            resources.getString(R.string.title_10_ndi)

        )
        // Adds one true entry per title; with ten titles the loop runs for i = 0..9 and the list
        // ends with ten entries. Adding a title therefore adds its flag automatically.
        oneChoiceList = mutableListOf()
        for (i in 0 until titleList.size) {
            oneChoiceList.add(true)
        }

        val elements = QuestionnaireElements()
        // The activity is passed both as context and as this, together with the three parallel
        // lists, the literal 0, the target layout and the inflater.
        val surveyView = elements.createSurveyPageWithButtons(
            context,
            this,
            titleList,
            listOfLists,
            oneChoiceList,
            0,
            layout,
            layoutInflater
        )
        // Adds the finished survey page under the layout already attached to the binding's
        // container, so it appears on screen without further steps.
        layout.addView(surveyView)
    }

}
