/*
 * Runs createPlanLayout on the main dispatcher and suspends until it returns, so callers may start
 * it from background coroutines.
 */
package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AutocorrectionResponseRetryAction(private val plan: ExercisePlan) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            plan.createPlanLayout()
        }
    }
}
