/*
 * Rebuilds the plan layout on the main dispatcher after a self-correction video recovery fails.
 */
package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExercisePlan.selfCorrectionVideoRecoveryOnFailure() {
    withContext(Dispatchers.Main) {
        createPlanLayout()
    }
}
