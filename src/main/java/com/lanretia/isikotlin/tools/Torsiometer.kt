/*
 * Shows the absolute angle between the device's current azimuth and a zero point the user can set,
 * refreshed at most about every 100 ms. onCreate builds the screen with a spinning progress
 * indicator in place of the reading, and onResume registers for the rotation vector sensor or,
 * when it is absent, shows a dialog whose button closes the activity. Each accepted sensor event
 * turns the rotation vector into a rotation matrix and then into orientation angles, subtracts the
 * calibrator, folds the result into 0 to 180 degrees and shows it. The first shown reading swaps
 * the spinner for the text view, and onPause stops sensor delivery.
 */
package com.lanretia.isikotlin.tools

import android.app.AlertDialog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityTorsiometerBinding
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.scale
import kotlin.math.roundToInt
import kotlin.properties.Delegates

class Torsiometer : AppCompatActivity(), SensorEventListener {

    private lateinit var binding: ActivityTorsiometerBinding
    private lateinit var sensorManager: SensorManager
    /**
     * Last accelerometer and magnetometer readings, written only in the branch used when no
     * rotation vector sensor exists.
     */
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    /**
     * Output buffers reused on every event; orientation[0] holds the azimuth in radians after
     * getOrientation.
     */
    private var rotationMatrix = FloatArray(9)
    private var orientation = FloatArray(3)
    /**
     * Zero offset in degrees, subtracted from each raw azimuth in the rotation vector branch.
     */
    private var calibrator: Double = 0.0
    /**
     * Wall-clock milliseconds of the last shown reading, used to throttle updates.
     */
    private var lastUpdatedTime: Long = 0
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    /**
     * True when the device reports no rotation vector sensor; set again on every onResume.
     */
    private var dispositivoVecchio = false

    // View that displays the measured angle
    private lateinit var textTorsiometer: TextView
    /**
     * Reading this before onCreate assigns it throws IllegalStateException.
     */
    private var firstEvent by Delegates.notNull<Boolean>()
    private lateinit var progressIndicator: CircularProgressIndicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTorsiometerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        firstEvent = true

        // Picks light or dark icon drawables for the calibrate and exit buttons from the
        // deviceNight flag.
        if (deviceNight) {
            binding.calibratorTorsiometer.setImageResource(R.drawable.white_calibrator)
            binding.exitTorsiometer.setImageResource(R.drawable.white_logout)
        } else {
            binding.calibratorTorsiometer.setImageResource(R.drawable.calibrator)
            binding.exitTorsiometer.setImageResource(R.drawable.blue_logout)
        }

        // Create a new view to display the text
        textTorsiometer = TextView(this).apply {
            textSize = 70f / scale
            // Set the text color
            setTextColor(ContextCompat.getColor(this@Torsiometer, R.color.black_and_white))
            // Set the text alignment
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }

