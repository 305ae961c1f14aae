/*
 * Sends the frequency field's text to editPlan under key "frequenza", returning its result.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

suspend fun CreateExercisePlan.saveFrequenza(): Boolean {
    return editPlan("frequenza", frequency.text.toString())
}
