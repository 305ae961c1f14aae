/*
 * Builds a questionnaire screen. onCreate inflates the bound layout and places a vertical
 * LinearLayout inside it. It then assembles three index-aligned lists: answer choices per page,
 * page titles from string resources, and a flag per page. These go to
 * QuestionnaireElements.createSurveyPageWithButtons, and the view it returns is added to that
 * LinearLayout. Choice sets are built once and shared by many pages, and an empty list stands for
 * a page with no choices. All state lives in lateinit fields set during onCreate, so none may be
 * read before it runs.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivitySf36Binding
import com.lanretia.isikotlin.elements.QuestionnaireElements
import com.lanretia.isikotlin.elements.TextChoice

/**
 * savedInstanceState is only handed to super, so every onCreate rebuilds all lists and views from
 * scratch.
 */
class SF36 : AppCompatActivity() {

    /**
     * Assigned in onCreate; its layoutSF36 view is the container that receives the generated
     * layout.
     */
    private lateinit var binding: ActivitySf36Binding
    /**
     * Unlike the other fields it is not private. It is the parent of the generated page and is
     * also passed into createSurveyPageWithButtons.
     */
    lateinit var layout: LinearLayout
    /**
     * One entry per page, in page order. The same list instance appears on many pages, so mutating
     * one entry would change every page that shares it.
     */
    private lateinit var listOfLists: List<List<TextChoice>>
    /**
     * One flag per page, true when that page's choice list is non-empty, so its length always
     * equals listOfLists.size.
     */
    private lateinit var oneChoiceList: List<Boolean>

    /**
     * Page titles in the same order as listOfLists, so the title at index i belongs to the choices
     * at index i.
     */
    private lateinit var titleList: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView can take its root.
        binding = ActivitySf36Binding.inflate(layoutInflater)
        setContentView(binding.root)

