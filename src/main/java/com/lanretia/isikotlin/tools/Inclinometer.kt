/*
 * Shows the phone's tilt in degrees, updated live from the first accelerometer and measured from a
 * zero the user sets. onCreate chooses light or dark icons from deviceNight. It then registers an
 * anonymous listener that computes the angle from the Y and Z axes and writes the difference from
 * the zero to the text view. The listener is unregistered when the exit button is tapped or when
 * the lifecycle reaches ON_DESTROY.
 */
package com.lanretia.isikotlin.tools

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.databinding.ActivityInclinometerBinding

class Inclinometer : AppCompatActivity() {
    lateinit var binding: ActivityInclinometerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInclinometerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if(deviceNight){
            binding.calibratorInclinometer.setImageResource(R.drawable.white_calibrator)
            binding.exitInclinometer.setImageResource(R.drawable.white_logout)
        }
        else{
            binding.exitInclinometer.setImageResource(R.drawable.blue_logout)
            binding.calibratorInclinometer.setImageResource(R.drawable.calibrator)
        }
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        val sensorList: List<Sensor> = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER)
        // This is the offset captured by the calibrate button. It starts at 0, so at first the
        // display shows |angle − 90|.
        var calibrator = 0
        val sensor = object : SensorEventListener {
            override fun onSensorChanged(sensorEvent: SensorEvent?) {
                val accZ = sensorEvent?.values?.get(2)?.toDouble()
                val accY = sensorEvent?.values?.get(1)?.toDouble()
                // atan2(y, z) gives the angle in radians. For a phone held upright, y≈9.8 and z≈0,
                // which gives π/2, or 90 degrees.
                val angleVertical = Math.atan2(accY!!, accZ!!).toFloat()
                // radians to degrees
                val angleVerticalGradi = (angleVertical * 180 / Math.PI).toInt()
                // Upright reads 90° and shows 0. After calibrating at 80° the offset is −10, so
                // 80° then shows 0 and 90° shows 10.
                val difference = Math.abs(angleVerticalGradi - 90 - calibrator)

                // The click listener is set again on every sensor event, so a tap captures the
                // angle from the latest reading.
                binding.calibratorInclinometer.setOnClickListener{
                    calibrator = angleVerticalGradi - 90
                }
                binding.textInclinometer.text = difference.toString()
            }
            override fun onAccuracyChanged(changedSensor: Sensor?, accuracy: Int) {
            }
        }

        // Index 0 needs the accelerometer list to be non-empty.
        sensorManager.registerListener(
            sensor, sensorList[0],
            SensorManager.SENSOR_DELAY_NORMAL
        )
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) sensorManager.unregisterListener(sensor)
        })
        binding.exitInclinometer.setOnClickListener{
            sensorManager.unregisterListener(sensor)
            finish()
        }
    }
}
