package com.lanretia.isikotlin.homepage

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityFreeForgotPasswordBinding

/**
 * Opened from Auth when the username is an e-mail (a free account, kept by the records host): shows
 * that host's login page, where the password is recovered. The code names no other address for it.
 */
class FreeForgotPassword : AppCompatActivity() {
    private lateinit var binding: ActivityFreeForgotPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFreeForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webViewFP.settings.javaScriptEnabled = true
        // Links followed on the login page load inside this view rather than in a browser.
        binding.webViewFP.webViewClient = WebViewClient()
        binding.webViewFP.loadUrl("https://www.records.example/login")
        // Back only closes this screen, and nothing is recorded here.
        binding.backButtonFP.setOnClickListener { finish() }
    }
}
