package com.lanretia.isikotlin.operator

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Commitment
import com.lanretia.isikotlin.classes.CommitmentsAndMeetings
import com.lanretia.isikotlin.classes.Meetings
import com.lanretia.isikotlin.classes.commitmentsAndMeetings
import com.lanretia.isikotlin.classes.globalCommitment
import com.lanretia.isikotlin.classes.globalMeetings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Snapshots of the shared lists, taken when the cards are about to be built. */
val copyGlobalCommitment: List<Commitment> get() = globalCommitment.toList()
/**
 * Each read of these getters makes a new copy, so later edits to the shared lists do not reach
 * cards that are already being built.
 */
val copyGlobalMeetings: List<Meetings> get() = globalMeetings.toList()
val copyGlobalSpreadsheet: List<CommitmentsAndMeetings> get() = commitmentsAndMeetings.toList()

/**
 * Builds the agenda cards of the CalendarFragment hosted by [activity] while a loading pop-up is
 * shown; the lists are the snapshots the fragment had when it asked for the cards.
 */
class PopUpCreateCards(
    private val commitments: List<Commitment>,
    private val meetings: List<Meetings>,
    private val spreadsheet: List<CommitmentsAndMeetings>,
    private val activity: Activity,
    private val dispatcher: CoroutineDispatcher
) {
    // This stays null until showPopUpLoading runs; searching cancels it only when it was shown.
    private var dialog: AlertDialog? = null

    fun showPopUpLoading() {
        val builder = AlertDialog.Builder(activity)
        builder.setView(activity.layoutInflater.inflate(R.layout.pop_up_loading, null))
        dialog = builder.create()
        // The dialog is not cancelable, so only searching closes it once the cards are refreshed.
        dialog?.setCancelable(false)
        dialog?.show()
        // The transparent window leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun searching() {
        CoroutineScope(dispatcher).launch {
            println("cards: ${commitments.size} appointments, ${meetings.size} meetings, ${spreadsheet.size} listed")
            withContext(Dispatchers.Main) {
                // Only a CalendarFragment that is still added gets refreshed; with none, the
                // dialog still closes.
                val fragment = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                    ?.filterIsInstance<CalendarFragment>()?.firstOrNull { it.isAdded }
                fragment?.refreshAppointments()
                dialog?.cancel()
            }
        }
    }
}
