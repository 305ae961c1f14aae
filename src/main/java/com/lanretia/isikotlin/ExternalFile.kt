/*
 * An activity that takes a shared file and attaches it to a patient record through signed HTTP
 * requests. In the operator flow the search button calls startFindPatient. findPatientOpenHTTP
 * queries by surname, and catchPatient fills globalFindPatient and shows one card per patient. A
 * card either lists the patient's exercises for a video or hands the file to PhotoId. With a uri,
 * the search is skipped and the user's own exercises are listed at once. Picking an exercise calls
 * uploadToLanretia, which records the video and, on success, continues in
 * uploadToLanretiaResponse.
 */
package com.lanretia.isikotlin

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.classes.Exercises
import com.lanretia.isikotlin.classes.FindPatient
import com.lanretia.isikotlin.classes.globalFindPatient
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.databinding.ActivityExternalFileBinding
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.tools.PhotoId
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * The screen a file shared into the app opens (MainActivity.handleExternalFile). An operator's file
 * (externalFilePath, typeFile) is for a patient found by surname: a video goes to one of the
 * patient's exercises, any other file to the patient's documents (PhotoId). A patient's video (uri)
 * goes to one of the patient's own exercises.
 */
class ExternalFile : AppCompatActivity() {
    lateinit var binding: ActivityExternalFileBinding
    /**
     * This comes from the "externalFilePath" extra. When it is set, uploadToLanretia uses it in
     * preference to uri.
     */
    var externalPath: String? = null
    var typeFile: String? = null
    /**
     * A non-null value selects the patient flow in onCreate. Its path is the fallback file for the
     * upload.
     */
    var uri: String? = null
    /**
     * The result handlers shown here close the dialog through dialog?.cancel(), since it cannot be
     * dismissed by the user.
     */
    var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExternalFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        externalPath = intent.getStringExtra("externalFilePath")
        typeFile = intent.getStringExtra("typeFile")
        uri = intent.getStringExtra("uri")

