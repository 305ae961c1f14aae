/*
 * Sends the nextSession field's text to editPlan under key "protocolloscadenza".
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

suspend fun CreateExercisePlan.saveProtocolloScadenza(): Boolean {
    return editPlan("protocolloscadenza", nextSession.text.toString())
}
