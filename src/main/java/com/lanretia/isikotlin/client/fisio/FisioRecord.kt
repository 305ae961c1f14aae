/*
 * Shows one Monday-to-Sunday week of the shared physiotherapy history as a bar chart of minutes
 * per day, with a card for each day that has any minutes. weeksBack is the only state. It starts
 * from the backMessage extra, or 0 if that is missing or not a number. The back button raises it
 * and the forward button lowers it down to 0, the current week. Each change redraws the whole week
 * through showWeek.
 */
package com.lanretia.isikotlin.client.fisio

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.databinding.ActivityFisioRecordBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The physiotherapy history, one week (Monday to Sunday) at a time: a bar of the minutes done on
 * each day and a card per day with exercise. The back / forward buttons move by a week; the
 * extra backMessage is the number of weeks back to start from.
 */
class FisioRecord : AppCompatActivity() {

    private lateinit var binding: ActivityFisioRecordBinding
    private var weeksBack = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFisioRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        weeksBack = intent.getStringExtra("backMessage")?.toIntOrNull() ?: 0
        binding.backButton.setOnClickListener { finish() }
        binding.backRecordFisio.setOnClickListener { weeksBack++; showWeek() }
        binding.forwardRecordFisio.setOnClickListener { if (weeksBack > 0) { weeksBack--; showWeek() } }
        showWeek()
    }

    /** Minutes of a history entry: its duration "HH:MM:SS", seconds above 40 counting as one more minute. */
    private fun minutesOf(duration: String): Float {
        val parts = duration.split(":")
        if (parts.size < 3) return 0f
        // Only the minutes and seconds fields are read: "00:12:45" gives 13, "00:12:30" gives 12;
        // fewer than three fields or unreadable minutes give 0, and unreadable seconds add
        // nothing.
        val minutes = parts[1].toFloatOrNull() ?: return 0f
        return minutes + if ((parts[2].toFloatOrNull() ?: 0f) > 40f) 1f else 0f
    }

    private fun showWeek() {
        val daySdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val showSdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val monday = Calendar.getInstance()
        // Setting the first day to Monday before moving to Monday makes a Sunday belong to the
        // week that began six days before, not to the following one.
        monday.firstDayOfWeek = Calendar.MONDAY
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        monday.add(Calendar.WEEK_OF_YEAR, -weeksBack)
        val first = showSdf.format(monday.time)
        val entries = mutableListOf<BarEntry>()
        binding.parentDayCard.removeAllViews()
        for (d in 0 until 7) {
            val day = daySdf.format(monday.time)
            // All history entries of the same day are added together, matched on their yyyy-MM-dd
            // text.
            val minutes = globalPhysioHistory.filter { it.day == day }.sumOf { minutesOf(it.secondDate).toDouble() }.toFloat()
            entries.add(BarEntry(d.toFloat(), minutes))
            if (minutes > 0f) {
                val card = TextView(this)
                card.text = "${showSdf.format(monday.time)}: ${minutes.toInt()} ${getString(R.string.minutes)}"
                card.background = getDrawable(R.drawable.cardview_fisio_record)
                card.setPadding(30, 30, 30, 30)
                binding.parentDayCard.addView(card)
            }
            // The date is not advanced after the seventh day, so it ends on Sunday for the range
            // label.
            if (d < 6) monday.add(Calendar.DAY_OF_MONTH, 1)
        }
        binding.recordFisioDates.text = "$first - ${showSdf.format(monday.time)}"
        // Dimmed on the current week, where forward does nothing.
        binding.forwardRecordFisio.alpha = if (weeksBack > 0) 1f else 0.3f
        // A new chart replaces the old one on each redraw rather than updating its data.
        val chart = BarChart(this)
        chart.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        chart.setData(BarData(BarDataSet(entries, getString(R.string.minutes))))
        binding.recordFisioChart.removeAllViews()
        binding.recordFisioChart.addView(chart)
    }
}
