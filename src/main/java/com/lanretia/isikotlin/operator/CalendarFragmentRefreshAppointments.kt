/*
 * Rebuilds the calendar fragment's list of today's appointments from the shared globalCommitment
 * and globalMeetings lists. Entries starting today are gathered with their positions in those
 * lists, merged into commitmentsAndMeetings, sorted by start time and drawn one row each through
 * createCommitment. With nothing for today it shows the empty-state text and logo and clears
 * waitLoading instead. After drawing, a posted task finds the first appointment still ahead of the
 * clock and scrolls to it.
 */
package com.lanretia.isikotlin.operator

import android.annotation.SuppressLint
import com.lanretia.isikotlin.internetConnection
import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.classes.Commitment
import com.lanretia.isikotlin.classes.CommitmentsAndMeetings
import com.lanretia.isikotlin.classes.Meetings
import com.lanretia.isikotlin.classes.commitmentsAndMeetings
import com.lanretia.isikotlin.classes.globalCommitment
import com.lanretia.isikotlin.classes.globalMeetings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("SimpleDateFormat")
suspend fun CalendarFragment.refreshAppointments() {
    // Every entry is reduced to this yyyy-MM-dd pattern, so only same-day entries match, whatever
    // their time.
    val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val currentDate = sdfDate.format(Date())
    var listCurrentMeetings = ArrayList<Meetings>()
    var indexListCurrentMeetings = ArrayList<Int>()

    // Meetings are only collected while internetConnection is set; commitments below are read
    // either way.
    if(internetConnection) {
        // Walks a snapshot of globalMeetings, skips null slots and keeps each original index so
        // createCommitment can find the meeting again.
        for ((index, element) in globalMeetings.toList().withIndex()) {
            if (element != null) {
                val meeting = element
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // A null parse leaves currentMeetingDate null, which never equals currentDate.
                val date = inputFormat.parse(meeting.whenStart)

                val currentMeetingDate = date?.let {
                    sdfDate.format(it)
                }
                if (currentMeetingDate == currentDate) {
                    listCurrentMeetings.add(meeting)
                    indexListCurrentMeetings.add(index)
                }
            }
        }
    }

    var listCurrentCommitments = ArrayList<Commitment>()
    var indexListCurrentCommitments = ArrayList<Int>()

    // Same same-day filter for commitments, recording each one's position in globalCommitment.
    for ((index, element) in globalCommitment.withIndex()) {
        val commitment = element
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = inputFormat.parse(commitment.whenStart)

        val currentCommitmentDate = sdfDate.format(date)
        if (currentCommitmentDate == currentDate) {
            listCurrentCommitments.add(commitment)
            indexListCurrentCommitments.add(index)
        }
    }

    // The list is filled only while empty (the refresh button empties it), so a repeated refresh
    // adds no duplicates. Entries interleave: commitment i, then meeting i.
    if(commitmentsAndMeetings.size < 1) {
        for (index in 0 until listCurrentCommitments.size + listCurrentMeetings.size) {
            if (index < listCurrentCommitments.size) {
                commitmentsAndMeetings.add(
                    CommitmentsAndMeetings(
                        listCurrentCommitments[index].whenStart,
                        "null",
                        indexListCurrentCommitments[index]
                    )
                )
            }
            if (index < listCurrentMeetings.size) {
                commitmentsAndMeetings.add(
                    CommitmentsAndMeetings(
                        listCurrentMeetings[index].whenStart,
                        listCurrentMeetings[index].link,
                        indexListCurrentMeetings[index]
                    )
                )
            }
        }
    }

    val sdfDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    // Sorting by the parsed Date puts the interleaved entries in full timestamp order; this also
    // runs when the list was not refilled.
    commitmentsAndMeetings.sortBy {
        sdfDateTime.parse(it.whenStart)
    }

    println("commitmentsAndMeetings: ${commitmentsAndMeetings.size}")


    if(commitmentsAndMeetings.size == 0) {
        // dialog is lateinit and may not have been created yet
        try {
            dialog.cancel()
        } catch (e: UninitializedPropertyAccessException) {
        }
        binding?.noAppointmentText?.alpha = 1F
        binding?.logoImage?.alpha = 1F
        waitLoading = false
        return
    }

    // Old rows are cleared so child i of listAppointments matches entry i of
    // commitmentsAndMeetings, which the scroll code below relies on.
    binding?.listAppointments?.removeAllViews()

    for (i in 0 until commitmentsAndMeetings.size) {
        val index = commitmentsAndMeetings[i].indexOldList
        // The text "null" set while merging marks a commitment; any other link marks a meeting.
        val haveLink: Boolean = commitmentsAndMeetings[i].link != "null"
        createCommitment(index, haveLink)
    }

    // Posted to run later on the UI thread, so the rows' top and height are read after layout has
    // had a chance to run.
    view?.post {
        val timesStringList = mutableListOf<String>()
        val sdfTime = SimpleDateFormat("HH:mm")

        for (i in 0 until commitmentsAndMeetings.size) {
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(commitmentsAndMeetings[i].whenStart)
            val timeString = sdfTime.format(date!!)
            timesStringList.add(timeString)
            println("time: $timeString")
        }

        // Only hours and minutes of currentTime are formatted, so the comparison depends on clock
        // time alone.
        val currentTime = Calendar.getInstance().apply {
            set(Calendar.YEAR, 1970)
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
        }.time
        println("sdfTime.format(currentTime): ${sdfTime.format(currentTime)}")

        // Zero-padded HH:mm strings compare in clock order, and the test is strict: at 14:05,
        // times 09:00, 14:05 and 15:30 leave only 15:30.
        val validTimes = timesStringList.filter { time ->
            time > sdfTime.format(currentTime)
        }

        println("validTimes: $validTimes")

        // indexOf returns the first of equal times, so with 15:30 at positions 1 and 2 it picks 1.
        val nextAppointmentIndex = if (validTimes.isNotEmpty()) {
            val nextTime = validTimes.min()
            timesStringList.indexOf(nextTime)
        } else {
            -1
        }
        println("nextAppointmentIndex: $nextAppointmentIndex")

        if (nextAppointmentIndex >= 0) {

            val nextAppointmentView = binding?.listAppointments?.getChildAt(nextAppointmentIndex)


            // Scroll target is the row's vertical midpoint, e.g. top 400 and height 120 give 460.
            val appointmentPosition = nextAppointmentView?.let {
                val top = it.top
                val height = it.height
                val middleY = top + height / 2
                middleY
            }


            appointmentPosition?.let { position ->
                binding?.scrollAppointments?.smoothScrollTo(0, position)
            }
        } else {
            // Нет записей на сегодняшний день
            if(globalCommitment.size>0)
            {
                // With nothing left today, scroll to the last row's midpoint, or to 150 when that
                // child is absent.
                val lastIndexElem = binding?.listAppointments?.getChildAt(commitmentsAndMeetings.size - 1)
                var positionScroll = 150
                if(lastIndexElem!=null)
                {
                    val top = lastIndexElem.top
                    val height = lastIndexElem.height
                    val positionLastElem = top + height / 2;
                    positionScroll = positionLastElem
                }
                binding?.scrollAppointments?.smoothScrollTo(0, positionScroll)
            }
        }
    }
}
