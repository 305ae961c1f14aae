/*
 * Passes currentPlan's classificazionePaziente, possibly null, to editPlan under key "patologia".
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.lanretia.isikotlin.classes.currentPlan

suspend fun CreateExercisePlan.savePatologia(): Boolean {
    return editPlan("patologia", currentPlan?.classificazionePaziente)
}
