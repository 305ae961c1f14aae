/*
 * Sends the minutesPerDay field's text to editPlan under key "minuti", returning its result.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

suspend fun CreateExercisePlan.saveMinuti(): Boolean {
    return editPlan("minuti", minutesPerDay.text.toString())
}
