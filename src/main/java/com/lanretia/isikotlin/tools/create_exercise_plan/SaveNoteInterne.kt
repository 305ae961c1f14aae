/*
 * Passes currentPlan's noteinterne, possibly null, to editPlan under key "noteinterne".
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.lanretia.isikotlin.classes.currentPlan

suspend fun CreateExercisePlan.saveNoteInterne(): Boolean {
    return editPlan("noteinterne", currentPlan?.noteinterne)
}
