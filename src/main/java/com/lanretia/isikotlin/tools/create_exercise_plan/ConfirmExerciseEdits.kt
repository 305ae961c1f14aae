/*
 * Saves one exercise's edits by starting a concurrent update on the caller's scope for each
 * non-empty field, then waiting for all of them. Each update goes through aggiornaEsercizio on the
 * AddedExercises instance, which also owns the loading dialog and the waitLoading flag reset here.
 * If every update succeeds, the edit dialog closes and the activity restarts; otherwise an error
 * dialog appears.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.ExerciseAdded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.confirmExerciseEdits(
    exercise: ExerciseAdded?,
    id: String?,
    minutiEsercizioEdit: EditText,
    ripetizioniEdit: EditText,
    serieEdit: EditText,
    editObiettivo: Boolean,
    obiettivoEdit: EditText,
    exercises: AddedExercises,
    dialog: AlertDialog,
    activity: AppCompatActivity,
    obiettivo: String
) {
    // Prefers the exercise's own id; if exercise is null, id must be non-null or this throws
    // NullPointerException.
    val myId = exercise?.id ?: id!!
    val deferred = mutableListOf<Deferred<Boolean>>()

    // Empty fields are skipped, so blank inputs never overwrite stored values.
    if (minutiEsercizioEdit.text.isNotEmpty()) {
        deferred.add(async { exercises.aggiornaEsercizio(myId, "secondi", minutiEsercizioEdit.text.toString()) })
    }
    if (ripetizioniEdit.text.isNotEmpty()) {
        deferred.add(async { exercises.aggiornaEsercizio(myId, "ripetizioni", ripetizioniEdit.text.toString()) })
    }
    if (serieEdit.text.isNotEmpty()) {
        deferred.add(async { exercises.aggiornaEsercizio(myId, "serie", serieEdit.text.toString()) })
    }
    if (serieEdit.text.isNotEmpty()) {
        deferred.add(async { exercises.aggiornaEsercizio(myId, "serie", serieEdit.text.toString()) })
    }
    // A goal update is always queued: the custom text only when editObiettivo is set and
    // non-empty, otherwise the obiettivo argument.
    if (editObiettivo && obiettivoEdit.text.isNotEmpty()) {
        deferred.add(async { exercises.aggiornaEsercizio(myId, "obiettivo_altro", obiettivoEdit.text.toString()) })
    } else {
        deferred.add(async { exercises.aggiornaEsercizio(myId, "obiettivo", obiettivo) })
    }

    // Any failed update shows an error; otherwise the activity is restarted to show the edits
    val results = deferred.awaitAll()
    // Both branches dismiss the loading dialog and clear waitLoading before showing the outcome.
    if (results.contains(false)) {
        exercises.dialogLoading.cancel()
        exercises.waitLoading = false
        exercises.dialogError(ContextCompat.getString(activity, R.string.more_fails_update))
    } else {
        exercises.dialogLoading.cancel()
        exercises.waitLoading = false
        dialog.cancel()
        // The cast throws ClassCastException unless activity is an AddedExercises.
        val intent = Intent(activity as AddedExercises, AddedExercises::class.java)
        activity.exercisesEdited = true
        exercises.finish()
        exercises.startActivity(intent)
    }
}