        binding.whichPatientIdEditText.textSize = 20f / scale
        binding.whichPatientIdText.textSize = 20f / scale
        binding.whichPatientIdSearchButton.setImageResource(if (deviceNight) R.drawable.white_search else R.drawable.search_blue)
        if (uri != null) {
            // a patient's own video: no search, straight to the patient's exercises
            binding.whichPatientIdText.text = getString(R.string.load_video)
            binding.whichPatientIdEditText.visibility = View.GONE
            binding.whichPatientIdSearchButton.visibility = View.GONE
            exercisesOpenHTTP()
        } else {
            binding.whichPatientIdText.text = getString(R.string.search_patient)
            binding.whichPatientIdSearchButton.setOnClickListener {
                // A blank surname does nothing. Otherwise the search runs in a coroutine on
                // Dispatchers.IO, off the main thread.
                if (binding.whichPatientIdEditText.text.toString() != "") {
                    CoroutineScope(Dispatchers.IO).launch { startFindPatient(this@ExternalFile) }
                }
            }
        }
    }

    fun loading() {
        // The dialog is built and shown on the UI thread, so loading can be called from any
        // thread.
        runOnUiThread {
            dialog = AlertDialog.Builder(this).setView(layoutInflater.inflate(R.layout.pop_up_loading, null))
                .setCancelable(false).create()
            dialog?.show()
        }
    }

    suspend fun findPatientOpenHTTP() {
        // Cleared first so a new search does not append to the results of the previous one.
        globalFindPatient.clear()
        // The key is the current time in whole seconds, formatted from a Double. The request sends
        // it as "chiave", and "calcolato" carries HashTextTest.sha1 of the key followed by the
        // private token.
        val key = Math.floor(System.currentTimeMillis() / 1000.0).toString()
        val url = generateUrlLanretia(
            "cerca_paziente",
            "appuser_id" to globalUser.appUserId,
            "cognome" to utf8(binding.whichPatientIdEditText.text.toString()),
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to HashTextTest.sha1(key + globalUser.privateToken)
        )
        println("passed with url: $url")
        // A new client is built for each request and allows only the COMPATIBLE_TLS spec, so the
        // URL must be https; OkHttp refuses plain http without a cleartext spec. The callbacks run
        // on an OkHttp worker thread.
        OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
            .newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val json = response.body?.string()?.let { getJsonFromString(it) }
                    // Success is a text match on the parsed JSON's string form. A missing body
                    // leaves json null, whose string "null" fails the match and takes the
                    // not-found branch.
                    if (json.toString().contains("\"code\":\"Ok\"")) {
                        try {
                            CoroutineScope(Dispatchers.IO).launch { findPatientOnResponseCatch(this@ExternalFile, json) }
                        } catch (e: Exception) {
                            CoroutineScope(Dispatchers.IO).launch { findPatientOnResponseNotFound(this@ExternalFile) }
                        }
                    } else {
                        println("Failed to search patients")
                        CoroutineScope(Dispatchers.IO).launch { findPatientOnResponseNotFoundAgain(this@ExternalFile) }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    println("Failed to execute request to search patients")
                    CoroutineScope(Dispatchers.IO).launch { findPatientOnFailureNotFound(this@ExternalFile) }
                }
            })
    }

    /**
     * Switches to Main because it replaces views. catchPatient calls it when no patient was
     * parsed.
     */
    suspend fun internetNotFound() = withContext(Dispatchers.Main) {
        dialog?.cancel()
        binding.whichPatientLinearLayout.removeAllViews()
        val noPatient = TextView(this@ExternalFile)
        noPatient.textSize = 12f / scale
        noPatient.gravity = Gravity.CENTER
        noPatient.text = getString(R.string.no_search_patient)
        noPatient.setTextColor(ContextCompat.getColor(this@ExternalFile, R.color.hint_text_color))
        binding.whichPatientLinearLayout.addView(noPatient)
    }

    suspend fun catchPatient(bodyInfo: String) {
        // The patients are under keys "0" to "n-1" once the status pair is taken out.
        val objectRes = JSONObject(bodyInfo.replace("\"code\":\"Ok\",", ""))
        val mapper = ObjectMapper()
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
        for (i in 0 until objectRes.length()) {
            // Each patient object is re-serialised and read into a map. A missing field then
            // becomes the text "null" through toString.
            val map = mapper.readValue(objectRes[i.toString()].toString(), CatchPatientMapTypeReference())
            globalFindPatient.add(FindPatient(map["id"].toString(), map["cognome"].toString(), map["nome"].toString(),
                map["citta"].toString(), map["datanascita"].toString(), "", map["lingua"].toString()))
        }
        // When patients are found, the loading dialog is closed on Main and the earlier contents
        // are replaced with one card per patient.
        if (globalFindPatient.isEmpty()) internetNotFound() else withContext(Dispatchers.Main) {
            dialog?.cancel()
            binding.whichPatientLinearLayout.removeAllViews()
            for (patient in globalFindPatient) binding.whichPatientLinearLayout.addView(patientCard(patient))
        }
    }

    private fun patientCard(patient: FindPatient): View {
        val card = MaterialCardView(this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // LayoutParams margins, like the padding below, are in pixels, not dp.
        params.setMargins(10, 15, 10, 0)
        card.layoutParams = params
        card.radius = 15f
        val name = TextView(this)
        name.textSize = 20f / scale
        name.setPadding(30, 20, 30, 20)
        name.setTextColor(ContextCompat.getColor(this, R.color.blue_lanretia))
        name.text = "${patient.surname} ${patient.name}\n${getString(R.string.from)} ${patient.city}"
        card.addView(name)
        card.setOnClickListener {
            // These globalPatient fields are read by exercisesOpenHTTP and uploadToLanretia when
            // operator is true.
            globalPatient.comunePersonId = patient.id
            globalPatient.nameSurname = "${patient.surname} ${patient.name}"
            // The comparison is exact, so only these lower-case extensions count as video.
            // Anything else, including null or "MP4", goes to PhotoId.
            if (typeFile in listOf("mov", "avi", "wmv", "mp4", "mpg")) exercisesOpenHTTP()
            else {
                // documents and pictures are saved among the patient's documents
                val intent = Intent(this, PhotoId::class.java)
                intent.putExtra("externalFilePath", externalPath)
                intent.putExtra("typeFile", typeFile)
                // This screen is finished before PhotoId starts, so going back from PhotoId does
                // not return to the search.
                finish()
                startActivity(intent)
            }
        }
        return card
    }

    /** The exercises of the patient's plan (the chosen patient's for an operator), to pick the one the video is of. */
    private fun exercisesOpenHTTP() {
        loading()
        val key = Math.floor(System.currentTimeMillis() / 1000.0).toString()
        val url = generateUrlLanretia(
            "esercizi_video",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to if (operator) globalPatient.comunePersonId else null,
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to HashTextTest.sha1(key + globalUser.privateToken)
        )
        println("passed with url: $url")
        OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
            .newCall(Request.Builder().url(url).build())
            .enqueue(ExercisesOpenHttpCallback({ list -> runOnUiThread { showExercises(list) } }, mutableListOf()))
    }

    private fun showExercises(list: List<Exercises>) {
        dialog?.cancel()
        binding.whichPatientLinearLayout.removeAllViews()
        if (list.isEmpty()) {
            val noPlan = TextView(this)
            noPlan.text = getString(R.string.no_plan_exercises)
            binding.whichPatientLinearLayout.addView(noPlan)
            return
        }
        // Inflating with a root attaches the pop-up to the layout and returns that root, so the
        // lookups below search inside whichPatientLinearLayout.
        val popUp = layoutInflater.inflate(R.layout.pop_up_external_video_exercise, binding.whichPatientLinearLayout)
        val exercises = popUp.findViewById<LinearLayout>(R.id.exercisesVideos)
        val text = popUp.findViewById<TextView>(R.id.loadVideoText)
        popUp.findViewById<TextView>(R.id.loadExternalVideo).text = getString(R.string.load_video_now)
        for ((i, exercise) in list.withIndex()) {
            // The row and its button take the exercise index as id, as in the plan, where the
            // uploader finds the row again when the video is in.
            val row = LinearLayout(this)
            row.id = i
            row.orientation = LinearLayout.VERTICAL
            val button = Button(this)
            button.id = i
            button.text = "${exercise.number}. ${exercise.text}"
            // i and exercise are captured per iteration, so each button uploads for its own
            // exercise.
            button.setOnClickListener { uploadToLanretia(text, i, exercise) }
            row.addView(button)
            row.addView(View(this))
            exercises.addView(row)
        }
    }

    /** Records the video for the exercise on the clinic's server, then sends the file over FTP. */
    private fun uploadToLanretia(text: TextView, index: Int, exercise: Exercises) {
        // The operator's path takes precedence; otherwise the path of the patient flow's uri is
        // used. With both absent, the !! throws.
        val fileToUpload = File(externalPath ?: Uri.parse(uri).path!!)
        // The progress text starts by replacing the {perc} placeholder with 0.
        text.text = getString(R.string.uploading_video).replace("{perc}", "0")
        loading()
        val key = Math.floor(System.currentTimeMillis() / 1000.0).toString()
        // The record stores the file name in "valore" and its path in "testo". It also sends
        // today's date as yyyy-MM-dd in the device locale, a fixed time of "00:00:01" and a record
        // name such as "video_42" for exercise id 42.
        val url = generateUrlLanretia(
            "update_record",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to if (operator) globalPatient.comunePersonId else globalUser.comunePersonId,
            "valore" to fileToUpload.name,
            "ora_1" to "00:00:01",
            "testo" to fileToUpload.path,
            "giorno" to SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time),
            "record" to "video_${exercise.id}",
            "cosa" to "video",
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to HashTextTest.sha1(key + globalUser.privateToken),
            "update" to "1"
        )
        println("passed with url: $url")
        OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
            .newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (response.body?.string()?.let { getJsonFromString(it) }.toString().contains("\"code\":\"Ok\""))
                        // On a "code":"Ok" reply, the upload continues with the exercise's
                        // one-based position, so the first button gives 1.
                        uploadToLanretiaResponse(this@ExternalFile, index + 1, fileToUpload, text, exercise.id)
                    else notSaved()
                }

                override fun onFailure(call: Call, e: IOException) {
                    // A network failure and a reply without "code":"Ok" both end in notSaved.
                    notSaved()
                }
            })
    }

    private fun notSaved() {
        // notSaved is called from OkHttp's thread, so it switches to the UI thread to close the
        // loading dialog and show a long toast.
        runOnUiThread {
            dialog?.cancel()
            Toast.makeText(this, getString(R.string.video_not_saved), Toast.LENGTH_LONG).show()
        }
    }
}
