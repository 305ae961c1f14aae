/*
 * Builds a ten-question form in which each question offers six text choices valued "1" to "6", and
 * hands the questions to QuestionnaireElements, which renders the page. onCreate inflates the view
 * binding and nests a vertical LinearLayout inside binding.layoutODI. It then assembles three
 * parallel lists indexed by question: choice lists, titles and per-question flags. The survey view
 * built from those lists is appended to the nested layout. Entry i of each list describes the same
 * question, so the lists must stay equal in length and aligned in order.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityOdiBinding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice

class ODI: AppCompatActivity() {
    /**
     * Container that holds the generated survey page; it is both passed to
     * createSurveyPageWithButtons and receives the view that call returns.
     */
    lateinit var layout: LinearLayout
    private lateinit var binding: ActivityOdiBinding
    /**
     * Index 0 holds the choices for the first question, index 9 those for the tenth.
     */
    private lateinit var listOfLists: List<List<TextChoice>> // list of choice lists
    private lateinit var titleList: List<String> // list of question titles
    /**
     * One flag per question, all true here; it is indexed in parallel with titleList and
     * listOfLists.
     */
    private lateinit var oneChoiceList: List<Boolean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content before binding.layoutODI is used below;
        // until then the lateinit field would throw on access.
        binding = ActivityOdiBinding.inflate(layoutInflater) //inflate binding
        setContentView(binding.root)

        // creating the layout for questions
        layout = LinearLayout(this)
        // MATCH_PARENT in both directions makes the nested layout fill binding.layoutODI.
        layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL
        // The questions go into this nested layout rather than straight into binding.layoutODI, so
        // the survey view is added as its child.
        binding.layoutODI.addView(layout)

        // creating the choices
        val choiceList1 = listOf(
            TextChoice(getString(R.string.odi_1_1), "1"),
            TextChoice(getString(R.string.odi_1_2), "2"),
            TextChoice(getString(R.string.odi_1_3), "3"),
            TextChoice(getString(R.string.odi_1_4), "4"),
            TextChoice(getString(R.string.odi_1_5), "5"),
            TextChoice(getString(R.string.odi_1_6), "6"))
        // Each list pairs a string-resource label with a value string; the values run "1" to "6"
        // in display order, the same for every question.
        val choiceList2 = listOf(
            TextChoice(getString(R.string.odi_2_1), "1"),
            TextChoice(getString(R.string.odi_2_2), "2"),
            TextChoice(getString(R.string.odi_2_3), "3"),
            TextChoice(getString(R.string.odi_2_4), "4"),
            TextChoice(getString(R.string.odi_2_5), "5"),
            TextChoice(getString(R.string.odi_2_6), "6"))
        val choiceList3 = listOf(
            TextChoice(getString(R.string.odi_3_1), "1"),
            TextChoice(getString(R.string.odi_3_2), "2"),
            TextChoice(getString(R.string.odi_3_3), "3"),
            TextChoice(getString(R.string.odi_3_4), "4"),
            TextChoice(getString(R.string.odi_3_5), "5"),
            TextChoice(getString(R.string.odi_3_6), "6"))
        val choiceList4 = listOf(
            TextChoice(getString(R.string.odi_4_1), "1"),
            TextChoice(getString(R.string.odi_4_2), "2"),
            TextChoice(getString(R.string.odi_4_3), "3"),
            TextChoice(getString(R.string.odi_4_4), "4"),
            TextChoice(getString(R.string.odi_4_5), "5"),
            TextChoice(getString(R.string.odi_4_6), "6"))
        val choiceList5 = listOf(
            TextChoice(getString(R.string.odi_5_1), "1"),
            TextChoice(getString(R.string.odi_5_2), "2"),
            TextChoice(getString(R.string.odi_5_3), "3"),
            TextChoice(getString(R.string.odi_5_4), "4"),
            TextChoice(getString(R.string.odi_5_5), "5"),
            TextChoice(getString(R.string.odi_5_6), "6"))
        val choiceList6 = listOf(
            TextChoice(getString(R.string.odi_6_1), "1"),
            TextChoice(getString(R.string.odi_6_2), "2"),
            TextChoice(getString(R.string.odi_6_3), "3"),
            TextChoice(getString(R.string.odi_6_4), "4"),
            TextChoice(getString(R.string.odi_6_5), "5"),
            TextChoice(getString(R.string.odi_6_6), "6"))
        val choiceList7 = listOf(
            TextChoice(getString(R.string.odi_7_1), "1"),
            TextChoice(getString(R.string.odi_7_2), "2"),
            TextChoice(getString(R.string.odi_7_3), "3"),
            TextChoice(getString(R.string.odi_7_4), "4"),
            TextChoice(getString(R.string.odi_7_5), "5"),
            TextChoice(getString(R.string.odi_7_6), "6"))
        val choiceList8 = listOf(
            TextChoice(getString(R.string.odi_8_1), "1"),
            TextChoice(getString(R.string.odi_8_2), "2"),
            TextChoice(getString(R.string.odi_8_3), "3"),
            TextChoice(getString(R.string.odi_8_4), "4"),
            TextChoice(getString(R.string.odi_8_5), "5"),
            TextChoice(getString(R.string.odi_8_6), "6"))
        val choiceList9 = listOf(
            TextChoice(getString(R.string.odi_9_1), "1"),
            TextChoice(getString(R.string.odi_9_2), "2"),
            TextChoice(getString(R.string.odi_9_3), "3"),
            TextChoice(getString(R.string.odi_9_4), "4"),
            TextChoice(getString(R.string.odi_9_5), "5"),
            TextChoice(getString(R.string.odi_9_6), "6"))
        val choiceList10 = listOf(
            TextChoice(getString(R.string.odi_10_1), "1"),
            TextChoice(getString(R.string.odi_10_2), "2"),
            TextChoice(getString(R.string.odi_10_3), "3"),
            TextChoice(getString(R.string.odi_10_4), "4"),
            TextChoice(getString(R.string.odi_10_5), "5"),
            TextChoice(getString(R.string.odi_10_6), "6"))

        // creating lists of lists of choices and titles
        listOfLists = listOf(choiceList1, choiceList2, choiceList3, choiceList4, choiceList5, choiceList6, choiceList7, choiceList8, choiceList9, choiceList10)
        // Titles follow the same order as listOfLists, so title_1_odi heads choiceList1 and
        // title_10_odi heads choiceList10; reordering one list without the other mismatches
        // questions and answers.
        titleList = listOf(resources.getString(R.string.title_1_odi), resources.getString(R.string.title_2_odi), resources.getString(R.string.title_3_odi),
            resources.getString(R.string.title_4_odi), resources.getString(R.string.title_5_odi), resources.getString(R.string.title_6_odi),
            resources.getString(R.string.title_7_odi), resources.getString(R.string.title_8_odi), resources.getString(R.string.title_9_odi), resources.getString(R.string.title_10_odi))
        // Starts empty so the loop can grow it; plus returns a new list each time, which is why
        // the result is reassigned.
        oneChoiceList = listOf()
        // The range 0..9 is inclusive and gives ten true values, one per question; changing the
        // number of questions requires changing this range too.
        for (i in 0..9) oneChoiceList = oneChoiceList.plus(true)

        // creating the survey page
        val surveyViewer = QuestionnaireElements()

        // The activity is passed in both of the first two positions, together with the three
        // parallel lists, the value 0, the target layout and the inflater. The view this call
        // returns is then added to the same layout passed here.
        val surveyView = surveyViewer.createSurveyPageWithButtons(this, this, titleList, listOfLists, oneChoiceList, 0, layout, layoutInflater)
        layout.addView(surveyView)
    }
}
