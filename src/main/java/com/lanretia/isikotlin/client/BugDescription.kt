/*
 * Collects a bug description and an e-mail address and hands them to a mail app through the system
 * chooser. The send button builds the mail, starts the chooser and at once shows a pop-up saying
 * the bug was reported. That pop-up's button closes both the pop-up and this screen, while the
 * back button only closes the screen.
 */
package com.lanretia.isikotlin.client

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityBugDescriptionBinding
import com.lanretia.isikotlin.databinding.PopUpBugReportedBinding
import com.lanretia.isikotlin.scale

/**
 * The bug description and the user's e-mail, sent as a mail to support (as HomeOperator sends its
 * photo upload problems); a dialog then says the bug was reported and its button closes this screen.
 */
class BugDescription : AppCompatActivity() {
    private lateinit var binding: ActivityBugDescriptionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBugDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.bugDescriptionTitle.text = getString(R.string.there_is_a_bug)
        // The size is divided by the app-wide scale, so 23 is the size at a scale of 1.
        binding.bugDescriptionTitle.textSize = (23 / scale)
        binding.bugDescriptionTitle.typeface = Typeface.create("Roboto", Typeface.BOLD)
        binding.controlYourEmail.text = getString(R.string.insert_mail)
        binding.sendBug.text = getString(R.string.report_a_bug)

        binding.backBugDescription.setOnClickListener {
            finish()
        }

        binding.sendBug.setOnClickListener {
            val mail = Intent(Intent.ACTION_SEND)
            // This type asks the chooser for apps that handle mail messages; the body is the
            // description, a blank line, then the typed e-mail.
            mail.type = "message/rfc822"
            mail.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_a_bug))
            mail.putExtra(Intent.EXTRA_TEXT, "${binding.bugDescriptionText.text}\n\n${binding.bugInsertEmail.text}")
            startActivity(Intent.createChooser(mail, getString(R.string.report_a_bug)))

            // The pop-up appears right after the chooser is started, not after the mail app
            // reports anything back.
            val reported = PopUpBugReportedBinding.inflate(layoutInflater)
            reported.bugReportedTitle.text = getString(R.string.report_a_bug)
            val dialog = AlertDialog.Builder(this).setView(reported.root).create()
            dialog.show()
            reported.bugReportedButton.setOnClickListener {
                dialog.cancel()
                finish()
            }
        }
    }
}
