/*
 * These Robolectric tests open the free measuring tools from FreePage, after AppTest logs in a
 * free user with id 9001. Sensor tools get a shadow sensor registered just before their button is
 * pressed. The tests then feed that sensor synthetic events and read the number the tool shows.
 * Raimondi and natural history are driven by typing into their fields and reading the result or
 * dialog. Opening logs and stored rows are read back from StandIns.clinic. Calibration is checked
 * both ways: for the free user nothing is written, while an operator's offset goes to
 * user/calibrator.txt and is applied on the next opening.
 */
package com.lanretia.isikotlin.tools

import android.app.Activity
import android.app.AlertDialog
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.free.FreePage
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.tools.natural_history.NaturalHistory
import com.lanretia.isikotlin.tools.natural_history.PreviewNaturalHistory
import com.lanretia.isikotlin.tools.raimondi.PreviewRaimondi
import com.lanretia.isikotlin.tools.raimondi.Raimondi
import java.io.File
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor
import standins.StandIns

/** The free measuring tools, from the free user's FreePage: sensor-driven angles, calibration, and the Raimondi and natural history calculators. */
@RunWith(RobolectricTestRunner::class)
class MeasuringToolsTest {
    private lateinit var page: FreePage

    @Before fun setUp() {
        AppTest.setUp()
        // The id 9001 is the appuser_id that the opening logs are matched on.
        page = AppTest.startLoggedIn("giulia.neri@example.org", "Libera.2024", "free", "9001", FreePage::class.java)
    }

    /**
     * Evaluated on every use, so each call gets the shadow of the SensorManager the application
     * hands out at that moment.
     */
    private val sensors get() = shadowOf(AppTest.app.getSystemService(SensorManager::class.java))

    /** Presses [button] of [from] on a device with a sensor of [sensorType] and returns the tool it opens. */
    private fun <T : Activity> open(from: Activity, button: Int, type: Class<T>, sensorType: Int): T {
        // The sensor is added before the click, so it is there when the tool starts. send() takes
        // the first sensor of a type from this list, so sending a type that was never added here
        // fails on an empty list.
        sensors.addSensor(ShadowSensor.newInstance(sensorType))
        from.findViewById<View>(button).performClick()
        return AppTest.follow(type)
    }