        layout = LinearLayout(this)
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT )
        layout.orientation = LinearLayout.VERTICAL

        // Attached before any page view is added to it, so the generated page lands inside the
        // bound screen.
        binding.layoutSF36.addView(layout)

        // One scratch list is reused. Each block clears it, fills it, then snapshots it with
        // toList, so a later clear does not empty the saved copy; list1 keeps its five choices
        // after the clear that follows.
        val list: MutableList<TextChoice> = mutableListOf()

        list.clear()
        // Each choice pairs a display label with a string value "1" to "n" in display order.
        list.add(TextChoice(getString(R.string.excelent),  "1"))
        list.add(TextChoice(getString(R.string.sf36_1_2),  "2"))
        list.add(TextChoice(getString(R.string.sf36_1_3),  "3"))
        list.add(TextChoice(getString(R.string.sf36_1_4),  "4"))
        list.add(TextChoice(getString(R.string.sf36_1_5),  "5"))
        val list1 = list.toList()

        list.clear()
        list.add(TextChoice(getString(R.string.sf36_2_1),  "1"))
        list.add(TextChoice(getString(R.string.sf36_2_2),  "2"))
        list.add(TextChoice(getString(R.string.sf36_2_3),  "3"))
        list.add(TextChoice(getString(R.string.sf36_2_4),  "4"))
        list.add(TextChoice(getString(R.string.sf36_2_5),  "5"))
        val list2 = list.toList()

        list.clear()
        list.add(TextChoice(getString(R.string.sf36_3_1),  "1"))
        list.add(TextChoice(getString(R.string.sf36_3_2),  "2"))
        list.add(TextChoice(getString(R.string.sf36_3_3),  "3"))
        val list3 = list.toList()

        list.clear()
        // A two-option set stored as list4 and shared by pages 4.a to 4.d and 5.a to 5.c.
        list.add(TextChoice(getString(R.string.yes),  "1"))
        list.add(TextChoice("No",  "2"))
        val list4 = list.toList()

        list.clear()
        list.add(TextChoice(getString(R.string.sf36_6_1),  "1"))
        list.add(TextChoice(getString(R.string.sf36_6_2),  "2"))
        list.add(TextChoice(getString(R.string.sf36_6_3),  "3"))
        list.add(TextChoice(getString(R.string.sf36_6_4),  "4"))
        list.add(TextChoice(getString(R.string.sf36_6_5),  "5"))
        val list5 = list.toList()

        list.clear()
        list.add(TextChoice(getString(R.string.sf36_7_1),  "1"))
        list.add(TextChoice(getString(R.string.sf36_7_2),  "2"))
        list.add(TextChoice(getString(R.string.sf36_7_3),  "3"))
        list.add(TextChoice(getString(R.string.sf36_7_4),  "4"))
        list.add(TextChoice(getString(R.string.sf36_7_5),  "5"))
        list.add(TextChoice(getString(R.string.sf36_7_6),  "6"))
        val list6 = list.toList()

        list.clear()
        list.add(TextChoice(getString(R.string.sf36_8_1),  "1"))
        list.add(TextChoice(getString(R.string.sf36_8_2),  "2"))
        list.add(TextChoice(getString(R.string.sf36_8_3),  "3"))
        list.add(TextChoice(getString(R.string.sf36_8_4),  "4"))
        list.add(TextChoice(getString(R.string.sf36_8_5),  "5"))
        val list7 = list.toList()

        list.clear()
        list.add(TextChoice(getString(R.string.sf36_9_1),  "1"))
        list.add(TextChoice(getString(R.string.sf36_9_2),  "2"))
        list.add(TextChoice(getString(R.string.sf36_9_3),  "3"))
        list.add(TextChoice(getString(R.string.sf36_9_4),  "4"))
        list.add(TextChoice(getString(R.string.sf36_9_5),  "5"))
        list.add(TextChoice(getString(R.string.sf36_9_6),  "6"))
        val list8 = list.toList()

        list.clear()
        list.add(TextChoice(getString(R.string.sf36_10_1),  "1"))
        list.add(TextChoice(getString(R.string.sf36_10_2),  "2"))
        list.add(TextChoice(getString(R.string.sf36_10_3),  "3"))
        list.add(TextChoice(getString(R.string.sf36_10_4),  "4"))
        list.add(TextChoice(getString(R.string.sf36_10_5),  "5"))
        list.add(TextChoice(getString(R.string.sf36_10_6),  "6"))
        val list9 = list.toList()

        list.clear()
        list.add(TextChoice(getString(R.string.sf36_11_1),  "1"))
        list.add(TextChoice(getString(R.string.sf36_11_2),  "2"))
        list.add(TextChoice(getString(R.string.sf36_11_3),  "3"))
        list.add(TextChoice(getString(R.string.sf36_11_4),  "4"))
        list.add(TextChoice(getString(R.string.sf36_11_5),  "5"))
        val list10 = list.toList()

        list.clear()
        list.add(TextChoice(getString(R.string.yes),  "1"))
        list.add(TextChoice("No",  "2"))
        // Same as list4 plus a third option whose value is "3", used only by the last page.
        list.add(TextChoice(getString(R.string.dont_remember),  "3"))
        val list11 = list.toList()

        // the empty list marks title-only pages without choices
        list.clear()

        // Entries given as `list` are the scratch list itself, still empty because nothing is
        // added after the last clear. Adding to it later would give choices to every title-only
        // page (3.0, 3, 4, 5, 9.0, 9, 11).
        listOfLists = listOf(
            list1, // 1
            list2, // 2
            list, // 3.0
            list, // 3
            list3, // 3.a
            list3, // 3.b
            list3, // 3.c
            list3, // 3.d
            list3, // 3.e
            list3, // 3.f
            list3, // 3.g
            list3, // 3.h
            list3, // 3.i
            list3, // 3.l
            list, // 4
            list4, // 4.a
            list4, // 4.b
            list4, // 4.c
            list4, // 4.d
            list, // 5
            list4, // 5.a
            list4, // 5.b
            list4, // 5.c
            list5, // 6
            list6, // 7
            list7, // 8
            list, // 9.0
            list, // 9
            list8, // 9.a
            list8, // 9.b
            list8, // 9.c
            list8, // 9.d
            list8, // 9.e
            list8, // 9.f
            list8, // 9.g
            list8, // 9.h
            list8, // 9.i
            list9, // 10
            list, // 11
            list10, // 11.a
            list10, // 11.b
            list10, // 11.c
            list10, // 11.d
            list11, // 12
        )

        // Must keep the same length and order as listOfLists; both hold 44 entries, from page 1
        // through page 12.
        titleList = listOf(
            resources.getString(R.string.title_1_sf36),
            resources.getString(R.string.title_2_sf36),
            resources.getString(R.string.title_3_0_sf36),
            resources.getString(R.string.title_3_sf36),
            resources.getString(R.string.title_3_a_sf36),
            resources.getString(R.string.title_3_b_sf36),
            resources.getString(R.string.title_3_c_sf36),
            resources.getString(R.string.title_3_d_sf36),
            resources.getString(R.string.title_3_e_sf36),
            resources.getString(R.string.title_3_f_sf36),
            resources.getString(R.string.title_3_g_sf36),
            resources.getString(R.string.title_3_h_sf36),
            resources.getString(R.string.title_3_i_sf36),
            resources.getString(R.string.title_3_l_sf36),
            resources.getString(R.string.title_4_sf36),
            resources.getString(R.string.title_4_a_sf36),
            resources.getString(R.string.title_4_b_sf36),
            resources.getString(R.string.title_4_c_sf36),
            resources.getString(R.string.title_4_d_sf36),
            resources.getString(R.string.title_5_sf36),
            resources.getString(R.string.title_5_a_sf36),
            resources.getString(R.string.title_5_b_sf36),
            resources.getString(R.string.title_5_c_sf36),
            resources.getString(R.string.title_6_sf36),
            resources.getString(R.string.title_7_sf36),
            resources.getString(R.string.title_8_sf36),
            resources.getString(R.string.title_9_0_sf36),
            resources.getString(R.string.title_9_sf36),
            resources.getString(R.string.title_9_a_sf36),
            resources.getString(R.string.title_9_b_sf36),
            resources.getString(R.string.title_9_c_sf36),
            resources.getString(R.string.title_9_d_sf36),
            resources.getString(R.string.title_9_e_sf36),
            resources.getString(R.string.title_9_f_sf36),
            resources.getString(R.string.title_9_g_sf36),
            resources.getString(R.string.title_9_h_sf36),
            resources.getString(R.string.title_9_i_sf36),
            resources.getString(R.string.title_10_sf36),
            resources.getString(R.string.title_11_sf36),
            resources.getString(R.string.title_11_a_sf36),
            resources.getString(R.string.title_11_b_sf36),
            resources.getString(R.string.title_11_c_sf36),
            resources.getString(R.string.title_11_d_sf36),
            resources.getString(R.string.title_12_sf36),
        )

        // Starts empty and grows by exactly one flag per page in the loop below.
        oneChoiceList = emptyList()

        for (i in listOfLists.indices){
            println("listOfLists.isEmpty: ${listOfLists.isEmpty()}")
            // Example: index 2 (page 3.0) maps to the empty list and gets false, while index 4
            // (page 3.a) maps to list3 and gets true.
            if (listOfLists[i].isEmpty()){
                // With a read-only List in a var, += builds a new list and reassigns the field on
                // every step.
                oneChoiceList += false
            } else {
                oneChoiceList += true
            }
        }

        // These logged sizes should all match; a mismatch means a page was added to one list but
        // not the others.
        println("listOfLists: ${listOfLists.size}")
        println("oneChoiceList: ${oneChoiceList.size}")
        println("titleList: ${titleList.size}")

        val questionnaireElements = QuestionnaireElements()

        // Hands over the three aligned lists along with layout and the inflater. The returned view
        // is the only child this code adds to layout.
        layout.addView(questionnaireElements.createSurveyPageWithButtons(this, this, titleList, listOfLists, oneChoiceList, 0, layout, layoutInflater))

    }
}
