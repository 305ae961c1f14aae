/*
 * Turns a list of ExerciseAdded entries into RecyclerView cards and builds each card's views in
 * code instead of from a layout. onCreateViewHolder assembles the view tree once per holder and
 * keeps its children in the holder. onBindViewHolder then fills those children from the entry at
 * the bound position, showing the literal text "null" as empty. It also loads the image with
 * Picasso and points the card's tap at the activity's edit dialog. The adapter only reads the list
 * it is given, and the activity's waitLoading flag decides whether a tap does anything.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.ExerciseAdded
import com.lanretia.isikotlin.scale
import com.squareup.picasso.Picasso

/**
 * The exercises of the plan in AddedExercises, one card each. The card is
 * MaterialCardView > LinearLayout > [row: number, image, description; LinearLayout: series,
 * repetitions/seconds, objective Spinner], the shape AddedExercises reads when leaving (Spinner
 * position 0 = no objective). Tapping a card opens editExerciseDialog for it.
 */
class ExercisesAdapter(
    val exercises: List<ExerciseAdded>,
    private val activity: AddedExercises
) : RecyclerView.Adapter<ExercisesAdapter.ExerciseViewHolder>() {

    /**
     * Keeps the views built in onCreateViewHolder so binding never has to search the tree; every
     * lateinit field is assigned there before the holder is returned.
     */
    class ExerciseViewHolder(val card: MaterialCardView) : RecyclerView.ViewHolder(card) {
        var numberTextView: TextView? = null
        lateinit var imageView: ImageView
        lateinit var descriptionTextView: TextView
        lateinit var serieTextView: TextView
        lateinit var ripetizioniTextView: TextView
        lateinit var obiettivoSpinner: Spinner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        val context = parent.context
        // Margins, corner radius and stroke width are raw pixel values, not dp, so cards look
        // thinner on denser screens.
        val card = MaterialCardView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(20, 20, 20, 20) }
            radius = 30f
            strokeWidth = 3
            strokeColor = ContextCompat.getColor(context, R.color.blue_lanretia)
        }
        val holder = ExerciseViewHolder(card)
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(5, 5, 5, 5)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        val values = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        // Every text view is made here alike; the size is divided by the shared scale value, so
        // text(20f) with a scale of 2 gives 10 sp.
        fun text(size: Float) = TextView(context).apply {
            textSize = size / scale
            setPadding(10, 10, 10, 10)
            setTextColor(ContextCompat.getColor(context, R.color.black_and_white))
        }
        // Only the number view gets an id, R.id.numberTextView; the other children are reached
        // through the holder or by their position in the tree.
        holder.numberTextView = text(20f).apply { id = R.id.numberTextView }
        holder.imageView = ImageView(context).apply { layoutParams = LinearLayout.LayoutParams(200, 200) }
        holder.descriptionTextView = text(19f)
        holder.serieTextView = text(17f)
        holder.ripetizioniTextView = text(17f)
        // Disabled because it only displays the objective; its adapter is replaced at each bind.
        holder.obiettivoSpinner = Spinner(context).apply { isEnabled = false }

        // The order of addView sets the layout: number, image and description on the first row,
        // then series, repetitions and objective on the second.
        row.addView(holder.numberTextView)
        row.addView(holder.imageView)
        row.addView(holder.descriptionTextView)
        values.addView(holder.serieTextView)
        values.addView(holder.ripetizioniTextView)
        values.addView(holder.obiettivoSpinner)
        layout.addView(row)
        layout.addView(values)
        card.addView(layout)
        return holder
    }

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
        val exercise = exercises[position]
        val context = holder.card.context
        // The server's missing fields arrive as the text "null"; they are shown empty.
        fun shown(value: String) = if (value == "null") "" else value

        // The number is one-based, so position 0 shows 1.
        holder.numberTextView?.text = (position + 1).toString()
        holder.descriptionTextView.text = shown(exercise.description)
        holder.serieTextView.text = "Serie: ${shown(exercise.serie)}"
        // With ripetizioni "10" and minuti "30" this shows 10 x 30", and with minuti "null" it
        // shows 10 x ".
        holder.ripetizioniTextView.text = "${shown(exercise.ripetizioni)} x ${shown(exercise.minuti)}\""
        val obiettivo = shown(exercise.obiettivo)
        // A new two-item adapter on every bind: index 0 is always the empty string and index 1 the
        // objective, so selection 0 stands for no objective.
        holder.obiettivoSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, arrayOf("", obiettivo))
        holder.obiettivoSpinner.setSelection(if (obiettivo.isEmpty()) 0 else 1)
        // When no image is set, any pending Picasso load for this recycled view is cancelled
        // first, so an earlier exercise's picture cannot arrive after the drawable is cleared.
        if (exercise.image != "null") {
            Picasso.get().load("https://exercises.example/assets/esercizi/${exercise.image}.gif").into(holder.imageView)
        } else {
            Picasso.get().cancelRequest(holder.imageView)
            holder.imageView.setImageDrawable(null)
        }
        // The listener is set again on every bind so that a recycled card edits the exercise it
        // now shows; taps while waitLoading is true are ignored.
        holder.card.setOnClickListener {
            if (!activity.waitLoading) activity.editExerciseDialog(activity, exercise)
        }
    }

    override fun getItemCount(): Int = exercises.size
}
