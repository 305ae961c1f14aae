/*
 * Follows the same await-and-check flow as finishOrderOnCreate11, but success opens
 * altroPazienteDialog instead of leaving the page. The loading state is reset whichever way the
 * check goes.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun AddedExercises.finishOrderForOtherPatient(ordinati: String) {
    coroutineScope {
        val results = mutableListOf<Deferred<Boolean>>()

        results.add(
            async {
                orderExercisesForOtherPatient(ordinati)
            }
        )

        // Wait all results
        val completed = results.awaitAll()

        // Verify if all results are true
        val allOrderExercises = completed.all { it }

        if (!allOrderExercises) {
            dialogError(ContextCompat.getString(this@finishOrderForOtherPatient, R.string.exercises_not_ordered))
        } else {
            altroPazienteDialog()
        }

        // Runs after both branches, so loading closes whether or not ordering succeeded. It is
        // skipped if awaitAll throws.
        dialogLoading.cancel()
        waitLoading = false
    }
}
