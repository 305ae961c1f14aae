/*
 * Hops to the Main dispatcher to call createPlanLayout; withContext returns only after that call
 * finishes.
 */
package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExercisePlan.planIdResponseLayout() {

    withContext(Dispatchers.Main) {
      createPlanLayout()
    }
}
