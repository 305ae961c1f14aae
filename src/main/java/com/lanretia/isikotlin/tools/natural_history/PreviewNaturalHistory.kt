/*
 * Shows a preview screen for the NaturalHistory activity. It sizes its parent layout to the screen
 * height and slides a values layout to a position scaled from the screen size. Its buttons either
 * close the preview or replace it with NaturalHistory.
 */
package com.lanretia.isikotlin.tools.natural_history

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.lanretia.isikotlin.databinding.ActivityPreviewNaturalHistoryBinding
import com.lanretia.isikotlin.scale

class PreviewNaturalHistory : AppCompatActivity() {

    private lateinit var binding : ActivityPreviewNaturalHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPreviewNaturalHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The exit button is only made transparent when the "value" extra equals "naturalHistory";
        // it stays in the layout.
        if(intent.getStringExtra("value") == "naturalHistory"){
            binding.exitPreviewNaturalHistory.alpha = 0.0f
        } else {
            binding.exitPreviewNaturalHistory.alpha = 1.0f
        }

        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x
        // For a width of 1080, the horizontal offset is 1080 / 3.75 = 288.
        val marginLayoutHorizontal = (width.toDouble() / 3.75).toFloat()
        val height = size.y
        println("height: $height")
        // Taller screens get a smaller divisor, so the layout sits lower: 1500 / 1.2 = 1250, 1300
        // / 1.27 ≈ 1024, and exactly 1200 falls through to 1.35, giving ≈ 889.
        var multi = 1.35
        if (height > 1400) {
            multi = 1.2
        }else if (height > 1200) {
            multi = 1.27
        }

        val marginLayoutVertical = (height.toDouble() / multi).toFloat()
        val l = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height) //wrap content, height
        binding.parentLayoutPreviewNaturalHistory.layoutParams = l

        binding.valuesLayoutNaturalHistory.animate().translationY(marginLayoutVertical)
        binding.valuesLayoutNaturalHistory.animate().translationX(marginLayoutHorizontal)

        // Divides the base size of 15 by the shared scale factor.
        binding.insertValuesnaturalHistory.textSize = 15 / scale

        binding.insertValuesnaturalHistory.setOnClickListener {
            // The preview closes before NaturalHistory starts.
            val intent = Intent(this, NaturalHistory::class.java)
            finish()
            startActivity(intent)
        }

        binding.exitPreviewNaturalHistory.setOnClickListener {
            finish()
        }


    }
}
