package com.lanretia.isikotlin.tools

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivitySpeechToTextBinding

class SpeechToText : AppCompatActivity() {
    lateinit var binding: ActivitySpeechToTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpeechToTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
