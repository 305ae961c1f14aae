/*
 * Holds a whenStart string, a link string and an Int indexOldList, all read-only.
 */
package com.lanretia.isikotlin.classes

class CommitmentsAndMeetings (val whenStart: String, val link: String, val indexOldList: Int)
