package com.lanretia.isikotlin.client.fisio

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.lanretia.isikotlin.classes.PhysioHistory
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The physiotherapy history: this week's minutes per day, and a week back with the back button. */
@RunWith(RobolectricTestRunner::class)
class FisioRecordTest {
    @Test
    fun showsTheMinutesOfEachWeek() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val monday = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }
        val thisMonday = day.format(monday.time)
        monday.add(Calendar.DAY_OF_MONTH, -5)
        globalPhysioHistory.clear()
        globalPhysioHistory.add(PhysioHistory("", "", "", thisMonday, "18:00:00", "00:25:45"))
        globalPhysioHistory.add(PhysioHistory("", "", "", day.format(monday.time), "18:00:00", "00:10:00"))
        val intent = Intent(RuntimeEnvironment.getApplication(), FisioRecord::class.java).putExtra("backMessage", "0")
        val activity = Robolectric.buildActivity(FisioRecord::class.java, intent).setup().get()
        val cardsLayout = activity.findViewById<LinearLayout>(R.id.parentDayCard)
        fun cards() = (0 until cardsLayout.childCount).map { (cardsLayout.getChildAt(it) as TextView).text.toString() }
        // 25 minutes and 45 seconds count as 26 minutes
        assertEquals(listOf(true), cards().map { it.contains(" 26 ") })
        activity.findViewById<View>(R.id.backRecordFisio).performClick()
        assertEquals(listOf(true), cards().map { it.contains(" 10 ") })
        activity.findViewById<View>(R.id.forwardRecordFisio).performClick()
        assertEquals(listOf(true), cards().map { it.contains(" 26 ") })
    }
}
