/*
 * Lets the user drag exercise rows up and down a RecyclerView, reordering both the adapter's list
 * and exercises.listaEsercizi so they line up by position. When a drag is released, clearView
 * rebinds the whole adapter and renumbers the visible rows from 1.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Drag directions are UP or DOWN, and swipe directions are 0, so no swipe gesture is enabled.
 */
class AddedExercisesItemTouchHelperCallback(
    private val exercises: AddedExercises
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        // If adapter or its exercises list is null, the swap and notify are skipped, but
        // listaEsercizi is still reordered below.
        exercises.adapter?.exercises?.let { Collections.swap(it, fromPosition, toPosition) }
        exercises.adapter?.notifyItemMoved(fromPosition, toPosition)

        // Keeping in sync exercises list
        var s =exercises.listaEsercizi.removeAt(fromPosition)
        // For example, moving from 2 to 3 on [a,b,c,d] gives [a,b,d,c] both from the swap above
        // and from this remove and add.
        exercises.listaEsercizi.add(toPosition,s)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Qui puoi gestire lo swipe per rimuovere un elemento, se necessario

    }

    /**
     * Runs once the drag ends; notifyDataSetChanged rebinds every row before the visible ones are
     * renumbered.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Chiamare notifyDataSetChanged per aggiornare completamente la lista
        exercises.adapter?.notifyDataSetChanged()

        // Aggiorno solo i numeri di ciascun elemento
        for (i in 0 until recyclerView.childCount) {
            val vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            // Only attached child views are visited, and children of other holder types are left
            // alone.
            if (vh is ExercisesAdapter.ExerciseViewHolder) {
                val holder = vh
                // Position 0 is shown as 1, position 4 as 5.
                val number = holder.bindingAdapterPosition + 1  // Numero in base 1
                holder.numberTextView?.text = number.toString()
            }
        }
    }
}
