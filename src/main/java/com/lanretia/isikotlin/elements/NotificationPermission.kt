/*
 * Asks for the notification permission and then hands control back to MainActivity. The accept
 * button starts the system request. Whatever the answer, the result callback records "false" in
 * requestNotification.txt, closes this screen and starts MainActivity with fromNotification set to
 * "true".
 */
package com.lanretia.isikotlin.elements

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.databinding.ActivityNotificationPermissionBinding
import com.lanretia.isikotlin.scale
import java.io.File

/**
 * Started by MainActivity on Android 13+ while notifications are not allowed: asks for the
 * permission, saves in requestNotification.txt whether to ask again ("false" once asked), and
 * starts MainActivity again with fromNotification = "true".
 */
class NotificationPermission : AppCompatActivity() {
    private lateinit var binding: ActivityNotificationPermissionBinding

    /**
     * Registered as a field so that it exists before the activity starts, which the activity
     * result API requires.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            println("notification permission granted: $granted")
            // Written whether or not the permission was granted.
            File(getExternalFilesDir(null), "requestNotification.txt").writeText("false")
            finish()
            startActivity(Intent(this, MainActivity::class.java).putExtra("fromNotification", "true"))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Sizes are divided by the app-wide scale, as on the other screens.
        binding.titleNotification.textSize = 24f / scale
        binding.descriptionNotification.textSize = 18f / scale
        binding.acceptNotification.textSize = 20f / scale
        binding.acceptNotification.setOnClickListener {
            requestPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
