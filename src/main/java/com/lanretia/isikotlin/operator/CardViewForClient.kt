/*
 * Builds a vertical card for a commitment that holds the given text view and, for non-meeting
 * entries with notes, a tappable notes label that opens a dialog with the full notes. The
 * constructor picks one border and colour style from the meeting flag and the commitment's
 * confirmed, name and absent values, applies it to both views, then adds them and sets the card's
 * margins. showPopup keeps the dialog in a field so the close label's listener can cancel it.
 */
package com.lanretia.isikotlin.operator

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Commitment
import com.lanretia.isikotlin.scale

class CardViewForClient(context : Context, textViewCard : TextView, commitment : Commitment, meeting: Boolean): LinearLayout(context) {

    /**
     * Both are assigned only inside showPopup, and dialog is set before it is shown, so the close
     * listener never reads it uninitialized.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog

    init {
        this.orientation = VERTICAL
        val layoutInflater = LayoutInflater.from(context)
        val notes = TextView(context)
        val colorId = ContextCompat.getColor(context,R.color.blue_lanretia_fixed)

        // Only the first matching branch applies, so a meeting is always blue. For example,
        // confirmed "0" with absent "1" falls through to the red absent branch, while confirmed
        // "1" stays blue even when absent is "1".
        when {
            meeting -> {
            this.background = ContextCompat.getDrawable(context, R.drawable.card_view_blue_border)
            textViewCard.setTextColor(colorId)
            notes.setTextColor(colorId)
            notes.background = ContextCompat.getDrawable(context,R.drawable.text_view_border_blue)
            }
            // Missing values arrive as the text "null"; entries named "Lanretia" never get the
            // confirmation colours.
            commitment.confirmed == "null" && commitment.name != "Lanretia" -> {
            this.background = ContextCompat.getDrawable(context, R.drawable.card_view_red_border)
            textViewCard.setTextColor(Color.parseColor("#DC143C"))
            notes.setTextColor(Color.parseColor("#DC143C"))
            notes.background = ContextCompat.getDrawable(context,R.drawable.text_view_border_red)
            }
            commitment.confirmed == "1" && commitment.name != "Lanretia" -> {
                this.background = ContextCompat.getDrawable(context,R.drawable.card_view_blue_border)
                textViewCard.setTextColor(colorId)
                notes.setTextColor(colorId)
                notes.background = ContextCompat.getDrawable(context,R.drawable.text_view_border_blue)
            }
            commitment.absent.equals("1") -> {
                this.background = ContextCompat.getDrawable(context, R.drawable.card_view_red_border)
                textViewCard.setTextColor(Color.parseColor("#DC143C"))
                notes.setTextColor(Color.parseColor("#DC143C"))
                notes.background = ContextCompat.getDrawable(context,R.drawable.text_view_border_red)
            }
            else -> {
                // Any other case, including an "Lanretia" entry that is not absent, gets the yellow
                // style.
                this.background = ContextCompat.getDrawable(context, R.drawable.card_view_yellow_border)
                textViewCard.setTextColor(Color.parseColor("#1565C0"))
                notes.setTextColor(Color.parseColor("#1565C0"))
                notes.background = ContextCompat.getDrawable(context,R.drawable.text_view_border_yellow)
            }
        }

        // The card's text goes in first, so it sits above the notes label. The passed-in view must
        // not already have a parent, or addView throws.
        this.addView(textViewCard)


        (resources.getString(R.string.notes)).also {notes.text = it}
        notes.setTypeface(Typeface.create("Roboto", Typeface.BOLD))
        notes.setPadding(80,15,80,15)
        // Text sizes and the label margins below are divided by scale. The padding and the card
        // margins are raw pixels.
        notes.setTextSize(20f / scale)

        // Each tap builds a new dialog and overwrites both dialog fields.
        notes.setOnClickListener{ showPopup(layoutInflater, commitment) }


        val layoutParamsNotes =  LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParamsNotes.gravity = Gravity.END
        layoutParamsNotes.bottomMargin = (60 / scale).toInt()
        layoutParamsNotes.rightMargin = (80 / scale).toInt()


        // The label is styled in every case but added only when this is not a meeting and the
        // notes are neither empty nor the text "null".
        if(!meeting) {
            if(commitment.notes != "null" && commitment.notes != "")
                this.addView(notes, layoutParamsNotes)
        }


        val layout = MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The margins are left 50, top 30, right 30 and bottom 100 pixels.
        layout.setMargins(50, 30, 30, 100)
        this.setLayoutParams(layout)
    }


    private fun showPopup(layoutInflater: LayoutInflater, commitment: Commitment){

        dialogBuilder = AlertDialog.Builder(context)
        // It is inflated with no root, so the dialog takes the view as given through setView.
        val view = layoutInflater.inflate(R.layout.pop_up_notes_appointment_client, null)
        dialogBuilder.setView(view)
        val popUpTitle : TextView = view.findViewById(R.id.notesTitle)
        val popUpSubTitle : TextView = view.findViewById(R.id.descriptionNotes)
        val popUpClose : TextView = view.findViewById(R.id.closeNotesAppointment)

        popUpTitle.setTypeface(Typeface.create("Roboto", Typeface.BOLD))
        popUpTitle.setTextSize(25f / scale)
        popUpSubTitle.setTypeface(Typeface.create("Roboto", Typeface.NORMAL))
        popUpSubTitle.setTextSize(20f / scale)
        popUpClose.setTypeface(Typeface.create("Roboto", Typeface.BOLD))
        popUpClose.setTextSize(20f / scale)

        popUpClose.setOnClickListener {
            dialog.cancel()
        }

        // The joined name replaces the placeholder in the title string.
        val nameSurname = (commitment.name + " " + commitment.surname)
        // For "Lanretia"/"lanretia" entries the title keeps the text from the layout.
        if(commitment.name != "Lanretia" && commitment.name != "lanretia") {
            (resources.getString(R.string.title_notes_appointement)).
                replace("{nome_cognome_paziente}", nameSurname).also { popUpTitle.text = it }

        }
        popUpSubTitle.text = commitment.notes


        dialog = dialogBuilder.create()
        dialog.setCancelable(true)
        dialog.show()
        // The window is non-null once the dialog is shown. A transparent window background leaves
        // the inflated layout as the only visible surface.
        val window = dialog.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)

    }

}
