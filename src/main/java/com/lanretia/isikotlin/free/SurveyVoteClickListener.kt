/*
 * Sends each click on a vote button to Survey.handleVoteClick, together with the survey, the nine
 * buttons, the four rows and the clicked view, and keeps no state of its own.
 */
package com.lanretia.isikotlin.free

import android.view.View
import android.widget.Button
import android.widget.LinearLayout

class SurveyVoteClickListener(
    private val survey: Survey,
    private val vote1: Button,
    private val vote2: Button,
    private val horizontal1: LinearLayout,
    private val vote3: Button,
    private val horizontal2: LinearLayout,
    private val vote4: Button,
    private val vote5: Button,
    private val horizontal3: LinearLayout,
    private val vote6: Button,
    private val vote7: Button,
    private val horizontal4: LinearLayout,
    private val vote8: Button,
    private val vote9: Button
) : View.OnClickListener {
    /**
     * The clicked view v goes last, after the same views this listener was built with.
     */
    override fun onClick(v: View) {
        Survey.handleVoteClick(
            survey, vote1, vote2, horizontal1, vote3, horizontal2, vote4, vote5,
            horizontal3, vote6, vote7, horizontal4, vote8, vote9, v
        )
    }
}
