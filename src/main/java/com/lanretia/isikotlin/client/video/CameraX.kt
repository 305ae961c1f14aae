/*
 * Runs a back-camera screen that shows a live preview, records one video to a file under the app's
 * external Movies directory, and hands that file to SaveVideo when recording finishes. onCreate
 * reads the exercise extras, builds the target file from them and starts the camera
 * asynchronously. The camera callback binds preview and video capture, then wires the zoom slider
 * and tap-to-focus. The capture button goes through captureVideo, whose recording events drive the
 * button label, the on-screen timer and the final handoff. The recording and videoCapture fields
 * are the shared state that decides whether a press starts, stops or does nothing.
 */
package com.lanretia.isikotlin.client.video

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Range
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Chronometer
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.google.android.material.slider.Slider
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.scale
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class CameraX : AppCompatActivity() {
    /**
     * Non-null only while a recording is running; captureVideo uses it to choose between starting
     * and stopping.
     */
    private var recording: Recording? = null
    /**
     * Assigned in the camera provider callback, so it stays null until the camera is bound and
     * captureVideo returns early before then.
     */
    private var videoCapture: VideoCapture<Recorder>? = null
    private lateinit var viewFinder: PreviewView
    private lateinit var videoCaptureButton: Button
    private lateinit var chronometer: Chronometer
    private lateinit var videoFile: File
    private lateinit var zoomSlider: Slider
    private var exerciseNumber: Int = 0
    private var exId: String = ""

    private lateinit var cameraExecutor: ExecutorService

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Ticks every 1000 ms on the main looper and writes elapsed minutes and seconds over the
     * chronometer text; for example 125000 ms gives minutes 2 and seconds 5, shown as "02:05". It
     * keeps reposting itself until removed from handler.
     */
    private val updateTimer = object : Runnable {
        override fun run() {
            val millis = SystemClock.elapsedRealtime() - if (::chronometer.isInitialized) chronometer.base else 0L
            val minutes = millis / 60000
            val seconds = (millis % 60000) / 1000
            val time = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
            chronometer.text = time
            handler.postDelayed(this, 1000)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_x)
        // To keep the screen active
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Audio is requested up front but is not required, because captureVideo checks the
        // permission again and records without sound if it is still denied.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.RECORD_AUDIO
            ) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.RECORD_AUDIO), 0
            )
        }

        zoomSlider = findViewById(R.id.zoomSlider)
        chronometer = findViewById(R.id.videoChronometer)
        videoCaptureButton = findViewById(R.id.video_capture_button)
        viewFinder = findViewById(R.id.viewFinder)

        chronometer.textSize = 23.0f/ scale
        // Stays hidden until the first Start event of a recording makes it visible.
        chronometer.visibility = View.GONE

        // The exercise id feeds both the file name and the extras passed on to SaveVideo.
        exId = intent.getStringExtra("exId").toString()
        exerciseNumber = intent.getIntExtra("exerciseNumber", 0)
        println("id: $exId")

        // The file is chosen once per activity, so each recording started from this screen writes
        // to the same path.
        videoFile = createVideoFile()
        println("videoFile: $videoFile")

        // startCamera only registers a listener, and the camera is bound later on the main thread.
        startCamera()

        videoCaptureButton.setOnClickListener {
            captureVideo()
        }

        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    /**
     * Builds "<macchina>-<reordered>-VIDS<exId>.mp4", where the first six characters of exId are
     * rearranged as last two, middle two, "20", first two; an exId starting "250317" gives
     * "17032025". exId must have at least six characters or substring throws. The directory is
     * created when it is missing.
     */
    private fun createVideoFile(): File {
        val year = exId.substring(0, 6).let { only6 ->
            "${only6.takeLast(2)}${only6.substring(2,4)}20${only6.take(2)}"
        }
        val macchina = globalUser.macchina
        val fileName = "$macchina"+"-"+"$year-VIDS$exId.mp4"
        val storageDir = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString())
        println("storageDir: $storageDir and fileName: $fileName")
        return if (storageDir.exists()) File(storageDir, fileName) else {
            storageDir.mkdirs()
            File(storageDir, fileName)
        }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // Runs on the main executor once the provider is ready, so the view work inside happens on
        // the UI thread.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            // Check available camera FPS ranges
            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            var success = false
            // Reads the auto-exposure FPS ranges of the first camera id; success becomes true only
            // if a 60 to 60 range is listed.
            try {
                val cameraId = cameraManager.cameraIdList[0]
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                val availableFpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)

                success = checkFpsRangeSupport(availableFpsRanges!!)

            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
            val previewBuilder = Preview.Builder()
            // The 60 fps request is added through Camera2 interop only when supported; otherwise
            // the preview keeps its default frame rate.
            if (success) {
                val ext = Camera2Interop.Extender(previewBuilder)
                ext.setCaptureRequestOption(
                    CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    Range(60, 60) // Set desired FPS range
                )
            }
            val preview: Preview = previewBuilder.build()
            preview.setSurfaceProvider(viewFinder.surfaceProvider)

            // Asks for a target of 2,000,000 bit/s at full-HD quality for the recorded file.
            val recorder = Recorder.Builder()
                .setTargetVideoEncodingBitRate(2000000)
                .setQualitySelector(QualitySelector.from(Quality.FHD))
                .build()
            videoCapture = VideoCapture.withOutput(recorder)

            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            try {
                // unbindAll clears any earlier binding before the use cases are tied to this
                // activity's lifecycle, which also releases the camera when the activity is
                // destroyed.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture)

                // The returned Camera supplies the cameraControl used by the zoom and focus
                // handlers below.
                val camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview)

                // setLinearZoom takes values from 0 to 1, so the slider's range has to stay within
                // that.
                zoomSlider.addOnChangeListener { _, value, _ ->
                    camera.cameraControl.setLinearZoom(value)
                }

                // A press starts focus at the touched point and consumes the event, a release
                // calls performClick, and every other action is left unhandled.
                viewFinder.setOnTouchListener { view, motionEvent ->
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Handle focus logic
                            val x = motionEvent.x
                            val y = motionEvent.y
                            val width = view.width
                            val height = view.height

                            val cameraControl = camera.cameraControl
                            focusOnPoint(x, y, width, height, cameraControl)
                            return@setOnTouchListener true
                        }
                        MotionEvent.ACTION_UP -> {
                            view.performClick()
                            return@setOnTouchListener true
                        }
                        else -> return@setOnTouchListener false
                    }
                }
            } catch (exc: Exception) {
                Log.e(TAG, "Use case binding failed", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Compares each listed range with 60 to 60 by equality, so a range such as 30 to 60 does not
     * count. A null array yields false.
     */
    private fun checkFpsRangeSupport(ranges: Array<Range<Int>>?): Boolean {
        val targetRange = Range(60, 60)
        var supported = false
        ranges?.forEach { range ->
            if (range == targetRange) {
                println("Il range di FPS $targetRange è supportato.")
                supported = true
            }
        }
        println("Il range di FPS $targetRange non è supportato.")
        return supported
    }

    private fun focusOnPoint(x: Float, y: Float, width: Int, height: Int, cameraControl: CameraControl) {
        // The factory comes from the preview view, so raw view coordinates map to a point that
        // follows the preview's rotation and crop.
        val factory = viewFinder.meteringPointFactory
        val point = factory.createPoint(x, y)
        try {
            // An autofocus-only action that CameraX cancels after 5 seconds, releasing the chosen
            // focus region.
            val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                .setAutoCancelDuration(5, TimeUnit.SECONDS)
                .build()
            cameraControl.startFocusAndMetering(action)
        } catch (e: CameraInfoUnavailableException) {
            Log.d(TAG, "startFocusAndMetering failed", e)
        }
    }

    /**
     * Starts a recording when none is running and stops it otherwise. The button is disabled at
     * once to block double presses and is re-enabled only by the Start or Finalize events.
     */
    private fun captureVideo() {
        val videoCapture = this.videoCapture ?: return
        videoCaptureButton.isEnabled = false

        val curRecording = recording
        println("curRecording: $curRecording")
        // Stopping clears the field right away, and the Finalize event still arrives afterwards to
        // restore the button and hand off the file.
        if (curRecording != null) {
            curRecording.stop()
            recording = null
            return
        }

        val outputOptions = FileOutputOptions.Builder(videoFile).build()
        // Audio is attached only if the permission is granted at this moment.
        recording = videoCapture.output.prepareRecording(this, outputOptions).apply {
            if (PermissionChecker.checkSelfPermission(this@CameraX, Manifest.permission.RECORD_AUDIO) ==
                PermissionChecker.PERMISSION_GRANTED
            ) {
                withAudioEnabled()
            }
        }
            .start(ContextCompat.getMainExecutor(this)) { recordEvent ->
                when (recordEvent) {
                    is VideoRecordEvent.Start -> {
                        videoCaptureButton.apply {
                            text = getString(R.string.stop_video)
                            isEnabled = true
                        }
                        chronometer.visibility = View.VISIBLE
                        // Setting base to now makes both the chronometer and updateTimer count
                        // from zero.
                        chronometer.base = SystemClock.elapsedRealtime()
                        chronometer.start()
                        videoCaptureButton.handler.post(updateTimer)
                    }
                    is VideoRecordEvent.Finalize -> {
                        // On success the timer stops, and viewVideo opens SaveVideo and finishes
                        // this activity.
                        if (!recordEvent.hasError()) {
                            chronometer.stop()
                            handler.removeCallbacks(updateTimer)
                            val msg = "Video capture succeeded: ${recordEvent.outputResults.outputUri}"
                            viewVideo()
                            Log.d(TAG, msg)
                        } else {
                            // On error the recording is closed and cleared so the next press
                            // starts a new one.
                            recording?.close()
                            recording = null
                            Log.e(TAG, "Video capture ends with error: ${recordEvent.error}")
                        }
                        videoCaptureButton.apply {
                            text = getString(R.string.record)
                            isEnabled = true
                        }
                    }
                }
            }
    }

    /**
     * Passes the file path and name, exercise id and number to SaveVideo. "gallery" is true only
     * for numbers above 51 other than 100, so 52 gives true and 100 gives false. finish() closes
     * this screen so back navigation does not return to it.
     */
    private fun viewVideo() {
        val intent = Intent(this, SaveVideo::class.java)
        intent.putExtra("path", videoFile.path)
        intent.putExtra("gallery", exerciseNumber > 51 && exerciseNumber != 100)
        intent.putExtra("exerciseId", exId)
        intent.putExtra("fileName",videoFile.name)
        intent.putExtra("number",exerciseNumber.toString())
        intent.putExtra("from","record")
        intent.putExtra("from2","plan")
        startActivity(intent)
        finish()
    }

    /**
     * Shuts down the executor and removes the keep-screen-on flag added in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    companion object {
        private const val TAG = "CameraXApp"
    }
}
