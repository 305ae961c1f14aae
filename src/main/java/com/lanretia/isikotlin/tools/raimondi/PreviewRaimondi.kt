/*
 * Shows a preview screen for the Raimondi tool and places its values panel according to the screen
 * size. The exit button is hidden when the launching intent's "value" extra equals "raimondi". All
 * layout work runs once in onCreate: the parent layout is given the full screen height, then the
 * panel is moved right by width/3.75 and down by the height divided by a factor that depends on
 * the height.
 */
package com.lanretia.isikotlin.tools.raimondi

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityPreviewRaimondiBinding
import com.lanretia.isikotlin.scale

class PreviewRaimondi : AppCompatActivity() {

    private lateinit var binding: ActivityPreviewRaimondiBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewRaimondiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.getStringExtra("value") == "raimondi") {
            binding.exitPreviewRaimondi.alpha = 0f
        } else {
            binding.exitPreviewRaimondi.alpha = 1f
        }

        // get the height and width of screen
        val display = windowManager.defaultDisplay

        val size = Point()
        display.getSize(size)

        // calculate the x-axis coordinate
        val x = size.x / 3.75

        // calculate the y-axis coordinate
        val y = size.y

        val hole = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size.y)

        // calculate the height
        println("height: $y")
        var h1 = y.toDouble()
        // Taller screens use a smaller divisor: a height of 1500 gives 1500/1.2 = 1250, 1300 gives
        // about 1023.6, and 1000 gives about 740.7.
        h1 = when {
            y > 1400 -> h1 / 1.2
            y > 1200 -> h1 / 1.27
            else -> h1 / 1.35
        }

        binding.parentLayoutPreviewRaimondi.layoutParams = hole

        binding.valuesLayoutRaimondi.animate().translationY(h1.toFloat())
        binding.valuesLayoutRaimondi.animate().translationX(x.toFloat())

        binding.insertValuesRaimondi.textSize = 15f / scale

        binding.insertValuesRaimondi.setOnClickListener {
            val i = Intent(this, Raimondi::class.java)
            // Because the preview finishes before Raimondi starts, Raimondi replaces the preview
            // instead of opening on top of it.
            finish()
            startActivity(i)
        }

        binding.exitPreviewRaimondi.setOnClickListener {
            finish()
        }
    }
}
