/*
 * Holds one appointment as read-only String fields, including start, end and text times plus
 * coordinates, with a mutable questionariCompilare list that can still be edited after
 * construction.
 */
package com.lanretia.isikotlin.classes

class Appointments(
    val id: String,
    val name: String,
    val surname: String,
    val comunePersonId: String,
    val description: String,
    val appDescription: String,
    val where: String,
    val status: String,
    val whenStart: String,
    val whenText: String,
    val whenEnd: String,
    val workerId: String,
    val latitude: String,
    val longitude: String,
    val questionariCompilare: MutableList<String>
) {
}
