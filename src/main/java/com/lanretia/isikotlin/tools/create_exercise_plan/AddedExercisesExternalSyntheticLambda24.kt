/*
 * Click listener that holds the objective-dialog state given to it when it is built. On each click
 * it passes all of that state, plus the clicked view, to
 * AddedExercises.`obiettivoSelezionato$lambda$52`.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.classes.ExerciseAdded
import kotlin.jvm.internal.Ref

class AddedExercisesExternalSyntheticLambda24(val obiettivoSelezionato: Ref.BooleanRef, val editObiettivo: Ref.BooleanRef,
    val firstEditText: EditText, val activity: AppCompatActivity, val exercises: AddedExercises,
    val added: ExerciseAdded?, val idString: String, val secondEditText: EditText, val thirdEditText: EditText,
    val fourthEditText: EditText, val alertDialog: AlertDialog, val valueString: Ref.ObjectRef<String>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The Ref holders are passed as the same objects, so any changes the handler makes to them
        // are seen by other holders of those refs.
        AddedExercises.`obiettivoSelezionato$lambda$52`(this.obiettivoSelezionato, this.editObiettivo, this.firstEditText, this.activity,
            this.exercises, this.added, this.idString, this.secondEditText, this.thirdEditText, this.fourthEditText, this.alertDialog,
            this.valueString, view)
    }
}
