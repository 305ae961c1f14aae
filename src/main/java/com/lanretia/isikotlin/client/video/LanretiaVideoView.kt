/*
 * Plays an exercise video chosen from three sources in order: a local file path, then a content or
 * file URI, and otherwise a tokenized URL. A URL is first downloaded into the app's external
 * downloads directory as video.mp4 while a progress dialog shows. When the download completes, the
 * dialog closes and the file plays through the same playVideo path as local sources. onDestroy
 * cancels any running download, deletes that file and closes the dialog. The back button either
 * just closes the screen or, for exercise 200, reopens CorsetMeasurementsPage with the extras it
 * was given.
 */
package com.lanretia.isikotlin.client.video

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityVideoViewBinding
import com.lanretia.isikotlin.queries.variableSelfCorrection
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.tools.orderCorset.CorsetMeasurementsPage
import java.io.File

class LanretiaVideoView : AppCompatActivity() {
    private lateinit var binding: ActivityVideoViewBinding
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Assigned in onCreate and replaced by the progress dialog in the download branch; the cancel
     * button and onDownloadComplete close whichever instance the field holds at that moment.
     */
    private lateinit var dialog: AlertDialog
    /**
     * Set only when the download branch runs; while it is null, onDestroy has no download to
     * cancel.
     */
    private var downloadId: Int? = null

    override fun onDestroy() {
        super.onDestroy()
        downloadId?.let { PRDownloader.cancel(it) }

        // Directory and name must match those passed to PRDownloader in downloadVideoWithProgress,
        // or the downloaded copy would outlive the activity.
        val videoFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video.mp4")
        if (videoFile.exists()) {
            videoFile.delete()
        }
        println("deleting video...")
        // If onCreate threw before the dialog was built, for example on a missing or non-numeric
        // exerciseNumber extra, this check avoids an UninitializedPropertyAccessException.
        if (::dialog.isInitialized && dialog.isShowing)
            dialog.cancel()
        println("cancel dialog")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoViewBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The template turns a missing extra into the text "null", which then fails both the file
        // and URI checks.
        val videoUri = "${intent.getStringExtra("videoUri")}"
        // Required extra: if it is missing, this throws NullPointerException, and if it is not
        // numeric, NumberFormatException.
        val exerciseNumber = intent.getStringExtra("exerciseNumber")!!.toInt()
        // toString on a missing extra also yields "null", which normally fails the file check and
        // lets the URI check run.
        val videoPath = intent.getStringExtra("exercisePath").toString()
        val numberY = intent.getStringExtra("number")
        val orderCorsetMessage = intent.getStringExtra("first")
        val review = intent.getStringExtra("review")
        val reviewBraceId = "${intent.getStringExtra("braceId")}"
        val reviewBraceName = "${intent.getStringExtra("braceName")}"

        dialogBuilder = AlertDialog.Builder(this)
        val customLayout =
            LayoutInflater.from(this).inflate(R.layout.downloading_video, null)
        dialogBuilder.setView(customLayout)
        dialogBuilder.setCancelable(false)
        // Gives the field a dialog on every path before any branch runs, so the isShowing checks
        // elsewhere always have an instance; the download branch swaps in its own.
        dialog = dialogBuilder.create()

        var videoUrl = "${intent.getStringExtra("tokenizedUrl")}"

        // A missing extra becomes the string "null"; fall back to the self-correction URL
        videoUrl = if (videoUrl == "null") {
            variableSelfCorrection.tokenizedUrlSelfCorrection.toString()
        } else {
            videoUrl
        }

        println("tokenizedUrl videoView: $videoUrl")

        // 200 and 100 pick fixed titles; any other value such as 3 shows the exercise_number text
        // followed by " 3".
        binding.titleVideo.text = when (exerciseNumber) {
            200 -> getString(R.string.video_tutorial)
            100 -> getString(R.string.selfcorrection)
            else -> "${getString(R.string.exercise_number)} $exerciseNumber"
        }

        var decodedVideoUri = videoUri
        // Replaces every "video:" with "video%3A", so ".../video:42" becomes ".../video%3A42"
        // before parsing and validation.
        if (videoUri.contains("video:")) decodedVideoUri = videoUri.replace("video:", "video%3A")

        // onCreate already runs on the UI thread, so this block executes immediately rather than
        // being queued.
        runOnUiThread {
            binding.exerciseVideoView.setBackgroundColor(Color.TRANSPARENT)

            println("isFilePathValid(path): ${isFilePathValid(videoPath)}\nisUriPathValid(uriString): ${isUriPathValid(decodedVideoUri)}\nurl: $videoUrl")

            // A valid file path wins over a URI, and the download only runs when both checks fail.
            if (isFilePathValid(videoPath)) {
                println("setVideoPath($videoPath)")
                binding.exerciseVideoView.setVideoPath(videoPath)
                playVideo()
            } else if (isUriPathValid(decodedVideoUri)) {
                println("setVideoURI($decodedVideoUri)")
                val uri = Uri.parse(decodedVideoUri)
                binding.exerciseVideoView.setVideoURI(uri)
                playVideo()
            } else {
                println("setVideoURL($videoUrl)")

                // Builds a fresh dialog whose spinner is created in code and added to the layout's
                // progressLayout container.
                dialogBuilder = AlertDialog.Builder(this)
                val customLayout =
                    LayoutInflater.from(this).inflate(R.layout.downloading_video, null)
                val downloadingText = customLayout.findViewById<TextView>(R.id.progressDownload)
                val cancelDownload = customLayout.findViewById<TextView>(R.id.cancelDownloadVideo)
                val progressLayout = customLayout.findViewById<LinearLayout>(R.id.progressLayout)
                val cpi = CircularProgressIndicator(this)
                cpi.setIndicatorColor(ContextCompat.getColor(this, R.color.blue_lanretia))
                cpi.isIndeterminate = true
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp.gravity = Gravity.CENTER
                cpi.layoutParams = lp
                progressLayout.addView(cpi)
                // Assigning textSize sets the size in scaled pixels, here 20 divided by the shared
                // scale value.
                downloadingText.textSize = 20 / scale

                // Finishing here also triggers onDestroy, which cancels the download through
                // downloadId and deletes any partial file.
                cancelDownload.setOnClickListener {
                    if (dialog.isShowing)
                        dialog.cancel()
                    finish()
                }

                dialogBuilder.setView(customLayout)
                dialogBuilder.setCancelable(false)
                dialog = dialogBuilder.create()
                dialog.show()
                // The window exists once show() has run, and a transparent background leaves only
                // the custom layout visible.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // Fills the {perc} placeholder with 0 until the first progress callback replaces
                // it.
                downloadingText.text = getString(R.string.downloading_video).replace("{perc}", 0.toString())
                downloadVideoWithProgress(videoUrl, downloadingText)
            }
        }

        binding.backExercise.setOnClickListener {
            // The "first" extra takes precedence over the exercise number, so no page is opened in
            // that case.
            if (orderCorsetMessage == "first") {
                finish()
            } else if (exerciseNumber == 200){
                val intent = Intent(this, CorsetMeasurementsPage::class.java)
                intent.putExtra("message", "video")
                intent.putExtra("number", numberY)
                intent.putExtra("review", review)
                if (review == "true") {
                    intent.putExtra("braceId", reviewBraceId)
                    intent.putExtra("braceName", reviewBraceName)
                }
                println("number: $numberY")
                finish()
                startActivity(intent)
            } else {
                finish()
            }
        }
    }

