/*
 * Delegates straight to the plan's exercisesOpenHTTP, adding no logic of its own.
 */
package com.lanretia.isikotlin.client.fisio

internal class PlanLayoutExercisesAction(private val plan: ExercisePlan) {
    fun run() {
        plan.exercisesOpenHTTP()
    }
}
