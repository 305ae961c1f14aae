package com.lanretia.isikotlin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityExternalFileBinding

class ExternalFile : AppCompatActivity() {
    lateinit var binding: ActivityExternalFileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExternalFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
