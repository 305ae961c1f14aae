/*
 * Saves the notes field as the exercise's "descrizione" and returns the success flag from
 * aggiornaEsercizio.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.widget.EditText
import com.lanretia.isikotlin.classes.ExerciseAdded

suspend fun AddedExercises.updateNotes(
    added: ExerciseAdded?,
    idString: String,
    thirdEditText: EditText
): Boolean {
    var success: Boolean

    // The id of added is used first; idString is used only when added or its id is null.
    if (added != null && added.id != null) {
        success = aggiornaEsercizio(added.id.toString(), "descrizione", thirdEditText.text.toString())
    } else {
        success = aggiornaEsercizio(idString, "descrizione", thirdEditText.text.toString())
    }
    return success
}
