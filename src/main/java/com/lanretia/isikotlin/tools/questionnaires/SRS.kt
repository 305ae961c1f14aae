/*
 * Builds and shows a 22-question survey screen in which every question offers five answers valued
 * "1" to "5". onCreate inflates the binding, puts a vertical LinearLayout into binding.layoutSRS,
 * and builds three lists that line up by index: answer options, titles and single-choice flags. It
 * hands those lists, the layout and the inflater to
 * QuestionnaireElements.createSurveyPageWithButtons, then adds the returned view to the same
 * layout. The lateinit fields are assigned only in onCreate and must be set before that call.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivitySrsBinding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice
import java.util.Locale

class SRS: AppCompatActivity() {

    private lateinit var binding: ActivitySrsBinding
    /**
     * Container made in code rather than in XML. It is public, unlike the other fields, and holds
     * the generated survey view.
     */
    lateinit var layout: LinearLayout
    /**
     * Entry i holds the answer options for question i + 1 and must match titleList and
     * oneChoiceList at the same index.
     */
    private lateinit var listOfLists: List<List<TextChoice>>
    private lateinit var titleList: List<String>
    private lateinit var oneChoiceList: List<Boolean>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding has to be inflated before setContentView so that binding.root, and through
        // it binding.layoutSRS, exist for the steps below.
        binding = ActivitySrsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        layout = LinearLayout(this)
        // MATCH_PARENT on both axes makes the container fill binding.layoutSRS.
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL

        // The container is attached while still empty; the survey view is added to it only at the
        // end of onCreate.
        binding.layoutSRS.addView(layout)

        // In each option list the position sets the stored value, from "1" for the first label to
        // "5" for the last, so here "none" gives "1" and "severe" gives "5".
        val listOfOptions1 = listOf(
            TextChoice(getString(R.string.none), "1"),
            TextChoice(getString(R.string.light), "2"),
            TextChoice(getString(R.string.moderate), "3"),
            TextChoice(getString(R.string.moderate_severe), "4"),
            TextChoice(getString(R.string.severe), "5"),
        )
        val listOfOptions2 = listOf(
            TextChoice(getString(R.string.never), "1"),
            TextChoice(getString(R.string.rare), "2"),
            TextChoice(getString(R.string.sometimes), "3"),
            TextChoice(getString(R.string.often), "4"),
            TextChoice(getString(R.string.always), "5"),
        )
        val listOfOptions3 = listOf(
            TextChoice(getString(R.string.very_happy), "1"),
            TextChoice(getString(R.string.quite_happy), "2"),
            TextChoice(getString(R.string.happy_unhappy), "3"),
            TextChoice(getString(R.string.quite_unhappy), "4"),
            TextChoice(getString(R.string.very_unhappy), "5"),
        )
        val listOfOptions4 = listOf(
            TextChoice(getString(R.string.stay_in_bed), "1"),
            TextChoice(getString(R.string.do_nothing), "2"),
            TextChoice(getString(R.string.few_wotk_sport), "3"),
            TextChoice(getString(R.string.moderate_work_sport), "4"),
            TextChoice(getString(R.string.do_anything), "5"),
        )
        val listOfOptions5 = listOf(
            TextChoice(getString(R.string.very_nice), "1"),
            TextChoice(getString(R.string.nice), "2"),
            TextChoice(getString(R.string.nice_ugly), "3"),
            TextChoice(getString(R.string.ugly), "4"),
            TextChoice(getString(R.string.very_ugly), "5"),
        )
        // Each label joins a percentage with the of_normal text, so "100% …" stores "1" and "0% …"
        // stores "5".
        val listOfOptions6 = listOf(
            TextChoice("100% ${getString(R.string.of_normal)}", "1"),
            TextChoice("75% ${getString(R.string.of_normal)}", "2"),
            TextChoice("50% ${getString(R.string.of_normal)}", "3"),
            TextChoice("25% ${getString(R.string.of_normal)}", "4"),
            TextChoice("0% ${getString(R.string.of_normal)}", "5"),
        )
        val listOfOptions7 = listOf(
            TextChoice(getString(R.string.never), "1"),
            TextChoice(getString(R.string.anti_inflammatories_one_a_week), "2"),
            TextChoice(getString(R.string.anti_inflammatories_everyday), "3"),
            TextChoice(getString(R.string.painkillers_one_a_week), "4"),
            TextChoice(getString(R.string.painkillers_everyday), "5"),
        )
        // The first label is the literal "No", not a string resource, so it shows the same in
        // every locale.
        val listOfOptions8 = listOf(
            TextChoice("No", "1"),
            TextChoice(getString(R.string.little), "2"),
            TextChoice(getString(R.string.discreetly), "3"),
            TextChoice(getString(R.string.very), "4"),
            TextChoice(getString(R.string.very_much), "5"),
        )
        // This scale runs the other way from listOfOptions8: the serious label stores "1" and "No"
        // stores "5".
        val listOfOptions9 = listOf(
            TextChoice(getString(R.string.serious), "1"),
            TextChoice(getString(R.string.moderate_severe), "2"),
            TextChoice(getString(R.string.moderates), "3"),
            TextChoice(getString(R.string.slights), "4"),
            TextChoice("No", "5"),
        )
        // Each label is one less than its value, so "0" stores "1" and "4 or more" stores "5".
        val listOfOptions10 = listOf(
            TextChoice("0", "1"),
            TextChoice("1", "2"),
            TextChoice("2", "3"),
            TextChoice("3", "4"),
            TextChoice("4 ${getString(R.string.or_more)}", "5"),
        )
        // Labels are built by joining resource strings. Case changes use Locale.ROOT, so the
        // result does not depend on the device locale.
        val listOfOptions11 = listOf(
            TextChoice("${getString(R.string.very)} ${getString(R.string.or_more)}", "1"),
            TextChoice(getString(R.string.or_more).uppercase(Locale.ROOT), "2"),
            TextChoice(getString(R.string.same_way), "3"),
            TextChoice(getString(R.string.less), "4"),
            TextChoice("${getString(R.string.very)} ${getString(R.string.less).lowercase(Locale.ROOT)}", "5"),
        )
        val listOfOptions12 = listOf(
            TextChoice("${getString(R.string.yes)} ${getString(R.string.very).lowercase(Locale.ROOT)}", "1"),
            TextChoice("${getString(R.string.yes)} ${getString(R.string.quite).lowercase(Locale.ROOT)}", "2"),
            TextChoice(getString(R.string.attractive_unattractive), "3"),
            TextChoice(getString(R.string.not_very), "4"),
            TextChoice(getString(R.string.no_at_all), "5"),
        )
        val listOfOptions13 = listOf(
            TextChoice(getString(R.string.very_satisfied), "1"),
            TextChoice(getString(R.string.quite_satisfied), "2"),
            TextChoice(getString(R.string.satisfied_dissatisfied), "3"),
            TextChoice(getString(R.string.quite_dissatisfied), "4"),
            TextChoice(getString(R.string.very_dissatisfied), "5"),
        )
        val listOfOptions14 = listOf(
            TextChoice(getString(R.string.absolutely_yes), "1"),
            TextChoice(getString(R.string.probably_yes), "2"),
            TextChoice(getString(R.string.not_sure), "3"),
            TextChoice(getString(R.string.probably_no), "4"),
            TextChoice(getString(R.string.absolutely_no), "5"),
        )

        // Option lists are shared between questions rather than copied. listOfOptions2 serves
        // questions 3, 7, 8, 12, 13, 16 and 20, and listOfOptions1 serves questions 1 and 2. The
        // 22 entries must stay in step with the 22 titles.
        listOfLists = listOf(
            listOfOptions1, // 1
            listOfOptions1, // 2
            listOfOptions2, // 3
            listOfOptions3, // 4
            listOfOptions4, // 5
            listOfOptions5, // 6
            listOfOptions2, // 7
            listOfOptions2, // 8
            listOfOptions6, // 9
            listOfOptions5, // 10
            listOfOptions7, // 11
            listOfOptions2, // 12
            listOfOptions2, // 13
            listOfOptions8, // 14
            listOfOptions9, // 15
            listOfOptions2, // 16
            listOfOptions10, // 17
            listOfOptions11, // 18
            listOfOptions12, // 19
            listOfOptions2, // 20
            listOfOptions13, // 21
            listOfOptions14, // 22
        )

        // The order matters: title i is shown with listOfLists[i]. Adding or removing a question
        // means editing both lists at the same position.
        titleList = listOf(
                resources.getString(R.string.title_1_srs),
                resources.getString(R.string.title_2_srs),
                resources.getString(R.string.title_3_srs),
                resources.getString(R.string.title_4_srs),
                resources.getString(R.string.title_5_srs),
                resources.getString(R.string.title_6_srs),
                resources.getString(R.string.title_7_srs),
                resources.getString(R.string.title_8_srs),
                resources.getString(R.string.title_9_srs),
                resources.getString(R.string.title_10_srs),
                resources.getString(R.string.title_11_srs),
                resources.getString(R.string.title_12_srs),
                resources.getString(R.string.title_13_srs),
                resources.getString(R.string.title_14_srs),
                resources.getString(R.string.title_15_srs),
                resources.getString(R.string.title_16_srs),
                resources.getString(R.string.title_17_srs),
                resources.getString(R.string.title_18_srs),
                resources.getString(R.string.title_19_srs),
                resources.getString(R.string.title_20_srs),
                resources.getString(R.string.title_21_srs),
                resources.getString(R.string.title_22_srs),
        )

        // Every question accepts a single choice
        oneChoiceList = listOf()
        // The loop appends true once for each question, so oneChoiceList always has the same size
        // as listOfLists (22). Each += builds a new list and assigns it back to the field.
        for (index in listOfLists.indices) {
            oneChoiceList += true
        }

        val qE = QuestionnaireElements()
        // The activity is passed twice, once for each of the first two parameters. The literal 0,
        // the container and the inflater go in as they are, with the three index-aligned lists.
        val surveyView = qE.createSurveyPageWithButtons(
            this@SRS,
            this@SRS,
            titleList,
            listOfLists,
            oneChoiceList,
            0,
            layout,
            layoutInflater)
        // The returned view is added to the container after it is built, so it sits inside
        // binding.layoutSRS through the layout attached earlier.
        layout.addView(surveyView)
    }
}
