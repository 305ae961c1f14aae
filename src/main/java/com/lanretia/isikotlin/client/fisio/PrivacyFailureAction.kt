/*
 * Rebuilds the exercises page from index zero on the UI thread and leaves waitLoading unchanged.
 */
package com.lanretia.isikotlin.client.fisio

class PrivacyFailureAction(
    private val self: ExercisesGuided
) {

    suspend operator fun invoke() {
        self.runOnUiThread {
            self.createExercisesPage(0)
        }
    }
}
