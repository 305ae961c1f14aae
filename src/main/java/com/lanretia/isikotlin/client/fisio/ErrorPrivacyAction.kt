/*
 * Sets the shared waitLoading flag to true, then rebuilds the exercises page from index zero on
 * the UI thread.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.waitLoading

class ErrorPrivacyAction(
    private val self: ExercisesGuided
) {

    suspend operator fun invoke() {
        waitLoading = true
        self.runOnUiThread {
            self.createExercisesPage(0)
        }
    }
}
