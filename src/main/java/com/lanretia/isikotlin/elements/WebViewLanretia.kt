package com.lanretia.isikotlin.elements

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityWebViewLanretiaBinding
import com.lanretia.isikotlin.scale

/**
 * Shows the page of the extra "url" under the extra "title"; the close button goes back to the
 * screen that opened it.
 */
class WebViewLanretia : AppCompatActivity() {
    private lateinit var binding: ActivityWebViewLanretiaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewLanretiaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webViewTitle.text = intent.getStringExtra("title")
        binding.webViewTitle.textSize = 20f / scale
        binding.webNews.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        binding.webNews.webViewClient = WebViewClient()
        // With no "url" extra nothing is loaded and only the title is shown.
        intent.getStringExtra("url")?.let { binding.webNews.loadUrl(it) }
        // Finishing returns to whichever screen opened this one.
        binding.xNews.setOnClickListener { finish() }
    }
}
