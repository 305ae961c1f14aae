package com.lanretia.isikotlin.tools.natural_history

import android.app.AlertDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityNaturalHistoryBinding
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Natural history calculator: from birth date, X-ray date, Cobb degrees and Risser grade it gives
 * the Lonstein-Carlson progression factor, (Cobb - 3 x Risser) / age at the X-ray in years.
 */
class NaturalHistory : AppCompatActivity() {

    private lateinit var binding: ActivityNaturalHistoryBinding

    // Choices made with the sex (female/male) and the age-group (adolescent/youth) buttons
    private var sex = ""
    private var ageGroup = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNaturalHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.femaleButton.setOnClickListener { sex = "female" }
        binding.maleButton.setOnClickListener { sex = "male" }
        binding.adolescentButton.setOnClickListener { ageGroup = "adolescent" }
        binding.youthButton.setOnClickListener { ageGroup = "youth" }

        binding.doneButton.setOnClickListener {
            val factor = progressionFactor(
                binding.bornDateEditText.text.toString(),
                binding.rxDateEditText.text.toString(),
                binding.cobbDegreesEditText.text.toString(),
                binding.risserEditText.text.toString()
            )
            // sex and ageGroup only decide which message is shown. Neither enters the factor.
            val message = if (factor == null || sex.isEmpty() || ageGroup.isEmpty())
                getString(R.string.natural_history_missing_values)
            else
                "${getString(R.string.natural_history_progression_factor)} $factor"
            AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", null).show()
        }

        binding.backNaturalHistory.setOnClickListener {
            finish()
        }
    }

    /**
     * Factor rounded to two decimals, or null when a value is missing or malformed, the X-ray is not
     * after the birth date, or the Risser grade is outside 0..5. Dates are dd/MM/yyyy.
     */
    private fun progressionFactor(born: String, rx: String, cobb: String, risser: String): Double? {
        // Non-lenient parsing rejects an impossible day, such as the 31st of a 30-day month,
        // instead of rolling it into the next month.
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).apply { isLenient = false }
        val bornDate = runCatching { format.parse(born) }.getOrNull() ?: return null
        val rxDate = runCatching { format.parse(rx) }.getOrNull() ?: return null
        // A decimal comma is rejected, so "25,5" counts as missing while "25.5" is accepted.
        val cobbDegrees = cobb.toDoubleOrNull() ?: return null
        val risserGrade = risser.toIntOrNull()?.takeIf { it in 0..5 } ?: return null
        // Elapsed milliseconds are divided by a 365.25-day year. For example, 4383 days gives 12.0
        // years, and Cobb 30 with Risser 2 then gives (30 - 6) / 12 = 2.0.
        val age = (rxDate.time - bornDate.time) / (365.25 * 24 * 3600 * 1000)
        if (age <= 0) return null
        // Scaling by 100, rounding and dividing back keeps two decimals, so 1.2345 becomes 123 and
        // then 1.23. The factor is negative when Cobb is below 3 x Risser.
        return ((cobbDegrees - 3 * risserGrade) / age * 100).roundToInt() / 100.0
    }
}
