/*
 * Shows a live tilt reading from the accelerometer as a whole number of degrees, color-coded
 * unless the intent's "value" extra is "client". onCreate registers the listener, which passes
 * each non-null event to useSensor. useSensor turns the angle, minus a calibration offset, into
 * the displayed number. Tapping the calibrator image makes the current angle the new zero. For
 * operators, that offset is also written to, and read back from, a text file under the app's
 * external files directory.
 */
package com.lanretia.isikotlin.tools

import android.content.Context
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.databinding.ActivityScoliometerBinding
import com.lanretia.isikotlin.deviceNight
import java.io.File
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.roundToInt

class Scoliometer: AppCompatActivity() {
    private lateinit var sensorManager: SensorManager
    private lateinit var binding: ActivityScoliometerBinding
    private lateinit var message: String
    /**
     * Offset in degrees subtracted from every reading; stays 0 until the user calibrates or a
     * saved value is loaded.
     */
    private var calibrator: Double=0.0
    var valuexy = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScoliometerBinding.inflate(layoutInflater
        );setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        message = intent.getStringExtra("value") ?: "null"
        // Runs before the sensor is registered, so the first reading already uses the saved
        // offset.
        if(operator) readCalibrator()
        if (deviceNight){
            binding.calibratorScoliometer.setImageResource(R.drawable.white_calibrator)
            binding.exitScoliometer.setImageResource(R.drawable.white_logout)
        }else{
            binding.exitScoliometer.setImageResource(R.drawable.blue_logout)
            binding.calibratorScoliometer.setImageResource(R.drawable.calibrator)
        }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER)
        sensorManager.registerListener(sensor,
            sensorList[0],
            SensorManager.SENSOR_DELAY_UI)
        binding.exitScoliometer.setOnClickListener{
            // Unregisters here as well as in onDestroy, so no more events update the views once
            // the exit button is pressed.
            sensorManager.unregisterListener(sensor)
            finish()
        }
    }
    override fun onDestroy() {
        sensorManager.unregisterListener(sensor)
        super.onDestroy()
    }
    private val sensor = object:SensorEventListener{
        override fun onSensorChanged(event: SensorEvent?) {
            if (event!=null) useSensor(event)
        }
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }
    private fun useSensor(event: SensorEvent){
        val valuexyz = event.values
        val valuex = valuexyz[0]
        val valuey = valuexyz[1]
        // tilt angle in degrees from the x/y gravity components
        val valuesangle = atan2(valuex, valuey) * 180 / PI
        // Example with calibrator 0: x≈0, y≈9.8 gives atan2 = 0° and a reading of |0-90| = 90,
        // while x≈9.8, y≈0 gives 90° and a reading of 0.
        valuexy = kotlin.math.abs(valuesangle-90-calibrator).roundToInt()
        // The listener is replaced on each event, so a tap captures the angle from the latest
        // event.
        binding.calibratorScoliometer.setOnClickListener {
            // After this, the same angle reads |angle-90-(angle-90)| = 0.
            calibrator = valuesangle -90
            if(operator)saveCalibrator()
        }
        if(message != "client"){
            // Readings of 0–4 are green, 5–7 are orange, and 8 or more are red.
            when (valuexy) {
                in 5..7 -> binding.textScoliometer.setTextColor(Color.parseColor("#FF8830"))
                else -> if (valuexy < 5) {
                    binding.textScoliometer.setTextColor(Color.parseColor("#41EA33"))
                }
                else {
                binding.textScoliometer.setTextColor(Color.parseColor("#FE3521"))
            }
            }}
        binding.textScoliometer.text = valuexy.toString()
    }
    private fun saveCalibrator(){
        val appsDirectory =
                getExternalFilesDir(null)
            val dir = File(appsDirectory, "user")
            dir.mkdirs()
            val users = File(dir, "calibrator.txt")
            try {
                // Overwrites any earlier value; failures are only printed, so the offset still
                // applies for this session.
                users.writeText(calibrator.toString())
            } catch (e: Exception) {
               e.printStackTrace()
            }
    }
    private fun readCalibrator(){
            val appsDirectory =
                getExternalFilesDir(null)
            val dir = File(appsDirectory, "user")
            if (dir.exists()) {
                val files = File(dir, "calibrator.txt")
                if (files.exists()) {
                    // Expects the Double text written by saveCalibrator.
                    calibrator = files.readText().toDouble()
                }
            }
    }
}
