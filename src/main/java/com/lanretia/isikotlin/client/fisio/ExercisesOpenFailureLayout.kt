/*
 * Switches to the Main dispatcher, calls the receiver plan's createPlanLayout, and suspends the
 * caller until it returns.
 */
package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExercisePlan.exercisesOpenFailureLayout() {

    withContext(Dispatchers.Main) {
      createPlanLayout()
    }
}
