/*
 * Read-only record pairing a name and surname with a patientName and patientSurname, two status
 * fields and two expiry dates, all held as Strings.
 */
package com.lanretia.isikotlin.classes

class DeadLines(
    val id: String,
    val name: String,
    val surname: String,
    val patientName: String,
    val patientSurname: String,
    val status: String,
    val secondStatus: String,
    val treatmentExpiryDate: String,
    val examinationExpiryDate: String,
    val workerId: String,
    ) {
}
