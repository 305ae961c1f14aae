/*
 * Handled the same as the first not-found case, through ExternalFile.internetNotFound.
 */
package com.lanretia.isikotlin

suspend fun findPatientOnResponseNotFoundAgain(file: ExternalFile) {
    file.internetNotFound()
}
