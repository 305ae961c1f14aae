package com.lanretia.isikotlin.tools

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityPhotoIdBinding

class PhotoId : AppCompatActivity() {
    lateinit var binding: ActivityPhotoIdBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoIdBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
