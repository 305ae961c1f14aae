/*
 * Robolectric tests of one continuous torsiometer run, with the operator and patient 5001 put
 * straight into the globals instead of logging in. measure() opens ContinuousTorsiometer, starts a
 * run, sends one rotation-vector event, lets the main looper's clock advance, stops the run and
 * waits for the dialog shown after the upload. The first test follows that dialog into
 * ContinuousChart and reads the page its WebView loads. The second test breaks the private token
 * so the upload is refused, then checks the request text kept on the device.
 */
package com.lanretia.isikotlin.operator

import android.app.Application
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.User
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.tools.continuous.ContinuousChart
import com.lanretia.isikotlin.tools.continuous.ContinuousTorsiometer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import okhttp3.OkHttpClient
import okhttp3.Request
import standins.StandIns
import java.io.File
import java.time.Duration

/** Job 7: a continuous torsiometer run is sent with salva_campioni and its chart shown; a refused upload is kept for later. */
@RunWith(RobolectricTestRunner::class)
class ContinuousMeasuresTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun operatorWithPatient() {
        StandIns.start()
        StandIns.reset()
        // the operator luca.bianchi of the seed, as the login leaves him
        globalUser = User("102", "12", "", "Luca", "Bianchi", "c2f7a1b3-operator-public", "7ad0e915-operator-private",
            "", "301", "Luca", "Bianchi", "Lanretia", "O", "1", "1", "3", "0")
        // This patient id also names the folder that a refused run is kept under,
        // 5001/Torsiometro.
        globalPatient.comunePersonId = "5001"
        val sensorManager = app.getSystemService(SensorManager::class.java)
        // Robolectric's SensorManager lists no sensors until one is added; measure() finds this
        // one with getDefaultSensor and sends its events to the tool.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
    }

    private fun measure(): ContinuousTorsiometer {
        val intent = Intent(app, ContinuousTorsiometer::class.java)
            .putExtra("bending", "ortostatica").putExtra("front", "frontale").putExtra("sector", "0").putExtra("skull", "0")
        val activity = Robolectric.buildActivity(ContinuousTorsiometer::class.java, intent).setup().get()
        val sensor = app.getSystemService(SensorManager::class.java).getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        val start = activity.findViewById<Button>(R.id.buttonSectorRightT)
        start.performClick()
        // The rotation vector (0, 0, 0.1, 0.99) is a turn about z of 2·asin(0.1), about 11.5°,
        // sent between the start click and the stop click.
        shadowOf(app.getSystemService(SensorManager::class.java))
            .sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, 0f, 0.1f, 0.99f)).build())
        // Advances the paused main looper's clock, so tasks posted with delays of up to 800 ms run
        // before the stop click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        start.performClick()
        // Runs at most 100 rounds of 50 ms, about 5 s of real time. The sleep gives work outside
        // the main looper time to post back. If no dialog appears, the loop just ends and the
        // tests' later checks fail.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowAlertDialog.getLatestDialog()?.isShowing == true) break
            Thread.sleep(50)
        }
        return activity
    }

    @Test
    fun runIsUploadedAndItsChartOpens() {
        val activity = measure()
        val chart = ShadowAlertDialog.getLatestDialog().findViewById<AppCompatButton>(R.id.seeChartContinuousMeasure)
        chart.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ContinuousChart::class.java.name, next.component?.className)
        assertEquals("frontale", next.getStringExtra("piano"))
        assertEquals("1", next.getStringExtra("totale"))
        // the page the chart's WebView loads: this run drawn from the samples the stand-in stored
        val page = Robolectric.buildActivity(ContinuousChart::class.java, next).setup().get().findViewById<WebView>(R.id.continuousChart)
        // Robolectric's WebView only records the URL it is given, so the page is fetched over HTTP
        // here. The assertion passes the HTML as its message, so a failure prints the page.
        val html = OkHttpClient().newCall(Request.Builder().url(shadowOf(page).lastLoadedUrl).build()).execute().body!!.string()
        assertTrue(html, html.startsWith("<html><body><p>frontale ortostatica: ") && html.contains("<img style=\"width:100%\" src=\"data:image/png;base64,"))
    }

    @Test
    fun refusedUploadIsKeptForTheNextSending() {
        // With this token the request's signature no longer matches, and the server refuses the
        // upload.
        globalUser.privateToken = "wrong"
        measure()
        // The name comes from the front and bending extras plus totale, in a folder under the
        // patient id and Torsiometro.
        val kept = File(app.getExternalFilesDir(null), "5001/Torsiometro/frontale_ortostatica_totale.txt")
        assertTrue(kept.readText().contains("esegui=salva_campioni"))
    }
}
