package com.lanretia.isikotlin.tools

import android.app.AlertDialog
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.tools.natural_history.NaturalHistory
import com.lanretia.isikotlin.tools.natural_history.PreviewNaturalHistory
import com.lanretia.isikotlin.tools.raimondi.PreviewRaimondi
import com.lanretia.isikotlin.tools.raimondi.Raimondi
import java.io.File
import kotlin.math.cos
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager

/** The free measuring tools: sensor-driven angles, calibration, and the Raimondi and natural history calculators. */
@RunWith(RobolectricTestRunner::class)
class MeasuringToolsTest {

    @Before fun setUp() { scale = 1f }

    @After fun tearDown() { operator = false }

    /** Starts [type] with value=free, giving its sensor manager a sensor of [sensorType] first. */
    private fun <T : AppCompatActivity> start(type: Class<T>, sensorType: Int): Pair<T, ShadowSensorManager> {
        val controller = Robolectric.buildActivity(type, Intent().putExtra("value", "free"))
        val sensors = shadowOf(controller.get().getSystemService(SensorManager::class.java))
        sensors.addSensor(ShadowSensor.newInstance(sensorType))
        return controller.setup().get() to sensors
    }

    /** Sends one event from the sensor of [sensorType] with [values]. */
    private fun ShadowSensorManager.send(sensorType: Int, vararg values: Float) =
        sendSensorEventToListeners(SensorEventBuilder.newBuilder(getSensorList(sensorType)[0], values).build())

    private fun rad(degrees: Double) = Math.toRadians(degrees)

    @Test fun scoliometerShowsTiltAndSavesItsCalibration() {
        operator = true
        val (page, sensors) = start(Scoliometer::class.java, Sensor.TYPE_ACCELEROMETER)
        val text = page.findViewById<TextView>(R.id.textScoliometer)
        // gravity at 100° in the x/y plane: 10° away from upright
        sensors.send(Sensor.TYPE_ACCELEROMETER, sin(rad(100.0)).toFloat() * 9.81f, cos(rad(100.0)).toFloat() * 9.81f, 0f)
        assertEquals("10", text.text.toString())
        page.findViewById<ImageView>(R.id.calibratorScoliometer).performClick()
        val saved = File(page.getExternalFilesDir(null), "user/calibrator.txt").readText().toDouble()
        assertEquals(10.0, saved, 0.01)
        sensors.send(Sensor.TYPE_ACCELEROMETER, sin(rad(100.0)).toFloat() * 9.81f, cos(rad(100.0)).toFloat() * 9.81f, 0f)
        assertEquals("0", text.text.toString())
    }

    @Test fun inclinometerShowsTiltFromVertical() {
        val (page, sensors) = start(Inclinometer::class.java, Sensor.TYPE_ACCELEROMETER)
        sensors.send(Sensor.TYPE_ACCELEROMETER, 0f, sin(rad(105.5)).toFloat() * 9.81f, cos(rad(105.5)).toFloat() * 9.81f)
        assertEquals("15", page.findViewById<TextView>(R.id.textInclinometer).text.toString())
    }

    @Test fun torsiometerShowsTwistFromRotationVector() {
        val (page, sensors) = start(Torsiometer::class.java, Sensor.TYPE_ROTATION_VECTOR)
        // a 30° turn about the vertical axis
        sensors.send(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, sin(rad(15.0)).toFloat(), cos(rad(15.0)).toFloat())
        val shown = page.findViewById<LinearLayout>(R.id.layoutTextTorsiometer).getChildAt(0) as TextView
        assertEquals("30", shown.text.toString())
    }

    @Test fun raimondiGivesRotationFromTwoDiametersAndRejectsAMissingOne() {
        val preview = Robolectric.buildActivity(PreviewRaimondi::class.java).setup().get()
        preview.findViewById<Button>(R.id.insertValuesRaimondi).performClick()
        val next = shadowOf(preview).nextStartedActivity
        assertEquals(Raimondi::class.java.name, next.component?.className)
        val page = Robolectric.buildActivity(Raimondi::class.java, next).setup().get()
        val result = page.findViewById<TextView>(R.id.resultRaimondi)
        // second diameter typed while the first is still empty
        page.findViewById<EditText>(R.id.secondRaimondiText).setText("4")
        assertEquals(page.getString(R.string.values_not_match), result.text.toString())
        page.findViewById<EditText>(R.id.firstRaimondiText).setText("40")
        assertEquals("${page.getString(R.string.vertebra_rotation)} 37°", result.text.toString())
    }

    @Test fun naturalHistoryGivesProgressionFactor() {
        val preview = Robolectric.buildActivity(PreviewNaturalHistory::class.java).setup().get()
        preview.findViewById<Button>(R.id.insertValuesnaturalHistory).performClick()
        val page = Robolectric.buildActivity(NaturalHistory::class.java, shadowOf(preview).nextStartedActivity).setup().get()
        page.findViewById<EditText>(R.id.bornDateEditText).setText("01/01/2008")
        page.findViewById<EditText>(R.id.rxDateEditText).setText("01/01/2020")
        page.findViewById<EditText>(R.id.cobbDegreesEditText).setText("30")
        page.findViewById<EditText>(R.id.risserEditText).setText("2")
        page.findViewById<Button>(R.id.femaleButton).performClick()
        page.findViewById<Button>(R.id.doneButton).performClick()
        assertEquals(page.getString(R.string.natural_history_missing_values), message())
        page.findViewById<Button>(R.id.adolescentButton).performClick()
        page.findViewById<Button>(R.id.doneButton).performClick()
        assertEquals("${page.getString(R.string.natural_history_progression_factor)} 2.0", message())
    }

    private fun message() = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()
}
