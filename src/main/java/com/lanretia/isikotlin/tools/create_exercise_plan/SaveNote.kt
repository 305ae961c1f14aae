/*
 * Passes currentPlan's note, possibly null, to editPlan under key "note", returning its result.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.lanretia.isikotlin.classes.currentPlan

suspend fun CreateExercisePlan.saveNote(): Boolean {
    return editPlan("note", currentPlan?.note)
}
