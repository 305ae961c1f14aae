/*
 * Shows the introduction to one questionnaire, chosen by the caller through the "titolo" and
 * "testo" intent extras, and launches the matching questionnaire screen. onCreate inflates the
 * layout, picks the back icon by theme, divides the text sizes by scale, then fills the header and
 * body from the extras. The start button's handler compares the title against string resources and
 * opens the matching activity, falling back to the Questionnaires list. This screen finishes on
 * both the start path and the back path.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityQuestionnaireBinding
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.onTouchListener
import com.lanretia.isikotlin.scale

class Questionnaire : AppCompatActivity() {

    private lateinit var binding: ActivityQuestionnaireBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionnaireBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Questa parte di codice gestisce il backButton cambiandogli l'icona in base al tema.
        if (deviceNight) {
            val backArrow = ContextCompat.getDrawable(this, R.drawable.white_arrow_back)
            binding.backFromQuestionnaire.setCompoundDrawablesWithIntrinsicBounds(
                backArrow, null, null, null)
        }
        else {
            val backArrow = ContextCompat.getDrawable(this, R.drawable.blue_arrow_back)
            binding.backFromQuestionnaire.setCompoundDrawablesWithIntrinsicBounds(backArrow, null, null, null)  // Cambio colore icona
        }

        binding.backFromQuestionnaire.textSize = 20 / scale
        binding.startQuestionnaire.textSize = 20 / scale

        // Either extra may be null; a null title prints as "null" in the header and matches no
        // branch below, so start then opens Questionnaires.
        val title = intent.getStringExtra("titolo")
        val text = intent.getStringExtra("testo")

        val header = getString(R.string.questionnaire) + " $title"
        binding.titleQuestionnaire.text = header
        binding.titleQuestionnaire.textSize = 30 / scale
        binding.titleQuestionnaire.typeface = Typeface.create("Roboto", Typeface.BOLD)

        binding.textQuestionnaire.text = text
        binding.textQuestionnaire.textSize = 18 / scale
        binding.textQuestionnaire.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        // Titles are compared with the localized resource strings, so the caller must pass exactly
        // one of these texts, for example the value of R.string.sf36 to reach SF36.
        val comiCollo = getString(R.string.comi_collo)
        val comiSchiena = getString(R.string.comi_schiena)
        val dram = getString(R.string.dram)
        val isyqol = getString(R.string.isyqol)
        val odi = getString(R.string.odi)
        val rolandMorris = getString(R.string.roland_and_morris)
        val sf36 = getString(R.string.sf36)
        val srs = getString(R.string.srs)
        val tsk = getString(R.string.tsk)
        val zung = getString(R.string.zung)
        val ndi = getString(R.string.ndi)

        binding.startQuestionnaire.setOnTouchListener { _, event ->
            onTouchListener(event, binding.startQuestionnaire.alpha, binding.startQuestionnaire) {

                // The when builds an instance only so that ::class.java yields its activity class
                // for the Intent.
                val intent = Intent(this, when (title) {
                    comiCollo -> ComiCollo()
                    comiSchiena -> ComiSchiena()
                    dram -> DRAM()
                    isyqol -> ISYQoL()
                    ndi -> NeckDisabilityIndex()
                    odi -> ODI()
                    rolandMorris -> RM()
                    sf36 -> SF36()
                    srs -> SRS()
                    tsk -> TSK()
                    zung -> Zung()
                    else -> Questionnaires()
                }::class.java)

                // Finishing first drops this intro screen, so pressing back in the questionnaire
                // does not come back here.
                finish()
                startActivity(intent)
            }
            // Returning true marks every touch as consumed by this listener.
            true
        }

        binding.backFromQuestionnaire.setOnClickListener{
            finish()
        }
    }
}
