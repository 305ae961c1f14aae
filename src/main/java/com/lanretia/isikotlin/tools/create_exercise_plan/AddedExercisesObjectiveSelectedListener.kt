/*
 * Spinner listener that writes the current objective choice into three shared Ref holders, so code
 * holding the same refs reads the latest selection without asking the spinner.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class AddedExercisesObjectiveSelectedListener(val obiettivoSelezionato : Ref.BooleanRef, val editObiettivo : Ref.BooleanRef, val obiettivo : Ref.ObjectRef<String>) :
    AdapterView.OnItemSelectedListener
{
    override fun onItemSelected(parent: AdapterView<*>, view: View?,position: Int,id: Long)
    {

        val selectedItem = parent.getItemAtPosition(position).toString()
        // Position 0 counts as no objective chosen, and only position 11 turns on editObiettivo.
        obiettivoSelezionato.element = (position != 0)
        editObiettivo.element = (position == 11)
        obiettivo.element = selectedItem
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // sometimes you need nothing here
    }
}
