/*
 * Shows one button per questionnaire still to fill for a chosen appointment in globalAppointments.
 * The appointment index comes from the "index" extra, or else from the appointment whose id equals
 * segreteriaBookingId. Each listed id is trimmed and looked up in a fixed id-to-title table, and
 * unknown ids are skipped. Tapping a button closes this screen and opens Questionnaire with the
 * chosen title as its only extra.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.client.segreteriaBookingId
import com.lanretia.isikotlin.databinding.ActivityQuestionnairesBinding
import com.lanretia.isikotlin.scale

/**
 * The questionnaires still to fill for one appointment (questionari_da_compilare of prenotazioni:
 * questionnaire ids, the same ids QuestionnaireNotes sends as questionario_id). Each opens the
 * Questionnaire intro with its title. The appointment is the extra "index" or, coming back from
 * QuestionnaireDone, the one of segreteriaBookingId.
 */
class Questionnaires : AppCompatActivity() {

    private lateinit var binding: ActivityQuestionnairesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionnairesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backFromQuestionnaires.text = getString(R.string.questionnaire)
        // Font sizes are divided by the shared scale value; this is also done for the buttons
        // below.
        binding.backFromQuestionnaires.textSize = 20 / scale
        binding.backFromQuestionnaires.typeface = Typeface.create("Roboto", Typeface.BOLD)
        binding.backFromQuestionnaires.setOnClickListener { finish() }

        // ids of both language tables of QuestionnaireNotes
        val titles = mapOf(
            "57" to R.string.srs, "61" to R.string.srs, "9" to R.string.sf36, "13" to R.string.sf36,
            "25" to R.string.odi, "29" to R.string.odi, "17" to R.string.tsk, "21" to R.string.tsk,
            "73" to R.string.zung, "77" to R.string.zung, "81" to R.string.dram, "85" to R.string.dram,
            "1" to R.string.roland_and_morris, "5" to R.string.roland_and_morris, "65" to R.string.isyqol, "69" to R.string.isyqol,
            "41" to R.string.comi_schiena, "45" to R.string.comi_schiena, "49" to R.string.comi_collo, "53" to R.string.comi_collo,
            "33" to R.string.ndi, "37" to R.string.ndi)
        // toInt throws if the extra is present but not a number. Without the extra, indexOfFirst
        // returns -1 when no appointment has segreteriaBookingId.
        val index = intent.getStringExtra("index")?.toInt() ?: globalAppointments.indexOfFirst { it.id == segreteriaBookingId }
        // An index of -1 or one past the end falls back to an empty list, so the screen shows only
        // the back button.
        val toFill = if (index in globalAppointments.indices) globalAppointments[index].questionariCompilare else mutableListOf()

        for (id in toFill) {
            // Ids are trimmed before lookup, so " 41" finds the same title as "41". Two ids can
            // share one title (for example "41" and "45"), which would give two identical buttons.
            // An id missing from the table adds nothing.
            val title = getString(titles[id.trim()] ?: continue)
            val button = AppCompatButton(this)
            button.text = title
            button.textSize = 18 / scale
            button.setTextColor(ContextCompat.getColor(this, R.color.button_text_blue_lanretia))
            button.background = ContextCompat.getDrawable(this, R.drawable.buttonround)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The margins are raw pixel values, not scaled like the text.
            params.setMargins(50, 25, 50, 25)
            button.setOnClickListener {
                val questionnaire = Intent(this, Questionnaire::class.java)
                questionnaire.putExtra("titolo", title)
                // finish comes before startActivity, so going back from Questionnaire does not
                // return to this list.
                finish()
                startActivity(questionnaire)
            }
            binding.parentLayoutQuestionnaires.addView(button, params)
        }
    }
}
