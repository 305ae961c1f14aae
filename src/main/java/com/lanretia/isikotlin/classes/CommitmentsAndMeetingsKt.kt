/*
 * Shared list of CommitmentsAndMeetings; declared val, so its contents can change but the list
 * itself is never replaced.
 */
package com.lanretia.isikotlin.classes

val commitmentsAndMeetings: MutableList<CommitmentsAndMeetings> = arrayOf<CommitmentsAndMeetings>().toMutableList()
