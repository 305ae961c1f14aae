/*
 * Passes deadLinesBody to fragment.catchDeadLines, and a null body arrives as the text "null".
 */
package com.lanretia.isikotlin.client

class DeadLinesOnResponseCatch(
    private val fragment: SecretaryFragment,
    private val deadLinesBody: String?
) {
    suspend fun execute() {
        fragment.catchDeadLines(deadLinesBody.toString())
    }
}
