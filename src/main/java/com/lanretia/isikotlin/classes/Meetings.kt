/*
 * Stores a meeting with its link and start and end times as strings.
 */
package com.lanretia.isikotlin.classes

class Meetings (
    val meeting: String,
    val link: String,
    val whenStart: String,
    val whenEnd: String
)

var globalMeetings = mutableListOf<Meetings>()
