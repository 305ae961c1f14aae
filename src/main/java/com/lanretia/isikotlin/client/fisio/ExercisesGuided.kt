/*
 * Walks the user through the shared exercise list one page at a time and times the session. Each
 * page shows the exercise's text and picture, resets the video area to a spinner and a button, and
 * starts a background lookup for the exercise video; each lookup carries its page number and drops
 * its result if the page has changed meanwhile. A chronometer counts seconds on the main looper
 * between play and stop. Pressing next on the last page ends the session: the minutes are rounded
 * up and sent as today's record with a signed key, and a pop-up shows the result before going back
 * to Home.
 */
package com.lanretia.isikotlin.client.fisio

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.client.Home
import com.lanretia.isikotlin.client.video.LanretiaVideoView
import com.lanretia.isikotlin.databinding.ActivityExercisesGuidedBinding
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.squareup.picasso.Picasso
import java.io.File
import java.io.IOException
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * A guided session through the plan's exercises: one exercise at a time (picture, description,
 * its video from the video host), a chronometer, and at the end the minutes done are recorded
 * for today (update_record, cosa=fisioterapia_new).
 */
class ExercisesGuided : AppCompatActivity() {

    private lateinit var binding: ActivityExercisesGuidedBinding
    internal lateinit var videoLayout: LinearLayout
    internal lateinit var progressIndicator: CircularProgressIndicator
    internal lateinit var lookVideoExercise: Button
    /**
     * True only once a playable link for the shown page has been found; playVideo refuses to start
     * otherwise.
     */
    internal var lookVideo = false
    /**
     * While true, playVideo ignores clicks.
     */
    internal var waitCountDownVideo = false
    internal var dialog: AlertDialog? = null
    /**
     * The page shown, kept between 0 and the last exercise by createExercisesPage; the video
     * callbacks compare their own page number against it.
     */
    internal var index = 0
    /**
     * Seconds counted over the whole session; changing page does not reset it.
     */
    private var seconds = 0
    private var running = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Adds a second and posts itself again one second later while running; once running is false
     * it stops reposting, so stop takes effect at the next tick.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (running) {
                seconds++
                showChronometer()
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExercisesGuidedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        videoLayout = binding.videoLayout
        binding.backButtonExercises.setOnClickListener { backToHome() }
        // On the last exercise the next button ends the session instead of moving on.
        binding.nextExercise.setOnClickListener {
            if (index < globalExercises.size - 1) createExercisesPage(index + 1) else exercisesCompleted()
        }
        binding.backExercise.setOnClickListener { if (index > 0) createExercisesPage(index - 1) }
        binding.playChronometer.setOnClickListener {
            if (!running) {
                running = true
                // Any tick still pending from an earlier run is removed first, so a quick
                // stop-then-play never leaves two loops counting.
                handler.removeCallbacks(tick)
                handler.postDelayed(tick, 1000)
            }
        }
        binding.stopChronometer.setOnClickListener { running = false }
        binding.refreshVideoExercise.setOnClickListener { createExercisesPage(index) }
        showChronometer()
        createExercisesPage(0)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        backToHome()
    }

    /**
     * Stopping the loop here keeps the handler from running the tick after the screen is gone.
     */
    override fun onDestroy() {
        running = false
        handler.removeCallbacks(tick)
        super.onDestroy()
    }

    private fun backToHome() {
        running = false
        // Home is started anew after this screen is finished.
        finish()
        startActivity(Intent(this, Home::class.java))
    }

