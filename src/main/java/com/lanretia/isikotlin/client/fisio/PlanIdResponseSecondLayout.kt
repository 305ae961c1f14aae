/*
 * Calls the plan's createPlanLayout inside withContext on the Main dispatcher, suspending until
 * the layout call returns.
 */
package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExercisePlan.planIdResponseSecondLayout() {

    withContext(Dispatchers.Main) {
      createPlanLayout()
    }
}
