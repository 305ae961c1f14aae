package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Rebuilds the plan layout on the main thread after a self-correction video response.
 */
suspend fun ExercisePlan.videoSelfCorrectionResponse() {
    // Suspends the caller until the layout rebuild on the main dispatcher completes.
    withContext(Dispatchers.Main){
        createPlanLayout()
    }
}