        // Create a progress indicator and add it to the layout
        progressIndicator = CircularProgressIndicator(this).apply {
            // Set the color of the progress indicator
            setIndicatorColor(ContextCompat.getColor(this@Torsiometer, R.color.blue_lanretia))
            // Set the indeterminate progress indicator to true
            isIndeterminate = true
            // Set the layout parameters to position the progress indicator
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
                topMargin = 10
                bottomMargin = 10
            }
        }

        // Add the progress indicator to the layout
        binding.layoutTextTorsiometer.addView(progressIndicator)

        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

        //uscita
        binding.exitTorsiometer.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        dispositivoVecchio = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null

        // Registration happens only when the sensor exists, so on such devices no events arrive
        // through this call.
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.also {
            sensorManager.registerListener(
                this,
                it,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }

        if(dispositivoVecchio){
            // The dialog is rebuilt on each resume while the sensor is missing.
            dialogBuilder = AlertDialog.Builder(this)
            val popupView = layoutInflater.inflate(R.layout.pop_up_sensor_not_supported, null)
            val ok = popupView.findViewById<TextView>(R.id.okSensor)

            ok.setOnClickListener {
                // dialog is assigned below before show(), so it is set by the time the button can
                // be tapped.
                dialog.cancel()
                finish()
            }

            dialogBuilder.setView(popupView)
            dialog = dialogBuilder.create()
            dialog.show()
        }
    }


    override fun onPause() {
        super.onPause()
        // Paired with registration in onResume, so events stop while the activity is not in the
        // foreground.
        sensorManager.unregisterListener(this)
    }
    override fun onSensorChanged(event: SensorEvent) {
        // Update the text when new data is available

        println("dispositivoVecchio: $dispositivoVecchio")

        if (dispositivoVecchio) {
            // Rotation data is not available on this device, so store accelerometer and magnetometer readings instead
            if (event.sensor?.type == Sensor.TYPE_ACCELEROMETER) {

                gravity[0] = event.values[0]
                gravity[1] = event.values[1]
                gravity[2] = event.values[2]
            } else if (event.sensor?.type == Sensor.TYPE_MAGNETIC_FIELD) {

                geomagnetic[0] = event.values[0]
                geomagnetic[1] = event.values[1]
                geomagnetic[2] = event.values[2]
            }
            SensorManager.getOrientation(rotationMatrix, orientation)
            val currentTime = System.currentTimeMillis()
            // Readings closer than 100 ms to the last shown one are dropped, limiting redraws to
            // about ten per second.
            if (currentTime - lastUpdatedTime > 100) {
                lastUpdatedTime = currentTime
                // Azimuth in degrees, normalized to the range -180°/+180°
                val azimuthInDegrees = (Math.toDegrees(orientation[0].toDouble()).rem(360) + 360) % 360
                val azimuthInDegreesAdjusted = if (azimuthInDegrees > 180) azimuthInDegrees - 360 else azimuthInDegrees
                // Round the absolute azimuth to 1 decimal place
                val roundedAzimuth = Math.rint(Math.abs(azimuthInDegreesAdjusted) * 10) / 10

                // The listener is replaced on every shown update; it reads orientation when
                // tapped, not when created.
                binding.calibratorTorsiometer.setOnClickListener {
                    val azimuthInDegrees = Math.toDegrees(orientation[0].toDouble())
                    calibrator = Math.rint(azimuthInDegrees * 10) / 10
                }

                // Remove the progress indicator before displaying the text
                if (firstEvent) {
                    firstEvent = false
                    // Clears the progress indicator so that only the text view stays.
                    binding.layoutTextTorsiometer.removeAllViews()
                    binding.layoutTextTorsiometer.addView(textTorsiometer)
                }

                // Update the text
                textTorsiometer.text = roundedAzimuth.toString()
            }
        } else {
            // Rotation data is available on this device
            if (event.sensor?.type == Sensor.TYPE_ROTATION_VECTOR) {
                // Calculate the rotation matrix from the rotation vector
                val currentTime = System.currentTimeMillis()
                // Same 100 ms throttle as the other branch, checked before any matrix work.
                if (currentTime - lastUpdatedTime > 100) {
                    lastUpdatedTime = currentTime
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                    SensorManager.getOrientation(rotationMatrix, orientation)
                    // Example: a raw azimuth of 1.0 rad (57.3°) with calibrator 10.0 gives 47.3,
                    // which rounds to 47.
                    val azimuthInDegrees = (Math.toDegrees(orientation[0].toDouble()) - calibrator).roundToInt()
                    // Keeps a negative difference in range; for -193, (-193 % 360 + 360) % 360 =
                    // 167.
                    val positiveDegrees = (azimuthInDegrees % 360 + 360) % 360 // Ensure positiveDegrees is between 0 and 360
                    // Readings past 180 wrap to negative, so 200 becomes -160 and is shown as 160;
                    // the absolute value makes turns either way from zero read the same.
                    val degrees = if (positiveDegrees > 180) positiveDegrees - 360 else positiveDegrees // Convert to -180 to 180 range if necessary
                    val roundedDegrees = Math.abs(degrees) // Get the absolute value of the rounded degrees

                    binding.calibratorTorsiometer.setOnClickListener {
                        val azimuthInDegrees = Math.toDegrees(orientation[0].toDouble())
                        // Stores the current raw azimuth to one decimal, e.g. 57.2958° →
                        // rint(572.958) / 10 = 57.3, so that heading reads 0 on later updates.
                        calibrator = Math.rint(azimuthInDegrees * 10) / 10
                    }

                    // Remove the progress indicator before displaying the text
                    if (firstEvent) {
                        firstEvent = false
                        binding.layoutTextTorsiometer.removeAllViews()
                        binding.layoutTextTorsiometer.addView(textTorsiometer)
                    }

                    // Update the text
                    textTorsiometer.text = roundedDegrees.toString()
                }
            }
        }
    }

    /**
     * Accuracy changes are only logged; readings are used regardless of accuracy.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        println("onAccuracyChanged")
    }
}
