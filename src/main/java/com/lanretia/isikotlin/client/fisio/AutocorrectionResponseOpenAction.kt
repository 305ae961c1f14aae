/*
 * Requests the self-correction video through the plan unless the shared tappedBack flag is set,
 * then only printing a message.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.tappedBack

internal class AutocorrectionResponseOpenAction(private val plan: ExercisePlan) {
    fun run() {
        if (!tappedBack) {
            plan.videoSelfCorrectionOpenHTTP()
        } else println("return@launch")
    }
}
