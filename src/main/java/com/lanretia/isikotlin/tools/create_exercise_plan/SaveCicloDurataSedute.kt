/*
 * Sends the therapistDuration field's text to editPlan under key "CicloDurataSedute", returning
 * its result.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

suspend fun CreateExercisePlan.saveCicloDurataSedute(): Boolean {
    return editPlan("CicloDurataSedute", therapistDuration.text.toString())
}
