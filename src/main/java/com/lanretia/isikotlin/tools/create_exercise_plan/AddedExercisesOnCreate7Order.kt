/*
 * Passes ordinati to ordinaEsercizi, returning its Boolean result as is.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

suspend fun AddedExercises.orderExercisesOnCreate7(ordinati: String): Boolean {
    return ordinaEsercizi(ordinati)
}
