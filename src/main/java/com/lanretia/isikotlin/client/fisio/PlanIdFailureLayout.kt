/*
 * Runs the receiver's createPlanLayout on the Main dispatcher and resumes the caller on its own
 * dispatcher afterwards.
 */
package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExercisePlan.planIdFailureLayout() {

    withContext(Dispatchers.Main) {
      createPlanLayout()
    }
}
