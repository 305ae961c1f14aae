/*
 * Completes a plan update once all save jobs finish: any false result keeps the activity open with
 * an error dialog; otherwise it clears the added exercises, ensures the plan's user file exists,
 * resets the shared plan state and closes.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.widget.Toast
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.addedExercises
import com.lanretia.isikotlin.classes.currentPlan
import com.lanretia.isikotlin.classes.oldPlanParameters
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import java.io.File

suspend fun CreateExercisePlan.completeAggiornaPiano(results: List<Deferred<Boolean>>) {
    // With no jobs this is true, so the plan still closes, but the toast below is skipped.
    val success = results.awaitAll().all { it }
    if (!success) {
        dialogError()
        return
    }
    dialog.cancel()
    addedExercises.clear()

    val dir = File(getExternalFilesDir(null)?.absolutePath, "user")
    if (!dir.exists()) {
        dir.mkdirs()
    }

    val user = File(dir, "${currentPlan?.data}.txt")
    if (!user.exists()) {
        user.createNewFile()
    }

    if (results.isNotEmpty()) {
        Toast.makeText(
            this,
            ContextCompat.getString(this, R.string.plan_updated),
            Toast.LENGTH_LONG
        ).show()
    }

    currentPlan = null
    oldPlanParameters = null
    CreateExercisePlan.planUpdated = true
    finish()
}
