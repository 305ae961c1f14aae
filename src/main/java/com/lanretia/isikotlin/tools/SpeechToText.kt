/*
 * Records a spoken dictation of the selected patient's measures into an m4a file, sends it for
 * transcription and turns the text into measure names and values. The Start button starts the
 * MediaRecorder and, on the next press, stops it; stopRecording then sends nuovo_accesso and
 * NewAccessCallback carries on, and openAI reads its key from globalParameters, which that request
 * brings up to date. uploadingProgress fills the parallel lists totalMeasures and totalValues,
 * which takeValues turns into query pairs in stringBuilder for makeRequest. Values kept in
 * recordingValues.txt on the device are added before the new ones when takeValues is asked to. The
 * dialog field holds whichever dialog was built last, and that is the one cancelled elsewhere.
 */
package com.lanretia.isikotlin.tools

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.aallam.openai.api.audio.TranscriptionRequest
import com.aallam.openai.api.exception.OpenAIHttpException
import com.aallam.openai.api.exception.OpenAIServerException
import com.aallam.openai.api.file.FileSource
import com.aallam.openai.api.model.ModelId
import com.aallam.openai.client.OpenAI
import com.example.speechtotext.wordsToNumber
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.ActivitySpeechToTextBinding
import com.lanretia.isikotlin.elements.PlayerVisualizerView
import com.lanretia.isikotlin.offlineMode
import com.lanretia.isikotlin.queries.generateUrlLanretia
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.FileSystem
import okio.Path.Companion.toOkioPath

/**
 * Dictation of the selected patient's measures: the operator records them, the recording is
 * transcribed (OpenAI), the measures said are read from the text with wordsToNumber and, once
 * reviewed in MyBottomSheetDialogFragment, sent with dati_vocali (or kept on the device).
 */
class SpeechToText : AppCompatActivity() {
    lateinit var binding: ActivitySpeechToTextBinding
    lateinit var dialog: AlertDialog
    private lateinit var dialogBuilder: AlertDialog.Builder

    /**
     * Parallel lists: the measure at index i has its value at index i, and uploadingProgress keeps
     * them the same length.
     */
    val totalMeasures: MutableList<String> = arrayListOf()
    val totalValues: MutableList<String> = arrayListOf()
    // The measures a dictation can hold, by their name in the query; each is said as its words
    // ("peso_kg" as "peso", "atr_toracica" as "atr toracica").
    val listOfQueryMeasures = listOf(
        "peso_kg", "altezza_cm", "atr_toracica", "atr_toracolombare", "atr_lombare", "gibbo_toracico",
        "gibbo_lombare", "freccia_cervicale_cm", "freccia_lombare_cm", "ischio_crurali_normali"
    )
    /**
     * Filled by takeValues with "&measure=value" pairs.
     */
    val stringBuilder = StringBuilder()
    /**
     * The full transcription, kept apart from the parsed measures.
     */
    val completeText = StringBuilder()

    private lateinit var audioFile: File
    /**
     * Non-null only while a recording is running or paused; the Start button uses this to choose
     * between starting and stopping.
     */
    private var recorder: MediaRecorder? = null
    private var paused = false
    /**
     * Milliseconds recorded, counted by tick rather than read from a clock, so paused time is left
     * out.
     */
    private var elapsed = 0L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs every 100 ms on the main looper from startRecording until it is removed; it keeps
     * rescheduling itself while paused, so resuming needs no new post.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (!paused) {
                elapsed += 100
                // maxAmplitude returns the peak since the previous call, so each waveform sample
                // is the loudest point of the last 100 ms; with no recorder it adds 0.
                binding.waveformView.addAmp(recorder?.maxAmplitude?.toFloat() ?: 0f)
                // Minutes are not wrapped: 75300 ms gives 1 minute and 75 % 60 = 15 seconds, shown
                // as "01:15", and an hour shows as "60:00".
                binding.timerText.text = String.format("%02d:%02d", elapsed / 60000, elapsed / 1000 % 60)
            }
            handler.postDelayed(this, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpeechToTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Every dictation uses the same file name in the app's music folder, so there is only one
        // recording file at a time.
        audioFile = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "dettatura.m4a")