    private fun showChronometer() {
        // Minutes and seconds, two digits each: 125 seconds shows 02:05, and past an hour the
        // minutes keep growing, so 3700 shows 61:40.
        binding.chronometer.text = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** Shows exercise number [i] and looks up its video. */
    internal fun createExercisesPage(i: Int) {
        if (globalExercises.isEmpty()) return
        // An index out of range is clamped, so asking for -1 shows the first exercise.
        index = i.coerceIn(0, globalExercises.size - 1)
        val exercise = globalExercises[index]
        binding.changeExTitle.text = "${getString(R.string.exercise_number)} ${index + 1}"
        binding.exerciseDescription.text = exercise.text
        // The text "null" marks an exercise with no picture, and then no load is started.
        if (exercise.imageUrl != "null") Picasso.get().load(exercise.imageUrl).into(binding.exerciseImage)
        videoLayout.removeAllViews()
        lookVideo = false
        // New views are made for each page, and lookVideo stays false until this page's link
        // arrives.
        progressIndicator = CircularProgressIndicator(this)
        progressIndicator.isIndeterminate = true
        videoLayout.addView(progressIndicator)
        lookVideoExercise = Button(this)
        lookVideoExercise.text = getString(R.string.see_video)
        videoLayout.addView(lookVideoExercise)
        CoroutineScope(Dispatchers.IO).launch { searchVideoExercise(index) }
    }

    /** Second way to the exercise video: its file link from the video API; else no video. */
    internal fun searchVideoRecovery(i: Int) {
        if (i != index) return // the page asked for is no longer shown
        // The video id is the last segment of the video address's path, e.g. a path ending in /abc
        // gives abc; an index past the list gives "null".
        val videoId = if (i < globalExercises.size) URI(globalExercises[i].videoUrl).path.split("/").last() else "null"
        // No id means no video: the spinner is removed and the button disabled without any
        // request.
        if (videoId == "null" || videoId == "") {
            runOnUiThread { videoLayout.removeView(progressIndicator); noVideo() }
            return
        }
        val request = Request.Builder().url("https://api.vimeo.com/videos/$videoId")
            .header("Authorization", "bearer $vimeoAuthToken").build()
        OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()
            .newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Failures for a page no longer shown are ignored; otherwise the button is
                    // disabled and a no-connection message is shown.
                    if (i != index) return
                    runOnUiThread { videoLayout.removeView(progressIndicator); noVideo(); noInternetVideo() }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A reply for a page no longer shown is only closed, which releases its
                    // connection.
                    if (i != index) return response.close()
                    try {
                        // The link is the first entry of the reply's files array; a missing body
                        // or field lands in the catch and disables the button.
                        val link = JSONObject(response.body!!.string()).getJSONArray("files")
                            .getJSONObject(0).getString("link")
                        lookVideo = true
                        runOnUiThread {
                            videoLayout.removeView(progressIndicator)
                            // The button plays only after this listener is set, and the page
                            // number goes along to the player.
                            lookVideoExercise.setOnClickListener { playVideo(link, i) }
                        }
                    } catch (e: Exception) {
                        runOnUiThread { videoLayout.removeView(progressIndicator); noVideo() }
                    }
                }
            })
    }

    private fun playVideo(url: String, i: Int) {
        if (!lookVideo || waitCountDownVideo) return
        val intent = Intent(this, LanretiaVideoView::class.java)
        intent.putExtra("tokenizedUrl", url)
        // The player gets the address and the 1-based exercise number shown to the user; the path
        // extra is the text "null".
        intent.putExtra("exercisePath", "null")
        intent.putExtra("exerciseNumber", (i + 1).toString())
        startActivity(intent)
    }

    internal fun noVideo() {
        lookVideo = false
        lookVideoExercise.isEnabled = false
    }

    internal fun noInternetVideo() {
        Toast.makeText(this, getString(R.string.internet_not_found), Toast.LENGTH_LONG).show()
    }

    /** The file a recorded video of the exercise is saved in. */
    internal fun takeVideoFile(id: String): File {
        // The first six characters of id, zero-padded if shorter, are rearranged as characters
        // 5-6, 3-4, then "20", then 1-2: "240315" gives "15" + "03" + "20" + "24" = 15032024.
        val only = id.padEnd(6, '0').substring(0, 6)
        val date = only.substring(4, 6) + only.substring(2, 4) + "20" + only.substring(0, 2)
        val fileName = globalUser.macchina + "-" + date + "-VIDS" + id + ".mp4"
        return File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), fileName)
    }

    /** End of the session: records today's minutes and says whether that worked. */
    private fun exercisesCompleted() {
        running = false
        // Seconds are rounded up to whole minutes, at least 1: 0 s gives 1, 60 s gives 1, 61 s
        // gives 2.
        val minutesVal = maxOf(1, (seconds + 59) / 60)
        // Padded to two digits for the duration text, so 7 becomes "07" and the duration
        // "00:07:00".
        val minutes = if (minutesVal < 10) "0$minutesVal" else minutesVal.toString()
        val today = Calendar.getInstance().time
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today)
        // The key is the current time in whole seconds, and calcolato is the SHA-1 of that same
        // key text followed by the private token.
        val key = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val url = generateUrlLanretia(
            "update_record",
            "appuser_id" to globalUser.appUserId,
            "valore" to "",
            "ora_1" to SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(today),
            "ora_2" to "00:$minutes:00",
            "giorno" to day,
            "record" to "client_ev_fis_" + SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(today),
            "cosa" to "fisioterapia_new",
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to HashTextTest.sha1(key + globalUser.privateToken),
            "update" to "1"
        )
        // The request runs on an IO coroutine; the callback given to LoadExerciseRequest receives
        // a flag, loaded, and with it true the pop-up shows the minutes, otherwise the
        // no-connection text.
        val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        CoroutineScope(Dispatchers.IO).launch {
            LoadExerciseRequest(client, Request.Builder().url(url).build(), { loaded ->
                val layoutView = layoutInflater.inflate(R.layout.pop_up_exercises_completed, null)
                val text = layoutView.findViewById<TextView>(R.id.exercisesCompletedDescription)
                text.text = if (loaded) "$minutesVal ${getString(R.string.minutes)}" else getString(R.string.internet_not_found)
                // The pop-up cannot be dismissed by tapping outside; its button is the only way
                // out, and it goes back to Home.
                dialog = AlertDialog.Builder(this@ExercisesGuided).setView(layoutView).setCancelable(false).create()
                layoutView.findViewById<Button>(R.id.exercisesCompletedButton).setOnClickListener {
                    dialog?.dismiss()
                    backToHome()
                }
                dialog?.show()
            }, this@ExercisesGuided)()
        }
    }
}
