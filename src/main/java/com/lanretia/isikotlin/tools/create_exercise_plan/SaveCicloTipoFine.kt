/*
 * Passes currentPlan's conclusioneTrattamento, possibly null, to editPlan under key
 * "CicloTipoFine".
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.lanretia.isikotlin.classes.currentPlan

suspend fun CreateExercisePlan.saveCicloTipoFine(): Boolean {
    return editPlan("CicloTipoFine", currentPlan?.conclusioneTrattamento)
}
