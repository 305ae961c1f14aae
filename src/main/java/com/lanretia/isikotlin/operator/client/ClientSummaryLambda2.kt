/*
 * Click listener that holds three switch and text pairs plus an index from construction, and on
 * each click hands them, with the clicked view, to ClientSummary.handleToggleClick, where the
 * actual toggling happens.
 */
package com.lanretia.isikotlin.operator.client

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

class ClientSummaryLambda2(
    private val switchFirst: SwitchCompat,
    private val textFirst: TextView,
    private val index: Int,
    private val textSecond: TextView,
    private val switchSecond: SwitchCompat,
    private val textThird: TextView,
    private val switchThird: SwitchCompat
) : View.OnClickListener {

    override fun onClick(view: View) {
        ClientSummary.handleToggleClick(
            switchFirst,
            textFirst,
            index,
            textSecond,
            switchSecond,
            textThird,
            switchThird,
            view
        )
    }
}
