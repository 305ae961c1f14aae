/*
 * Shows a menu of bug report categories, sizes and bolds their titles, and sends every tap on a
 * category card, layout or "go" button to BugDescription. The Intent carries no extras, so the
 * description screen gets no information about which category was picked. Each of these handlers
 * finishes this activity before starting the next one, so it is no longer on the back stack behind
 * the description screen.
 */
package com.lanretia.isikotlin.client

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityBugReportBinding
import com.lanretia.isikotlin.scale

class BugReport : AppCompatActivity() {
    /**
     * Assigned in onCreate before any view is touched; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var binding : ActivityBugReportBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBugReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sizes are in sp and shrink as the shared scale grows; for example, a scale of 3 turns 27
        // into 9 and 23 into 7.
        binding.bugReportTitle.textSize = (27 / scale)
        // If no "Roboto" family is found, Android falls back to the default font, still bold.
        binding.bugReportTitle.typeface = Typeface.create("Roboto", Typeface.BOLD)
        binding.bugFisioTitle.textSize = (23 / scale)
        binding.bugFisioTitle.typeface = Typeface.create("Roboto", Typeface.BOLD)
        binding.bugCorsetTitle.textSize = (23 / scale)
        binding.bugCorsetTitle.typeface = Typeface.create("Roboto", Typeface.BOLD)
        binding.bugToolsTitle.textSize = (23 / scale)
        binding.bugToolsTitle.typeface = Typeface.create("Roboto", Typeface.BOLD)
        binding.bugSecretaryTitle.textSize = (23 / scale)
        binding.bugSecretaryTitle.typeface = Typeface.create("Roboto", Typeface.BOLD)
        binding.bugNewsTitle.textSize = (23 / scale)
        binding.bugNewsTitle.typeface = Typeface.create("Roboto", Typeface.BOLD)

        // Closes only this screen without starting anything, so the user lands on the previous
        // activity.
        binding.backBug.setOnClickListener {
            finish()
        }

        // The card and its matching "go" button open the same screen.
        binding.bugFisioCard.setOnClickListener{
            val desc = Intent(this, BugDescription::class.java)

            // finish() only schedules this activity's destruction, so the startActivity call on
            // the next line still runs.
            finish()
            startActivity(desc)
        }

        binding.bugCorsetLayout.setOnClickListener {
            val desc = Intent(this, BugDescription::class.java)
            finish()
            startActivity(desc)
        }

        binding.bugSecretaryLayout.setOnClickListener {
            val desc = Intent(this, BugDescription::class.java)

            finish()
            startActivity(desc)
        }

        binding.bugToolsLayout.setOnClickListener {
            val desc = Intent(this, BugDescription::class.java)

            finish()
            startActivity(desc)
        }

        binding.bugNewsCard.setOnClickListener {
            val desc = Intent(this, BugDescription::class.java)

            finish()
            startActivity(desc)
        }

        binding.goBugFisio.setOnClickListener{
            val desc = Intent(this, BugDescription::class.java)

            finish()
            startActivity(desc)
        }

        binding.goBugCorset.setOnClickListener {
            val desc = Intent(this, BugDescription::class.java)
            finish()
            startActivity(desc)
        }

        binding.goBugTools.setOnClickListener {
            val desc = Intent(this, BugDescription::class.java)

            finish()
            startActivity(desc)
        }

        binding.goBugSecretary.setOnClickListener {
            val desc = Intent(this, BugDescription::class.java)

            finish()
            startActivity(desc)
        }

        // The last "go" button also opens BugDescription with no extras, the same as the news
        // card.
        binding.goBugNews.setOnClickListener {
            val desc = Intent(this, BugDescription::class.java)

            finish()
            startActivity(desc)
        }
    }
}
