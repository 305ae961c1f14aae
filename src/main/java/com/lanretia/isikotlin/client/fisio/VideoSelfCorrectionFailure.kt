package com.lanretia.isikotlin.client.fisio

/**
 * Runs when the self-correction video request fails.
 */
fun ExercisePlan.videoSelfCorrectionFailure() {
    // Same recovery routine as the response-path fallback, so both failures end alike.
    selfCorrectionVideoRecovery()
}
