package com.lanretia.isikotlin.tools.raimondi

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.databinding.ActivityRaimondiBinding
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.DoubleRef
import kotlin.math.acos
import kotlin.math.roundToInt

/**
 * Raimondi tool: the vertebral body width (first field) and the pedicle's shift from the body's
 * convex edge (second field), both read off the X-ray, give the vertebra rotation.
 */
class Raimondi : AppCompatActivity() {

    lateinit var binding: ActivityRaimondiBinding

    // Last result of contVale3, "null" when the two values do not match
    var val3 = "null"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRaimondiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Ref holders let both watchers read and update the same two values.
        val val1 = DoubleRef()
        val val2 = DoubleRef()
        // Stays true until the second field is edited (Val2Watcher clears it).
        val wait = BooleanRef()
        wait.element = true
        binding.firstRaimondiText.addTextChangedListener(Val1Watcher(val1, wait, val2, this))
        binding.secondRaimondiText.addTextChangedListener(Val2Watcher(val2, wait, val1, this))

        binding.backRaimondi.setOnClickListener {
            finish()
        }
    }

    /**
     * Rotation in whole degrees for body width [width] and pedicle shift [shift], modelling the
     * body as a cylinder whose convex pedicle starts at the edge and moves towards the middle as
     * the vertebra turns: shift = width / 2 * (1 - cos(rotation)). "null" when the values do not
     * fit (no width, negative shift, or a shift past the middle of the body).
     */
    fun contVale3(width: Double, shift: Double): String {
        if (width <= 0.0 || shift < 0.0 || shift > width / 2) return "null"
        // The guard keeps the acos argument between 0 and 1, so the result lies between 0° and
        // 90°. For example, width 40 and shift 10 give 1 - 20/40 = 0.5 and acos 60°. Shift 0 gives
        // 0°, and shift 20 gives 90°.
        val rotation = Math.toDegrees(acos(1 - 2 * shift / width))
        // roundToInt rounds halves up, so 44.5 becomes "45°".
        return "${rotation.roundToInt()}°"
    }
}
