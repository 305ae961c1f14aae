/*
 * Shows the meeting page whose address comes in the link extra inside an in-app web view, and the
 * back button closes it.
 */
package com.lanretia.isikotlin.elements

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityMeetingViewBinding

/**
 * Opens the meeting address received under the "link" extra in the page's web view.
 */
class MeetingView : AppCompatActivity() {
    private lateinit var binding: ActivityMeetingViewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeetingViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Scripts and DOM storage are turned on for the meeting page; the default WebViewClient
        // keeps the links it follows inside this view.
        binding.meetingWebView.settings.javaScriptEnabled = true
        binding.meetingWebView.settings.domStorageEnabled = true
        binding.meetingWebView.webViewClient = WebViewClient()
        binding.meetingWebView.loadUrl(intent.getStringExtra("link").toString())

        binding.backMeeting.setOnClickListener { finish() }
    }
}
