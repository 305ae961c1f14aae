/*
 * Activity that only sets the activity_video_compressor layout as its content when it is created.
 */
package com.lanretia.isikotlin.client.video

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lanretia.isikotlin.R

import javax.inject.Inject

class VideoCompressor() : AppCompatActivity() {

    @Inject
    private lateinit var textCompress: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comes after super.onCreate so the activity is set up before its view is attached.
        setContentView(R.layout.activity_video_compressor)

    }
}
