package com.lanretia.isikotlin.client.fisio

/**
 * Fallback on the response path of the self-correction video request.
 */
fun ExercisePlan.videoSelfCorrectionResponseRecovery() {
    // Shares the recovery routine with the request-failure path, so both behave identically.
    selfCorrectionVideoRecovery()
}
