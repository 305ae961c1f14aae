/*
 * Shows the exercises saved in one plan as a list of cards, and lets the user copy any of them
 * into the current plan. onCreate reads the plan id, date and person id from the launching Intent,
 * opens a blocking loading dialog, then fetches the exercises on an OkHttp background thread.
 * Parsed results are turned into cards on the UI thread, or a no-exercises message is shown. Each
 * card's button sends a second signed request and, on success, replaces the global addedExercises
 * list and tints that card's image. The one dialog field is shared by the loading and error
 * popups, so loading() must run before any callback cancels it.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.ExerciseAdded
import com.lanretia.isikotlin.classes.addedExercises
import com.lanretia.isikotlin.classes.currentPlan
import com.lanretia.isikotlin.classes.globalFindPatient
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import kotlin.math.floor

/**
 * Every network callback reaches the views through runOnUiThread, because OkHttp delivers
 * onFailure and onResponse off the main thread.
 */
class ExercisePlanList : AppCompatActivity() {
    private lateinit var planExercisesList: LinearLayout
    private lateinit var titlePlanExerciseList: TextView
    private lateinit var backPlanExerciseList: ImageView
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Holds whichever popup is showing. loading() and loadingError() each replace it, so every
     * cancel() closes the most recent one.
     */
    private lateinit var dialog: AlertDialog
    /**
     * Sent as "comuneperson_id" only by loadSavedExercises; copyExercise looks the patient up
     * through globalPatient instead.
     */
    private var comunePersonId : String? = null
    /**
     * Sent both as "piano_id" when listing and as "da_piano" when copying.
     */
    private var planId : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_plan_list)
        // getStringExtra returns null for a missing extra, and toString() then turns it into the
        // text "null", so planId is never null.
        planId = intent.getStringExtra("piano_id").toString()
        val date = intent.getStringExtra("plan_day").toString()
        // When the caller passes no person id, the one on globalPatient is used.
        comunePersonId = intent.getStringExtra("comuneperson_id") ?: globalPatient.comunePersonId

        planExercisesList = findViewById(R.id.planExercisesList)
        titlePlanExerciseList = findViewById(R.id.titlePlanExerciseList)
        backPlanExerciseList = findViewById(R.id.backPlanExerciseList)
        // Font sizes throughout are divided by the shared scale value.
        titlePlanExerciseList.textSize = 24f / scale
        val textFirst = ContextCompat.getString(this, R.string.plan_of_date)
        titlePlanExerciseList.text = textFirst.replace("{date}", date)

        // The dialog must exist before the request starts, because every outcome of
        // loadSavedExercises ends in dialog.cancel().
        loading()
        loadSavedExercises()
        backPlanExerciseList.setOnClickListener{
            val intent = Intent(this, AddedExercises::class.java)
            // The screen is closed before AddedExercises is started, so it does not stay on the
            // back stack.
            finish()
            startActivity(intent)
        }
    }

    private fun loadSavedExercises() {
        // request is signed with the hash of the timestamp plus the private token
        val ora = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val code = ora + globalUser.privateToken

        val shaHashString = HashTextTest.sha1(code)

        // The query carries the public token, the key and the computed hash, but the private token
        // itself is never sent.
        val url = generateUrlLanretia("esercizi_video",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to planId,
            "comuneperson_id" to comunePersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to ora,
            "calcolato" to shaHashString
        )

        val request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()

        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread.
        client.newCall(request)
            .enqueue(object : Callback {
                // A network failure shows the empty-list message, which also closes the loading
                // dialog.
                override fun onFailure(call: Call, e: IOException) {
                    println("Failed to get exercises: Call = $call; IOException = $e")
                    runOnUiThread { noExercises() }
                }
                override fun onResponse(call: Call, response: Response) {
                    // If there is no body, respData is null and its toString() is "null", which
                    // fails the check below and ends in noExercises.
                    val respData = response.body?.string()?.let { getJsonFromString(it) }

                    // Success is detected by a text match on the compact form of the code pair,
                    // with no space after the colon.
                    if (respData.toString().contains("\"code\":\"Ok\"")) {
                        val addedExercisesFlat = ArrayList<ExerciseAdded>()
                        // Removing the code and message pairs leaves an object whose keys are the
                        // numbered entries "0", "1", and so on, which the loop below reads by
                        // index.
                        val respJO = JSONObject(
                            (respData.toString()
                                .replace("\"code\":\"Ok\",","")
                                .replace(",\"messaggio\":\"successo\"","")
                                )
                        )
                        val objectMapper = ObjectMapper()
                        objectMapper.configure(
                            JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,
                            true
                        )
                        try {
                            // Keys are read as the strings of 0 up to length minus one, e.g.
                            // length 3 reads "0", "1" and "2". A missing key throws, which jumps
                            // to the outer catch.
                            for (i in 0 until respJO.length()) {
                                // Jackson reads each entry as a loose Map, with unquoted field
                                // names allowed. A key that is absent gives null, which toString()
                                // turns into "null".
                                val jsonObj = objectMapper.readValue(
                                    respJO.get(i.toString()).toString(),
                                    object : TypeReference<Map<Any, Any>>() {}
                                )
                                // A failure in one entry is logged and only that entry is skipped;
                                // the loop goes on with the next one.
                                try {
                                    val path = jsonObj["figura"].toString()
                                    val exercise = ExerciseAdded(
                                        jsonObj["esercizio_id"].toString(),
                                        path,
                                        jsonObj["testo"].toString(),
                                        jsonObj["ripetizioni"].toString(),
                                        jsonObj["serie"].toString(),
                                        jsonObj["secondi"].toString(),
                                        jsonObj["obiettivo"].toString()
                                    )
                                    addedExercisesFlat.add(exercise)
                                } catch (e: Exception) {
                                    println("Exception: $e")
                                }
                            }
                        } catch (e: Exception) {
                            println("Failed to get exercises: $e")
                            // The finally block still runs after this, so any entries parsed
                            // before the failure are also shown as cards.
                            runOnUiThread { noExercises() }
                        } finally {
                            if (addedExercisesFlat.isNotEmpty()){
                                runOnUiThread {
                                    addedExercisesFlat.forEachIndexed { index, exercise ->
                                        val card = createCardView(exercise, index + 1)
                                        planExercisesList.addView(card)
                                    }
                                    // The loading dialog is closed only after all cards have been
                                    // added.
                                    dialog.cancel()
                                }
                            }
                            else
                                runOnUiThread { noExercises() }
                        }
                    }
                    else {
                        println("Failed to get exercises")
                        runOnUiThread { noExercises() }
                    }
                }
            })
    }

    @SuppressLint("InflateParams", "SetTextI18n", "MissingInflatedId")
    private fun createCardView(exercise: ExerciseAdded,index: Int): MaterialCardView {
        val context = this
        val cardView = MaterialCardView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(20, 20, 20, 20)
                gravity = Gravity.CENTER
            }
            radius = 30f
            strokeWidth =  3
            strokeColor = ContextCompat.getColor(context, R.color.blue_lanretia)
        }
        val linearLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(5,5,5,5)
        }
        val linearLayoutView = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(5,5,5,5)
        }
        val textView = TextView(context).apply {
            id = R.id.numberTextView
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(10, 10, 10, 10)
            }
            gravity = Gravity.CENTER
            textSize = 20f / scale
            text = index.toString()
            setTextColor(ContextCompat.getColor(context,R.color.black_and_white))
        }
        // The image tile is kept as card and handed to copyExercise, so a successful copy
        // recolours only this exercise's tile.
        val card = createImageExercise("https://exercises.example/assets/esercizi/${exercise.image}.gif", exercise.image)
        val textViewExerDesc = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            textSize = 19f / scale
            text = exercise.description
            setTextColor(ContextCompat.getColor(context,R.color.black_and_white))
        }

        val button = AppCompatButton(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(20, 20, 20, 20)
            }
            text = ContextCompat.getString(context, R.string.add_exercise)
            textSize = 16f / scale
            setTextColor(ContextCompat.getColor(context,R.color.white_and_black))
            background = ContextCompat.getDrawable(context, R.drawable.button_round_green)
            setOnClickListener {
                // A new blocking dialog is shown for the copy request. It replaces the dialog
                // field, and the copy callbacks close it.
                loading()
                copyExercise(exercise, card)
            }
        }

        linearLayout.addView(linearLayoutView)
        linearLayoutView.addView(textView)
        linearLayoutView.addView(card)
        linearLayoutView.addView(textViewExerDesc)
        linearLayout.addView(button)
        cardView.addView(linearLayout)

        return cardView
    }

    /**
     * Builds a square tile for the animated exercise image. Each side is 30 dp of inner margin
     * plus 200 px, e.g. at density 2.0 this is 30 + 30 + 200 = 260 px.
     */
    private fun createImageExercise(url: String,image: String): MaterialCardView {
        val card = MaterialCardView(this)
        val layoutParams = LinearLayout.LayoutParams(
            dpToPx(15) * 2+200,
            dpToPx(15) * 2+200
        )
        layoutParams.setMargins(0, 10, 0, 10)
        layoutParams.gravity = Gravity.CENTER
        // A tile starts azure when the global addedExercises list already holds an entry with the
        // same image value, and white otherwise.
        card.background = if(addedExercises.any { it.image == image }) {
            ContextCompat.getDrawable(card.context, R.drawable.azure_card)
        } else {
            ContextCompat.getDrawable(card.context, R.drawable.white_card)
        }
        card.layoutParams = layoutParams
        val imageView = ImageView(this)
        val imageLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // A 15 dp inset on all sides leaves the tile's background showing around the picture.
        imageLayoutParams.setMargins(
            dpToPx(15),
            dpToPx(15),
            dpToPx(15),
            dpToPx(15)
        )
        imageLayoutParams.gravity = Gravity.CENTER
        imageView.layoutParams = imageLayoutParams
        val cornerRadius = dpToPx(20)
        val margin = dpToPx(0)
        // Picasso loads the image asynchronously and rounds its corners by 20 dp, with no extra
        // margin.
        Picasso.get().load(url).transform(RoundedCornersTransformation(cornerRadius, margin)).into(imageView);
        card.addView(imageView)

        return card
    }

    /**
     * The 0.5 added before truncation rounds to the nearest pixel, e.g. 15 dp at density 2.625 is
     * 39.375 + 0.5 = 39.875, giving 39 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Must run on the UI thread. It closes whichever dialog is current and adds the message under
     * any cards already present.
     */
    private fun noExercises() {
        dialog.cancel()
        val textView = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(20, 20, 20, 20)
            }
            gravity = Gravity.CENTER
            textSize = 20f / scale
            text = ContextCompat.getString(this@ExercisePlanList, R.string.no_plan_exercises)
            setTextColor(ContextCompat.getColor(this@ExercisePlanList,R.color.black_and_white))
        }
        planExercisesList.addView(textView)
    }

    /**
     * Adds one exercise to the plan held in currentPlan, naming this screen's plan as "da_piano".
     * The language comes from the matching entry in globalFindPatient, and is null when none
     * matches.
     */
    private fun copyExercise(exercise: ExerciseAdded, card: MaterialCardView) {
        // Signed the same way as loadSavedExercises, with a fresh timestamp and hash for each
        // request.
        val ora = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val code = ora + globalUser.privateToken
        val shaHashString = HashTextTest.sha1(code)
        val patient = globalFindPatient
            .find { it.id == globalPatient.comunePersonId }
        val plan = currentPlan

        val url = generateUrlLanretia("update_piano",
            "evento" to "inserisci_esercizio",
            "appuser_id" to globalUser.appUserId,
            "lingua" to patient?.language,
            "id_esercizio" to exercise.id,
            "piano_id" to plan?.id,
            "da_piano" to planId,
            "pubblico" to globalUser.publicToken,
            "chiave" to ora,
            "calcolato" to shaHashString)
        val request = Request.Builder()
            .url(url)
            .build()
        println("update_piano using $url")
        val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // loadingError switches to the UI thread itself, so it can be called directly from
                // this worker thread.
                loadingError()
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body or an unparsable result throws NullPointerException here,
                    // which the outer catch turns into the error popup.
                    var body = getJsonFromString(response.body!!.string())!!
                    println("body: $body")
                    // Both the code pair with its leading brace and the word "successo" must
                    // appear; otherwise the error popup replaces the loading dialog.
                    if (!body.contains("{\"code\":\"Ok\"") || !body.contains("successo"))
                        loadingError()
                    else
                    runOnUiThread {
                        // This inner try is needed because the lambda runs later on the UI thread.
                        // Exceptions thrown there never reach the outer catch.
                        try {
                        body = body.replace("\"code\": \"Ok\",", "")
                            .replace(",\"messaggio\":\"successo\"", "", false)
                        // The global list is emptied and rebuilt only from this response.
                        // createImageExercise later reads it to tint tiles that were already
                        // added.
                        addedExercises.clear()
                        val jsonObj = JSONObject(body.replace("\"code\": \"Ok\",", ""))
                        println("jsonObj.length(): ${jsonObj.length()}")
                        // Reads the keys "0" up to length minus two, e.g. length 4 reads "0", "1"
                        // and "2".
                        for (i in 0 until jsonObj.length() -1) {
                            val objectMapper = ObjectMapper()
                            objectMapper.configure(
                                JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,
                                true
                            )
                            val jsonObj2 = objectMapper.readValue(
                                jsonObj.get(i.toString()).toString(),
                                object : TypeReference<Map<Any, Any>>() {}
                            )
                            val item = ExerciseAdded(
                                jsonObj2["esercizio_id"].toString(),
                                jsonObj2["figura"].toString(),
                                jsonObj2["testo"].toString(),
                                jsonObj2["ripetizioni"].toString(),
                                jsonObj2["serie"].toString(),
                                jsonObj2["secondi"].toString(),
                                jsonObj2["obiettivo"].toString()
                            )
                            addedExercises.add(item)
                        }
                        // Marks the tile the same way an already-added exercise is marked when the
                        // list is built.
                        card.background = ContextCompat.getDrawable(this@ExercisePlanList, R.drawable.azure_card)
                        dialog.cancel()
                        Toast.makeText(this@ExercisePlanList, "Esercizio Copiato!", Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            loadingError()
                        }
                    }
                } catch (e: Exception) {
                    loadingError()
                }
            }
        })
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    private fun loadingError() {
        runOnUiThread {
            dialog.cancel()
            dialogBuilder = AlertDialog.Builder(this)
            val dialogView = layoutInflater.inflate(R.layout.pop_up_error, null)
            val errorFisio = dialogView.findViewById<TextView>(R.id.errorFisio)
            val errorOk = dialogView.findViewById<Button>(R.id.errorOk)
            errorFisio.textSize = 24f / scale
            errorFisio.typeface = Typeface.create("Roboto", Typeface.BOLD)
            errorOk.textSize = 20f / scale
            errorOk.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            errorOk.setOnClickListener {
                dialog.cancel()
            }
            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog.show()
            // The window exists only after create(), and clearing its background lets the popup
            // layout supply its own shape.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    @SuppressLint("InflateParams")
    private fun loading() {
        dialogBuilder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.pop_up_loading, null)
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
