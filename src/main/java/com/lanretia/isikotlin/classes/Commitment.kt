/*
 * Read-only record of one commitment with seventeen String fields covering the person, the place,
 * the start and end times, state fields such as confirmed, done and absent, and notes.
 */
package com.lanretia.isikotlin.classes

class Commitment (
    val comunePersonId: String,
    val shortDescription: String,
    val where: String,
    val surname: String,
    val name: String,
    val born: String,
    val city: String,
    val province: String,
    val whenStart: String,
    val whenEnd: String,
    val confirmed: String,
    val done: String,
    val absent: String,
    val notes: String,
    val bookingId: String,
    val typo: String,
    val telemedicine: String,
) {
}
