/*
 * Shows the completion message after a questionnaire and divides its three text sizes by scale.
 * Its button closes this screen and opens the Questionnaires list.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityQuestionnaireDoneBinding
import com.lanretia.isikotlin.scale

class QuestionnaireDone : AppCompatActivity() {

    private lateinit var binding: ActivityQuestionnaireDoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionnaireDoneBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        binding.questionnaireDoneTitle.textSize = 22 / scale
        binding.questionnaireDoneText.textSize = 17 / scale
        binding.questionnaireDoneButton.textSize = 18 / scale

        binding.questionnaireDoneButton.setOnClickListener {
            finish()
            finish()
            // The list is opened with a fresh Intent after finishing, so back from it does not
            // return to this completion screen.
            startActivity(Intent(this, Questionnaires::class.java))
        }
    }
}
