/*
 * Sets the no-meeting flag before creating the commitment.
 */
package com.lanretia.isikotlin.operator

internal suspend fun CalendarFragment.markNoMeetingAndCreateCommitment() {
    this.noMeetingBoolean = true
    this.createCommitment()
}