    private fun playVideo() {
        // Playback and controller setup wait until the media is prepared, so every source path
        // goes through this listener.
        binding.exerciseVideoView.setOnPreparedListener { mp ->
            try {
                mp.isLooping = false
                binding.exerciseVideoView.requestFocus()
                binding.exerciseVideoView.start()

                val controller = MediaController(this)
                binding.exerciseVideoView.setMediaController(controller)
                controller.setAnchorView(binding.exerciseVideoView)

                // Hides the controller when the activity is destroyed so it is not left attached
                // to a finished window.
                lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        controller.hide()
                    }
                })
            } catch (e: Exception) {
                // Setup errors are only logged and the activity stays open without playback.
                println("Errore nel media player: $e")
            }
        }
    }

    private fun isFilePathValid(input: String): Boolean {
        val file = File(input)
        // isFile rejects directories that exist at the path.
        return file.exists() && file.isFile
    }

    private fun isUriPathValid(input: String): Boolean {
        return try {
            val uri = Uri.parse(input)

            // A content URI counts as valid only if a stream actually opens; use closes it, and a
            // null stream gives false.
            when (uri.scheme) {
                "content" -> contentResolver.openInputStream(uri)?.use { true } ?: false
                "file" -> uri.path?.let { path ->
                    if (path.isBlank()) return false
                    File(path).let { it.exists() && it.isFile }
                } ?: false

                else -> false
            }
        } catch (e: Exception) {
            // Failures while opening or parsing, such as a permission or not-found exception,
            // count as invalid.
            false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun downloadVideoWithProgress(videoUrl: String, downloadingText: TextView) {
        // The returned id is kept so onDestroy can cancel the transfer.
        downloadId = PRDownloader
            .download(
                videoUrl,
                getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString(),
                "video.mp4"
            )
            .build()
            .setOnStartOrResumeListener {
                println("[DOWNLOAD] start")
            }
            .setOnPauseListener {
            }
            .setOnCancelListener {
            }
            .setOnProgressListener { progress ->
                val progressPercent = progress.currentBytes.toFloat() / progress.totalBytes * 100.0
                val progressString = progressPercent.toInt().toString()
                downloadingText.text = getString(R.string.downloading_video).replace("{perc}", progressString)
            }
            .start(object : OnDownloadListener {
                // Plays the same file that onDestroy deletes, so the downloaded copy lasts only as
                // long as this activity.
                override fun onDownloadComplete() {
                    if (dialog.isShowing)
                        dialog.cancel()
                    println("[DOWNLOAD] complete")
                    println("path: ${File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video.mp4").path}")

                    val videoPath = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video.mp4").path
                    binding.exerciseVideoView.setVideoPath(videoPath)
                    playVideo()
                }

                override fun onError(error: Error) {
                    println("[DOWNLOAD] error : $error")
                    // Finishing leads to onDestroy, which removes whatever part of video.mp4 was
                    // written.
                    runOnUiThread { finish() }
                }
            })
        // Logged as soon as start returns, because the download continues asynchronously.
        println("[DOWNLOAD] called")
    }
}
