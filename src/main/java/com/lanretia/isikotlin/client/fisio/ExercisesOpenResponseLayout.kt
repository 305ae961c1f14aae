/*
 * Rebuilds the plan layout by calling createPlanLayout on the Main dispatcher; the caller suspends
 * until it completes.
 */
package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExercisePlan.exercisesOpenResponseLayout() {

    withContext(Dispatchers.Main) {
      createPlanLayout()
    }
}
