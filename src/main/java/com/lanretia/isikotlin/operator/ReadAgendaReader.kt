package com.lanretia.isikotlin.operator

import java.io.BufferedReader
import java.io.File

/**
 * Apre il [BufferedReader] per la lettura del file [file].
 */
internal fun readAgendaReader(file: File): BufferedReader {
    // Decodes as UTF-8 (Kotlin's default); the caller must close the reader.
    return file.inputStream().reader().buffered()
}
