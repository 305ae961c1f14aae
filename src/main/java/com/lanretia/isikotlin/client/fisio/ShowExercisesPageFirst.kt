/*
 * Posts creation of the exercise page at index 0 to the UI thread.
 */
package com.lanretia.isikotlin.client.fisio

suspend fun ExercisesGuided.showExercisesPageFirst() {

    runOnUiThread {
        createExercisesPage(0)
    }
}
