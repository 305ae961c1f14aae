package com.lanretia.isikotlin.client.fisio

/**
 * Exercises -> Callback onResponse: autocorrection if passFromPlan, otherwise plan id
 */
suspend fun FisioFragment.exercisesOnResponsePlan(){
    // When passFromPlan is set, autocorrection runs instead of the plan id request.
    if (passFromPlan)  {
        autocorrectionOpenHTTP()
    } else {
        planIdOpenHTTP(
            fromStatistics = false,
            fromWhat = "")
    }
}
