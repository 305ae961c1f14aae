/*
 * Shows a yes/no survey of 24 questions, built entirely in code. onCreate adds a vertical
 * LinearLayout to the bound layoutRM container. It then builds three lists that line up by index:
 * the same two answer choices, the 24 title strings and a true flag for each question. These go to
 * QuestionnaireElements.createSurveyPageWithButtons, whose returned view is added to that layout.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityRmBinding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice

class RM: AppCompatActivity(){
    private lateinit var binding: ActivityRmBinding
    /**
     * It is not private and is set only in onCreate. It is also passed to
     * createSurveyPageWithButtons before the returned page is added to it.
     */
    lateinit var layout: LinearLayout
    private lateinit var listOfLists: List<List<TextChoice>>
    private lateinit var titleList: List<String>
    private lateinit var oneChoiceList: List<Boolean>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityRmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        layout = LinearLayout(this)

// Imposta i parametri di layout
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layout.layoutParams = layoutParams
        layout.orientation= LinearLayout.VERTICAL
        // The inner layout goes into the bound container while still empty, and the survey page is
        // attached to it last.
        binding.layoutRM.addView(layout)
        //creo un'unica classe list
        val listOfList = listOf(
            TextChoice(
                getString(R.string.yes),
                "1",
            ),
            TextChoice(
                "No",
                "2",
            ),
        )
        // Every question gets the same list instance, with Yes giving value "1" and No giving "2".
        // Each += on a read-only List builds a new list, so after the loop there are 24 entries.
        listOfLists= listOf()
        for (i in 0 until 24) {
            listOfLists += listOf(listOfList)
        }
        //creo la lista di titoli
        titleList= listOf(
            resources.getString(R.string.title_1_rm),
            resources.getString(R.string.title_2_rm),
            resources.getString(R.string.title_3_rm),
            resources.getString(R.string.title_4_rm),
            resources.getString(R.string.title_5_rm),
            resources.getString(R.string.title_6_rm),
            resources.getString(R.string.title_7_rm),
            resources.getString(R.string.title_8_rm),
            resources.getString(R.string.title_9_rm),
            resources.getString(R.string.title_10_rm),
            resources.getString(R.string.title_11_rm),
            resources.getString(R.string.title_12_rm),
            resources.getString(R.string.title_13_rm),
            resources.getString(R.string.title_14_rm),
            resources.getString(R.string.title_15_rm),
            resources.getString(R.string.title_16_rm),
            resources.getString(R.string.title_17_rm),
            resources.getString(R.string.title_18_rm),
            resources.getString(R.string.title_19_rm),
            resources.getString(R.string.title_20_rm),
            resources.getString(R.string.title_21_rm),
            resources.getString(R.string.title_22_rm),
            resources.getString(R.string.title_23_rm),
            resources.getString(R.string.title_24_rm),
        )
        // One true per question, again 24, so index i in all three lists describes question i.
        oneChoiceList = listOf()
        for (i in 0 until 24) {
            oneChoiceList += true
        }
        // The counts of titles, choice lists and flags are all 24 here, so each title has its own
        // choices and flag when the page is built.
        val elem= QuestionnaireElements()
        val layoutSurvey= elem.createSurveyPageWithButtons(this, this, titleList, listOfLists,oneChoiceList, 0, layout  ,layoutInflater)
        layout.addView(layoutSurvey)
    }
}
