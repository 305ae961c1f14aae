/*
 * Resets the fragment's now time, then runs catchMeeting on the body.
 */
package com.lanretia.isikotlin.operator

import java.util.Calendar

internal suspend fun CalendarFragment.catchMeetingWithNow(meetingBody: String?) {
    this.now = Calendar.getInstance()
    this.catchMeeting(meetingBody.toString())
}
