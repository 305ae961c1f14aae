/*
 * Holds one record as eleven read-only String properties; as a plain class, equality is identity.
 */
package com.lanretia.isikotlin.classes

class StopWatch(val id: String,val appUserId: String,val appRecordId: String,val appRecordValue: String,val comunePersonId: String,
                val what: String,val day:String, val startHour: String,val duration: String,val text: String,val updateAt: String) {
}