        binding.titleSpeech.text = globalPatient.nameSurname
        binding.timerText.text = "00:00"
        binding.btnStart.text = getString(R.string.start_dictation)
        binding.stopMicText.text = getString(R.string.pause_dictation)
        binding.backSpeech.setImageResource(R.drawable.blue_arrow_back)
        binding.deleteImage.setImageResource(R.drawable.plan_delete)
        // Pause and delete appear only once a recording has started.
        binding.stopResumeMic.visibility = View.GONE
        binding.deleteMic.visibility = View.GONE

        binding.backSpeech.setOnClickListener { finish() }
        binding.btnStart.setOnClickListener {
            if (recorder == null) startRecording() else stopRecording()
        }
        binding.stopResumeMic.setOnClickListener {
            // Besides the recorder, paused also freezes tick's timer and waveform.
            if (paused) recorder?.resume() else recorder?.pause()
            paused = !paused
            binding.stopMicText.text = getString(if (paused) R.string.resume_dictation else R.string.pause_dictation)
        }
        binding.deleteMic.setOnClickListener {
            // Discards the recording: the tick stops first, the recorder is stopped, released and
            // cleared so the next Start press begins anew, then the file, timer and buttons are
            // reset.
            handler.removeCallbacks(tick)
            recorder?.stop()
            recorder?.release()
            recorder = null
            audioFile.delete()
            elapsed = 0
            paused = false
            binding.timerText.text = "00:00"
            binding.btnStart.text = getString(R.string.start_dictation)
            binding.stopResumeMic.visibility = View.GONE
            binding.deleteMic.visibility = View.GONE
        }
    }

    private fun startRecording() {
        // Without the microphone permission the request is made and this press records nothing;
        // Start has to be pressed again once it is granted.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }
        // The no-argument MediaRecorder constructor is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        recorder = MediaRecorder().apply {
            // MediaRecorder needs this order: source, then output format, then encoder and file,
            // then prepare before start; out of order it throws IllegalStateException.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(audioFile.absolutePath)
            prepare()
            start()
        }
        handler.post(tick)
        binding.btnStart.text = getString(R.string.send_dictation)
        binding.stopResumeMic.visibility = View.VISIBLE
        binding.deleteMic.visibility = View.VISIBLE
    }

    /** Ends the recording and has it transcribed, after nuovo_accesso has brought the parameters (the key) up to date. */
    private fun stopRecording() {
        // The timer stops before the recorder, and recorder is set to null so a later Start press
        // would begin a new recording.
        handler.removeCallbacks(tick)
        recorder?.stop()
        recorder?.release()
        recorder = null
        loading()
        // Same signature as the app's other calls: the seconds as Double text, and the SHA-1 of
        // that text followed by the private token.
        val chiave = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val url = generateUrlLanretia(
            "nuovo_accesso",
            "appuser_id" to globalUser.appUserId,
            "versione" to "4.1.79",
            "sistema" to "Android",
            "id_dispositivo" to Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
            "pubblico" to globalUser.publicToken,
            "chiave" to chiave,
            "calcolato" to HashTextTest.sha1(chiave + globalUser.privateToken)
        )
        // A fresh client with OkHttp's default settings; NewAccessCallback receives the activity
        // to carry on once the reply arrives.
        OkHttpClient().newCall(Request.Builder().url(url).build()).enqueue(NewAccessCallback(this))
    }

    /**
     * Compares the value's text with "1": the Int 1 and the string "1" give true, while null
     * ("null"), 1.0 ("1.0") or "0" give false.
     */
    fun parameterOn(value: Any?): Boolean = value.toString() == "1"

    /** Sends the recording to OpenAI's transcription; its text goes on to uploadingProgress. */
    suspend fun openAI() {
        try {
            // The key comes from the parameters brought up to date by the preceding nuovo_accesso
            // call.
            val openAI = OpenAI(token = globalParameters.operatore_openai_key)
            // language "it" tells the model to expect Italian, the language of the measure words
            // matched later.
            val transcription = openAI.transcription(
                TranscriptionRequest(
                    audio = FileSource(audioFile.toOkioPath(), FileSystem.SYSTEM),
                    model = ModelId("whisper-1"),
                    language = "it"
                )
            )
            // The result goes back to the main thread, since what follows updates dialogs.
            withContext(Dispatchers.Main) { uploadTranscriptionProgress(transcription) }
        } catch (e: OpenAIHttpException) {
            println("openAI http: $e")
            withContext(Dispatchers.Main) { openAiHttpFailure() }
        } catch (e: OpenAIServerException) {
            println("openAI server: $e")
            withContext(Dispatchers.Main) { openAiServerFailure() }
        } catch (e: Exception) {
            println("openAI: $e")
            withContext(Dispatchers.Main) { openAiOtherFailure() }
        }
    }

    /**
     * Reads the measures from the transcribed text: each measure's words start it, and the words up
     * to the next measure are its value (wordsToNumber; "null" when they are not a number).
     */
    fun uploadingProgress(text: String) {
        // The text and both lists are cleared first, so transcribing again replaces the previous
        // result instead of adding to it.
        completeText.clear()
        completeText.append(text)
        totalMeasures.clear()
        totalValues.clear()
        // Lowercased words with punctuation trimmed from their ends: "Peso 60, altezza 1,5." gives
        // peso, 60, altezza, 1,5, since a comma inside a number stays.
        val words = text.lowercase().split(Regex("\\s+")).map { it.trim('.', ',', ';', ':', '!', '?') }.filter { it.isNotEmpty() }
        val valueWords = mutableListOf<String>()
        // Closes the value of the last measure found. It adds only when that measure has no value
        // yet, so words before the first measure are dropped and the two lists stay the same
        // length.
        fun addValue() {
            if (totalMeasures.size > totalValues.size) {
                val value = valueWords.joinToString(" ")
                // No words gives "", as for a measure at the end or two measures in a row;
                // otherwise wordsToNumber decides, and if it returns null the words are read as a
                // Double with commas as dots ("1,5" gives 1.5), and if that fails too the value is
                // the text "null".
                totalValues.add(if (value.isEmpty()) "" else (wordsToNumber(value) ?: value.replace(",", ".").toDoubleOrNull()).toString())
            }
            valueWords.clear()
        }
        var i = 0
        while (i < words.size) {
            // Measures are tried in list order and match only when all their words come next; near
            // the end take returns fewer words, so nothing matches. For "altezza 1,5",
            // spoken("altezza_cm") is [altezza], equal to the next one word.
            val measure = listOfQueryMeasures.firstOrNull { spoken(it) == words.drop(i).take(spoken(it).size) }
            if (measure != null) {
                addValue()
                totalMeasures.add(measure)
                // The measure's words are skipped, so "atr toracica" advances i by 2.
                i += spoken(measure).size
            } else {
                valueWords.add(words[i])
                i++
            }
        }
        // Closes the value of the last measure, which no later measure closed.
        addValue()
        dialog.cancel()
        // The sheet is told whether it may send now; in offline mode it gets false.
        MyBottomSheetDialogFragment(!offlineMode).show(supportFragmentManager, "measures")
    }

    /**
     * The unit suffix is dropped and the rest split on underscores: "freccia_cervicale_cm" is said
     * as freccia cervicale, "ischio_crurali_normali" as three words.
     */
    private fun spoken(measure: String) = measure.removeSuffix("_kg").removeSuffix("_cm").split("_")

    /** The measures as query pairs "&measure=value", after those kept on the device when [withLocal]. */
    fun takeValues(withLocal: Boolean) {
        // The local file already holds pairs in the same "&name=value" form, so it goes in as it
        // is, before the new pairs.
        val local = File(File(getExternalFilesDir(null), "user"), "recordingValues.txt")
        if (withLocal && local.exists()) stringBuilder.append(local.readText())
        // Indices come from totalMeasures; measures [peso_kg, altezza_cm] with values ["60.0", ""]
        // append "&peso_kg=60.0&altezza_cm=".
        for (i in totalMeasures.indices) {
            stringBuilder.append("&${totalMeasures[i]}=${totalValues[i]}")
        }
    }

    fun deleteLocalValues() {
        // Deleting a file that is not there just returns false.
        File(File(getExternalFilesDir(null), "user"), "recordingValues.txt").delete()
    }

    fun makeRequest(url: String) {
        // The callback receives the url as well as the activity.
        OkHttpClient().newCall(Request.Builder().url(url).build()).enqueue(MakeRequestCallback(this, url))
    }

    fun loading() {
        dialogBuilder = AlertDialog.Builder(this)
        val dialogView: View = layoutInflater.inflate(R.layout.pop_up_loading_speech_to_text, null)
        dialogView.findViewById<TextView>(R.id.scanning_text).text = getString(R.string.transcribing)
        dialogView.findViewById<TextView>(R.id.uploading_text).text = getString(R.string.uploading)
        // Both check marks start hidden.
        dialogView.findViewById<ImageView>(R.id.ok_scanning).visibility = View.GONE
        dialogView.findViewById<ImageView>(R.id.ok_uploading).visibility = View.GONE
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        // Not cancellable, so back or a tap outside cannot close it while the work runs;
        // uploadingProgress closes it through the dialog field.
        dialog.setCancelable(false)
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** The values kept on the device (no connection), listed; they go with the next dictation sent. */
    fun saveLocalValuesDialog() {
        dialogBuilder = AlertDialog.Builder(this)
        val dialogView: View = layoutInflater.inflate(R.layout.pop_up_local_values, null)
        dialogView.findViewById<TextView>(R.id.completeSpeechText).text = getString(R.string.values_saved_on_device)
        val measureLayout = dialogView.findViewById<LinearLayout>(R.id.measureLayout)
        val valuesLayout = dialogView.findViewById<LinearLayout>(R.id.valuesLayout)
        // readText needs the file to exist. Splitting "&peso_kg=60.0&altezza_cm=" on & gives an
        // empty first part, which the = filter drops, then one row per pair: the name before the
        // first =, the value after it (empty here).
        for (pair in File(File(getExternalFilesDir(null), "user"), "recordingValues.txt").readText().split("&").filter { it.contains("=") }) {
            measureLayout.addView(TextView(this).apply { text = pair.substringBefore("=") })
            valuesLayout.addView(TextView(this).apply { text = pair.substringAfter("=") })
        }
        val ok = dialogView.findViewById<AppCompatButton>(R.id.exitCompleteSpeech)
        ok.text = getString(R.string.ok)
        // OK closes the dialog and the whole dictation screen.
        ok.setOnClickListener {
            dialog.cancel()
            finish()
        }
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** The transcription or the sending failed: the recording can be listened to and transcribed again. */
    fun errorDialog() {
        dialogBuilder = AlertDialog.Builder(this)
        val dialogView: View = layoutInflater.inflate(R.layout.pop_up_speech_to_text_error, null)
        dialogView.findViewById<TextView>(R.id.transcriptionErrorText).text = getString(R.string.transcription_error)
        val listen = dialogView.findViewById<AppCompatButton>(R.id.listenAudio)
        val again = dialogView.findViewById<AppCompatButton>(R.id.transcriptAgain)
        val cancel = dialogView.findViewById<TextView>(R.id.cancelTranscription)
        val playLayout = dialogView.findViewById<LinearLayout>(R.id.playAudioLayout)
        val playPause = dialogView.findViewById<ImageView>(R.id.playPauseAudio)
        val visualizer = dialogView.findViewById<PlayerVisualizerView>(R.id.playerVisualizerView)
        listen.text = getString(R.string.listen_recording)
        again.text = getString(R.string.transcribe_again)
        cancel.text = getString(R.string.cancel)
        playLayout.visibility = View.GONE
        // Stays null until Listen is pressed, so Pause does nothing before then.
        var player: MediaPlayer? = null
        listen.setOnClickListener {
            playLayout.visibility = View.VISIBLE
            player = MediaPlayer().apply {
                setDataSource(audioFile.absolutePath)
                prepare()
                start()
            }
            // The playback runnable shares the activity's handler, which is why Again and Cancel
            // clear all of its callbacks.
            handler.post(PlaybackProgressRunnable(player!!, visualizer, handler))
        }
        playPause.setOnClickListener {
            player?.let { if (it.isPlaying) it.pause() else it.start() }
        }
        again.setOnClickListener {
            // Stops the playback updates and frees the player before the loading dialog replaces
            // this one and the transcription is retried off the main thread.
            handler.removeCallbacksAndMessages(null)
            player?.release()
            dialog.cancel()
            loading()
            CoroutineScope(Dispatchers.IO).launch { errorDialogOpenAi() }
        }
        cancel.setOnClickListener {
            // Cancel keeps the recording file; only the playback and the dialog end.
            handler.removeCallbacksAndMessages(null)
            player?.release()
            dialog.cancel()
        }
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroy() {
        // Drops tick and any playback updates so none runs after the activity is gone; a recorder
        // still open is released.
        handler.removeCallbacksAndMessages(null)
        recorder?.release()
        super.onDestroy()
    }
}
