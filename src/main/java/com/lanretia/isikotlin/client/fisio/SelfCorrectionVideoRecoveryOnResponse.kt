/*
 * Rebuilds the plan layout on the main dispatcher after a self-correction video recovery response.
 */
package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExercisePlan.selfCorrectionVideoRecoveryOnResponse() {
    withContext(Dispatchers.Main) {
        createPlanLayout()
    }
}
