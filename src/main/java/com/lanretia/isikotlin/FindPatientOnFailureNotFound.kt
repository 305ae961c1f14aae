/*
 * A network failure while finding a patient goes to ExternalFile.internetNotFound.
 */
package com.lanretia.isikotlin

suspend fun findPatientOnFailureNotFound(file: ExternalFile) {
    file.internetNotFound()
}