    /** Sends one event from the sensor of [sensorType] with [values]. */
    private fun send(sensorType: Int, vararg values: Float) =
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getSensorList(sensorType)[0], values).build())

    private fun rad(degrees: Double) = Math.toRadians(degrees)

    /** Gravity at 100° in the x/y plane: 10° away from upright. */
    private fun tilt10() = send(Sensor.TYPE_ACCELEROMETER, sin(rad(100.0)).toFloat() * 9.81f, cos(rad(100.0)).toFloat() * 9.81f, 0f)

    /**
     * Only clicks here, without following into the tools; the check is that each click alone
     * stores one azione_free row.
     */
    @Test fun eachToolLogsItsOpeningAsAFreeAction() {
        for (button in listOf(R.id.scoliometerButton, R.id.inclinometerButton, R.id.torsiometerButton, R.id.raimondiButton, R.id.naturalStoryButton))
            page.findViewById<View>(button).performClick()
        // A lambda, so each call reads the stored rows again while idleUntil polls.
        val logged = { StandIns.clinic.stored("statistics").filter { it["esegui"] == "azione_free" && it["appuser_id"] == "9001" }.map { it["cosa"] } }
        AppTest.idleUntil { logged().size == 5 }
        // Comparing as a set ignores the order in which the five logs arrive.
        assertEquals(setOf("scoliometro", "inclinometro", "torsiometro", "raimondi", "storia naturale"), logged().toSet())
    }

    @Test fun scoliometerShowsTiltAndCalibratesWithoutSavingForAFreeUser() {
        val tool = open(page, R.id.scoliometerButton, Scoliometer::class.java, Sensor.TYPE_ACCELEROMETER)
        val text = tool.findViewById<TextView>(R.id.textScoliometer)
        tilt10()
        // tilt10 puts gravity at 100° in the x/y plane, and the tool shows 10, the distance from
        // upright.
        assertEquals("10", text.text.toString())
        tool.findViewById<ImageView>(R.id.calibratorScoliometer).performClick()
        tilt10()
        // The calibrator takes the current 10° as the zero, so the same tilt now reads 10 − 10 =
        // 0.
        assertEquals("0", text.text.toString())
        // For a free user, calibration only changes the open screen and writes no file.
        assertFalse(File(tool.getExternalFilesDir(null), "user/calibrator.txt").exists())
    }

    /** An operator's calibration (HomeOperator's tools tab) is saved to calibrator.txt and read at the next opening. */
    @Test fun anOperatorsCalibrationIsSavedAndReadAgain() {
        val home = AppTest.startLoggedIn("luca.bianchi", "Fisio2024", "operator", "12", HomeOperator::class.java)
        home.findViewById<BottomNavigationView>(R.id.bottomOperatorTollBar).selectedItemId = R.id.menu_tools
        // The tools tab fills in after the selection, so the test waits until the button is shown
        // before clicking it.
        AppTest.idleUntil { home.findViewById<View>(R.id.scoliometerButton)?.isShown == true }
        val tool = open(home, R.id.scoliometerButton, Scoliometer::class.java, Sensor.TYPE_ACCELEROMETER)
        tilt10()
        tool.findViewById<ImageView>(R.id.calibratorScoliometer).performClick()
        // The offset is stored as plain text holding the angle at the moment of calibration, here
        // 10.
        assertEquals(10.0, File(tool.getExternalFilesDir(null), "user/calibrator.txt").readText().toDouble(), 0.01)
        // Clicked directly instead of through open(): the accelerometer added earlier is still
        // registered and send() uses it again.
        home.findViewById<View>(R.id.scoliometerButton).performClick()
        val again = AppTest.follow(Scoliometer::class.java)
        tilt10()
        // A fresh Scoliometer reads 0 for the same tilt only if it loaded the stored 10° offset
        // when it opened.
        assertEquals("0", again.findViewById<TextView>(R.id.textScoliometer).text.toString())
    }

    @Test fun inclinometerShowsTiltFromVertical() {
        val tool = open(page, R.id.inclinometerButton, Inclinometer::class.java, Sensor.TYPE_ACCELEROMETER)
        // Gravity lies at 105.5° in the y/z plane, 15.5° past upright, and the expected text is
        // 15.
        send(Sensor.TYPE_ACCELEROMETER, 0f, sin(rad(105.5)).toFloat() * 9.81f, cos(rad(105.5)).toFloat() * 9.81f)
        assertEquals("15", tool.findViewById<TextView>(R.id.textInclinometer).text.toString())
    }

    @Test fun torsiometerShowsTwistFromRotationVector() {
        val tool = open(page, R.id.torsiometerButton, Torsiometer::class.java, Sensor.TYPE_ROTATION_VECTOR)
        // a 30° turn about the vertical axis
        send(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, sin(rad(15.0)).toFloat(), cos(rad(15.0)).toFloat())
        // The angle is the first child of layoutTextTorsiometer, not a view with its own id.
        val shown = tool.findViewById<LinearLayout>(R.id.layoutTextTorsiometer).getChildAt(0) as TextView
        assertEquals("30", shown.text.toString())
    }

    @Test fun raimondiGivesRotationFromTwoDiametersAndRejectsAMissingOne() {
        page.findViewById<View>(R.id.raimondiButton).performClick()
        AppTest.follow(PreviewRaimondi::class.java).findViewById<Button>(R.id.insertValuesRaimondi).performClick()
        val tool = AppTest.follow(Raimondi::class.java)
        val result = tool.findViewById<TextView>(R.id.resultRaimondi)
        // second diameter typed while the first is still empty
        tool.findViewById<EditText>(R.id.secondRaimondiText).setText("4")
        // Each assertion follows setText with no idling, so the result is updated during the
        // setText call itself.
        assertEquals(tool.getString(R.string.values_not_match), result.text.toString())
        tool.findViewById<EditText>(R.id.firstRaimondiText).setText("40")
        // With 40 and 4 as the two diameters, the tool shows 37° of rotation.
        assertEquals("${tool.getString(R.string.vertebra_rotation)} 37°", result.text.toString())
        // a diameter retyped from its decimal point keeps the last result
        tool.findViewById<EditText>(R.id.firstRaimondiText).setText(".")
        tool.findViewById<EditText>(R.id.secondRaimondiText).setText(".")
        assertEquals("${tool.getString(R.string.vertebra_rotation)} 37°", result.text.toString())
    }

    @Test fun naturalHistoryGivesProgressionFactor() {
        page.findViewById<View>(R.id.naturalStoryButton).performClick()
        AppTest.follow(PreviewNaturalHistory::class.java).findViewById<Button>(R.id.insertValuesnaturalHistory).performClick()
        val tool = AppTest.follow(NaturalHistory::class.java)
        // The birth date and the X-ray date are 12 years apart.
        tool.findViewById<EditText>(R.id.bornDateEditText).setText("01/01/2008")
        tool.findViewById<EditText>(R.id.rxDateEditText).setText("01/01/2020")
        tool.findViewById<EditText>(R.id.cobbDegreesEditText).setText("30")
        tool.findViewById<EditText>(R.id.risserEditText).setText("2")
        tool.findViewById<Button>(R.id.femaleButton).performClick()
        tool.findViewById<Button>(R.id.doneButton).performClick()
        // Sex alone is not enough: without an age group chosen, done only reports missing values.
        assertEquals(tool.getString(R.string.natural_history_missing_values), message())
        tool.findViewById<Button>(R.id.adolescentButton).performClick()
        tool.findViewById<Button>(R.id.doneButton).performClick()
        // The same inputs plus the adolescent group give a factor of 2.0.
        assertEquals("${tool.getString(R.string.natural_history_progression_factor)} 2.0", message())
    }

    /**
     * Reads the newest android.app.AlertDialog through its shadow, because the message is set on
     * the dialog and not on a view the test holds.
     */
    private fun message() = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()
}
