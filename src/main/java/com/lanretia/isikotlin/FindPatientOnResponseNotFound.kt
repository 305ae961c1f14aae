/*
 * A not-found reply while finding a patient goes to ExternalFile.internetNotFound.
 */
package com.lanretia.isikotlin

suspend fun findPatientOnResponseNotFound(file: ExternalFile) {
    file.internetNotFound()
}
