package com.lanretia.isikotlin.client.fisio

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityPrivacyBinding
import com.lanretia.isikotlin.queries.queryHost

/**
 * The privacy notice for the exercise videos, opened by "read" in the plan's privacy pop-up: the clinic
 * portal's page in the web view (the code names no address for it; the portal keeps the consent too).
 */
class PrivacyActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Setting a WebViewClient keeps links opened inside this web view instead of handing them
        // to a browser.
        binding.privacyWebView.webViewClient = WebViewClient()
        // JavaScript stays at the WebView default, which is off. Refresh reloads whatever page is
        // currently shown.
        binding.privacyWebView.loadUrl("https://$queryHost/login/privacy/")
        binding.refreshPrivacy.setOnClickListener { binding.privacyWebView.reload() }
        binding.exitPrivacy.setOnClickListener { finish() }
    }
}
