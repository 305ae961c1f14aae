/*
 * Hands ordinati to ordinaEsercizi and returns that Boolean directly.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

suspend fun AddedExercises.orderExercisesForOtherPatient(ordinati: String): Boolean {
    return ordinaEsercizi(ordinati)
}
