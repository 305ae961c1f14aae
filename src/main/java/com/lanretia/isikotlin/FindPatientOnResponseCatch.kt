/*
 * Passes the reply body to catchPatient; a null body arrives as the text "null".
 */
package com.lanretia.isikotlin

suspend fun findPatientOnResponseCatch(file: ExternalFile, findPatientBody: String?) {
    file.catchPatient(findPatientBody.toString())
}
