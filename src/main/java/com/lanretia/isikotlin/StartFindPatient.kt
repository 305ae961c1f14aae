/*
 * Starts a patient search: queues keyboard hiding on the UI thread, logs the file details, shows
 * loading, then sends the request.
 */
package com.lanretia.isikotlin

suspend fun startFindPatient(file: ExternalFile) {
    file.runOnUiThread {
        file.hideKeyboard()
    }
    println(
        "externalPath: " + file.externalPath +
                ", typeFile: " + file.typeFile +
                ", uri: " + file.uri
    )
    file.loading()
    file.findPatientOpenHTTP()
}
