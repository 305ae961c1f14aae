/*
 * Runs the notes update and reacts to the result in the UI. Either way, the loading dialog is
 * closed, waitLoading is cleared and the edit-exercise dialog is reopened with the typed notes. On
 * failure a long toast is shown first; on success the dialog is also cancelled and exercisesEdited
 * is set.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.ExerciseAdded
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun AddedExercises.handleNotesUpdate(
    activity: AppCompatActivity,
    added: ExerciseAdded?,
    idString: String,
    thirdEditText: EditText
) {
    // coroutineScope returns only after the async update has finished.
    val asyncDeferredList = coroutineScope {
        listOf(
            async { updateNotes(added, idString, thirdEditText) }
        ).awaitAll()
    }
    if (asyncDeferredList.any { !it } ) {

        dialogLoading.cancel()
        waitLoading = false

        Toast.makeText(activity,
            ContextCompat.getString(activity, R.string.more_fails_update), Toast.LENGTH_LONG)
            .show()
        editExerciseDialog(activity,added, idString,thirdEditText.text.toString())
    } else
    {
        dialog.cancel()
        dialogLoading.cancel()
        waitLoading = false

        exercisesEdited = true
        editExerciseDialog(activity,added, idString,thirdEditText.text.toString())
    }


}
