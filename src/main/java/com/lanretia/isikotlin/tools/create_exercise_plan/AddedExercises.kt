/*
 * Runs the screen that lists the exercises of currentPlan: they are fetched from the server into
 * the shared addedExercises list and shown through ExercisesAdapter, with an ItemTouchHelper
 * attached. A button opens an animated panel with four ways to add exercises: a category screen, a
 * new empty exercise, a copy from a previous plan, or a copy from another patient found by
 * surname. Before any of these, and before leaving, the current order of exercise ids is compared
 * with ordineInizale and sent through ordinaEsercizi when it differs. Network work runs behind the
 * loading dialog, and while waitLoading is true the buttons ignore clicks.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.ExerciseAdded
import com.lanretia.isikotlin.classes.FindPatient
import com.lanretia.isikotlin.classes.Plan
import com.lanretia.isikotlin.classes.addedExercises
import com.lanretia.isikotlin.classes.currentPlan
import com.lanretia.isikotlin.classes.globalFindPatient
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.plans
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.operator.TextViewBorder
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.tools.create_exercise_plan.exercise_categories.ExerciseCategories
import com.lanretia.isikotlin.utf8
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
import java.io.IOException
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor

class AddedExercises : AppCompatActivity() {
    private lateinit var addedExercisesList: RecyclerView
    private lateinit var aggiungiEsercizio: AppCompatButton
    /**
     * Like the three fields after it, this is not looked up in the layout. createButton assigns it
     * while onCreate builds aggiungiEserciziLayout, and that must happen before the click
     * listeners later in onCreate touch it, or the lateinit access throws.
     */
    private lateinit var eserciziGruppo: AppCompatButton
    private lateinit var esercizioVuoto: AppCompatButton
    private lateinit var esercizioPianoPrecedente: AppCompatButton
    private lateinit var esercizioAltroPaziente: AppCompatButton

    /**
     * Sits at the bottom of the add panel, and tapping it collapses the panel again. It is created
     * in code rather than inflated, so it can be added as the panel's last child.
     */
    private lateinit var hideExerciseButtons: ImageView
    /**
     * This is the container in the inflated layout. aggiungiEserciziLayout is added to it and
     * removed from it as the panel opens and closes.
     */
    private lateinit var eserciziLayout: LinearLayout
    private lateinit var aggiungiEserciziLayout: LinearLayout
    /**
     * This is the natural height of the add panel, measured once in the first global layout pass,
     * before the panel is forced to height 0. expandHeight animates the panel back up to this
     * value.
     */
    private var altezzaAggiungiEsercizi = 0
    /**
     * Holds the height of aggiungiEsercizio, captured just before it collapses, so that
     * restrictHeight can grow it back to the same size when the panel closes.
     */
    private var altezzaEserciziButton = 0

    /**
     * Stays false from the start of a collapse until its delayed follow-up has run, so repeated
     * taps cannot start overlapping animations.
     */
    private var isClickable = true

    /**
     * These are shared by completeObjectives, dialogNotes and dialogError. Each call replaces
     * dialog, so a button that cancels dialog acts on whichever of these pop-ups was created last.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder
    lateinit var dialog: AlertDialog

    private lateinit var dialogBuilderLoading: AlertDialog.Builder
    /**
     * Created anew by each call to loading(). onCreate calls loading() before anything can cancel
     * it, which keeps this lateinit reference initialised for every later cancel.
     */
    lateinit var dialogLoading: AlertDialog

    private lateinit var dialogPlansBuilder: AlertDialog.Builder
    /**
     * Cards built by createCardView cancel this dialog when tapped, so it must be assigned before
     * any card can be clicked. altriPianiDialog assigns it right after filling the layout.
     */
    private lateinit var dialogPlans: AlertDialog

    /**
     * Set by loading() and cleared wherever dialogLoading is cancelled. While it is true, the
     * panel, add and back buttons do nothing.
     */
    var waitLoading = false
    /**
     * Remains null when the exercise list could not be loaded. In that case the RecyclerView gets
     * no adapter.
     */
    var adapter: ExercisesAdapter? = null
    /**
     * When true, the four add actions save the order even if it has not changed. The back button
     * does not read this flag.
     */
    var exercisesEdited = false

    /**
     * Holds the exercise ids in the current order. It is rebuilt from addedExercises before every
     * comparison with ordineInizale.
     */
    val listaEsercizi = mutableListOf<String>()
    /**
     * The ids as loaded, joined with "-"; for example, ids 12, 7 and 30 give "12-7-30". A click
     * compares this baseline with a fresh join to decide whether ordinaEsercizi must run.
     */
    private lateinit var ordineInizale: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_added_exercises)

        // Define the RecyclerView and the title
        aggiungiEsercizio = findViewById(R.id.aggiungiEsercizio)
        val addedExercisesTitle = findViewById<TextView>(R.id.addedExercisesTitle)
        addedExercisesList = findViewById(R.id.addedExercisesList)
        val backAddedExercise = findViewById<ImageButton>(R.id.backAddedExercise)
        eserciziLayout = findViewById(R.id.eserciziLayout)

        // Set size of text
        aggiungiEsercizio.setTextSize(20F / scale)
        addedExercisesTitle.setTextSize(22F / scale)

        // Builds the arrow that closes the add panel. Its size and padding are in dp, but the
        // margins are raw pixels, and the forward-arrow image is turned a quarter turn
        // counter-clockwise.
        hideExerciseButtons = ImageView(this).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(50), dpToPx(50)).apply {
                setMargins(10, 10, 10, 10) // Margini
                gravity = Gravity.BOTTOM or Gravity.END
            }
            setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10))
            background = ContextCompat.getDrawable(
                context,
                R.color.transparent
            ) // Aggiungi un colore di sfondo (opzionale)
            setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (deviceNight) R.drawable.white_forward_arrow else R.drawable.forward_blue_arrow
                )
            )
            contentDescription = getString(R.string.exercises)

            rotation = -90F

            setOnClickListener {
                // Gestisci l'evento click qui
                if (!waitLoading) restrictHeight(aggiungiEserciziLayout)
            }
        }

        // Builds the add panel: four full-width buttons, then the closing arrow. Each createButton
        // call also stores its button in the matching field.
        aggiungiEserciziLayout = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL

            // The first argument picks the field that will hold the button, and the second picks
            // its label. Here the two are always the same resource.
            addView(createButton(R.string.exercises_group, R.string.exercises_group))
            addView(createButton(R.string.add_an_empty_exercise, R.string.add_an_empty_exercise))
            addView(createButton(R.string.from_previous_plan, R.string.from_previous_plan))
            addView(createButton(R.string.from_another_patient, R.string.from_another_patient))
            addView(hideExerciseButtons)
        }

        // The panel is attached only long enough to be measured by the listener below.
        eserciziLayout.addView(aggiungiEserciziLayout)

        // The listener removes itself first because changing layoutParams triggers a new layout
        // pass. If it stayed registered, the next pass would run it again and overwrite the
        // measured height with 0.
        aggiungiEserciziLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                aggiungiEserciziLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // For example, if the four buttons and the arrow lay out at 600 px,
                // altezzaAggiungiEsercizi becomes 600 and the panel later animates from 0 to 600.
                altezzaAggiungiEsercizi = aggiungiEserciziLayout.height

                val layoutParams = aggiungiEserciziLayout.layoutParams
                layoutParams.height = 0
                aggiungiEserciziLayout.layoutParams = layoutParams

                // After this the panel is hidden and detached. restrictHeight(aggiungiEsercizio)
                // re-adds it with height 0 before expanding it.
                eserciziLayout.removeView(aggiungiEserciziLayout)
            }
        })

        // This provisional baseline reflects whatever addedExercises held before this screen
        // loaded. The load callback below replaces it.
        listaEsercizi.clear()
        addedExercises.forEach { it -> listaEsercizi.add(it.id) }

        ordineInizale = listaEsercizi.joinToString("-")

        // The loading dialog is shown before the request, because every outcome of loadExercises
        // cancels dialogLoading and resets waitLoading.
        loading(this)

        // The callback runs on the UI thread. It receives null on any failure, which leaves
        // adapter null and the list empty without an error pop-up. On success it receives the
        // global addedExercises list itself, so the click handlers below read the same list object
        // the adapter was built with.
        loadExercises() { exercises ->
            listaEsercizi.clear()
            exercises?.forEach { it -> listaEsercizi.add(it.id) }

            // The baseline is reset to the order the server returned, so an unchanged list never
            // triggers ordinaEsercizi.
            ordineInizale = listaEsercizi.joinToString("-")

            adapter = exercises?.let { ExercisesAdapter(it, this) }
            addedExercisesList.adapter = adapter
            addedExercisesList.layoutManager = LinearLayoutManager(this)

            // The touch callback is given this activity and attached to the list. The
            // ItemTouchHelper is set up even when no adapter was created.
            val touchCallback = AddedExercisesItemTouchHelperCallback(this)
            val itemTouchHelper = ItemTouchHelper(touchCallback)
            itemTouchHelper.attachToRecyclerView(addedExercisesList)
        }

        // Add exercise
        aggiungiEsercizio.setOnClickListener {
            if (!waitLoading) {
                // The height is recorded before the collapse animation shrinks the button, because
                // restrictHeight needs it to restore the button later.
                altezzaEserciziButton = aggiungiEsercizio.height
                restrictHeight(aggiungiEsercizio)
            }
        }

        // Opens the category screen. If the order differs from the baseline, or exercisesEdited is
        // set, the order is saved first behind the loading dialog. A failed save shows
        // dialogError, which closes that dialog, and the user stays here.
        eserciziGruppo.setOnClickListener {
            if (!waitLoading) {
                listaEsercizi.clear()
                addedExercises.forEach { it -> listaEsercizi.add(it.id) }

                val ordinati = listaEsercizi.joinToString("-")

                // For example, a baseline of "12-7-30" against a current order of "7-12-30"
                // differs, so "7-12-30" is sent to ordinaEsercizi.
                if (ordineInizale != ordinati || exercisesEdited) {
                    loading(this)
                    // The coroutine starts on Main. ordinaEsercizi moves the request to
                    // Dispatchers.IO and resumes here, so the dialogs and the activity start run
                    // on the UI thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        if (ordinaEsercizi(ordinati)) {
                            dialogLoading.cancel()
                            waitLoading = false

                            val intent = Intent(this@AddedExercises, ExerciseCategories::class.java)

                            // finish() closes this screen, so going back from the new one does not
                            // return here.
                            finish()
                            startActivity(intent)
                        } else {
                            dialogError()
                        }
                    }
                } else {
                    val intent = Intent(this, ExerciseCategories::class.java)

                    finish()
                    startActivity(intent)
                }
            }
        }

        esercizioVuoto.setOnClickListener {
            if (!waitLoading) {
                listaEsercizi.clear()
                addedExercises.forEach { it -> listaEsercizi.add(it.id) }

                val ordinati = listaEsercizi.joinToString("-")

                // Both branches launch a coroutine because emptyExerciseEdit is a suspend function.
                // It adds the empty exercise and opens the edit dialog for it once the server
                // replies.
                if (ordineInizale != ordinati || exercisesEdited) {
                    loading(this)
                    CoroutineScope(Dispatchers.Main).launch {
                        // Unlike the other three buttons, this path leaves dialogLoading open and
                        // waitLoading true after a successful save, instead of cancelling them
                        // before the next step.
                        if (ordinaEsercizi(ordinati)) {
                            emptyExerciseEdit(this)
                        } else {
                            dialogError()
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        emptyExerciseEdit(this)
                    }
                }
            }
        }

        // Opens the previous-plans dialog. It is called without a patient id, so it lists the
        // global plans instead of fetching any.
        esercizioPianoPrecedente.setOnClickListener {
            if (!waitLoading) {
                listaEsercizi.clear()
                addedExercises.forEach { it -> listaEsercizi.add(it.id) }

                val ordinati = listaEsercizi.joinToString("-")

                if (ordineInizale != ordinati || exercisesEdited) {
                    loading(this)
                    CoroutineScope(Dispatchers.Main).launch {
                        if (ordinaEsercizi(ordinati)) {
                            dialogLoading.cancel()
                            waitLoading = false
                            altriPianiDialog()
                        } else {
                            dialogError()
                        }
                    }
                } else {
                    altriPianiDialog()
                }
            }
        }

        // Opens the surname search dialog. A patient picked there leads to altriPianiDialog with
        // that patient's id.
        esercizioAltroPaziente.setOnClickListener {
            if (!waitLoading) {
                listaEsercizi.clear()
                addedExercises.forEach { it -> listaEsercizi.add(it.id) }

                val ordinati = listaEsercizi.joinToString("-")

                if (ordineInizale != ordinati || exercisesEdited) {
                    loading(this)
                    CoroutineScope(Dispatchers.Main).launch {
                        if (ordinaEsercizi(ordinati)) {
                            dialogLoading.cancel()
                            waitLoading = false
                            altroPazienteDialog()
                        } else {
                            dialogError()
                        }
                    }
                } else {
                    altroPazienteDialog()
                }
            }
        }

        // End page
        backAddedExercise.setOnClickListener {
            if (!waitLoading) {
                // Check that all objectives are completed
                // else ask to complete them
                var completeObjectives = true

                // Every exercise of the plan is checked, not only the rows the list has laid out:
                // an objective the server has not got ("null") or an empty one is the Spinner's
                // empty entry in ExercisesAdapter, meaning no objective chosen.
                for (exercise in addedExercises) {
                    // The loop does not stop at the first match, but one missing objective is
                    // enough to block leaving.
                    if (exercise.obiettivo == "null" || exercise.obiettivo.isEmpty()) {
                        completeObjectives = false
                    }
                }

                if (completeObjectives) {
                    listaEsercizi.clear()
                    addedExercises.forEach { it -> listaEsercizi.add(it.id) }

                    val ordinati = listaEsercizi.joinToString("-")

                    // Only the order is compared here, not exercisesEdited. An unchanged order
                    // leaves without contacting the server.
                    if (ordineInizale != ordinati) {
                        loading(this)
                        CoroutineScope(Dispatchers.Main).launch {
                            if (ordinaEsercizi(ordinati)) {
                                // The default changed = true means no "from" extra is added.
                                exitPage()
                            } else {
                                dialogError()
                            }
                        }
                    } else {
                        // With changed false, exitPage adds the "from" extra to the intent.
                        exitPage(false)
                    }
                } else {
                    // Shows the warning pop-up and stays on this screen.
                    completeObjectives()
                }
            }
        }
    }

    /**
     * Builds one styled panel button and records it in the field chosen by objective. An id
     * outside the four cases still yields a button, but no field is set. Margins are raw pixels,
     * not dp.
     */
    private fun createButton(objective: Int, objectiveText: Int): AppCompatButton {
        val button = AppCompatButton(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(25, 10, 25, 5)
            }
            text = getString(objectiveText)
            textSize = 20F / scale
            setTextColor(ContextCompat.getColor(context, R.color.button_text_blue_lanretia))
            background = ContextCompat.getDrawable(context, R.drawable.buttonround)
        }

        when(objective) {
            R.string.exercises_group -> {
                eserciziGruppo = button
            }
            R.string.add_an_empty_exercise -> {
                esercizioVuoto = button
            }
            R.string.from_previous_plan -> {
                esercizioPianoPrecedente = button
            }
            R.string.from_another_patient -> {
                esercizioAltroPaziente = button
            }
        }

        return button
    }

    /**
     * Truncates toward zero. For example, 50 dp at density 2.75 is 137.5 and becomes 137 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    // ---------------------------------------------------------------
    private fun loadExercises(callback: (List<ExerciseAdded>?) -> Unit = {}) {
        // Dividing by 1000.0 and flooring gives whole seconds as a Double. Double.toString writes
        // values this large in exponent form (such as 1.7E9), and that exact string is both sent
        // as "chiave" and hashed.
        val timestamp = floor(System.currentTimeMillis() / 1000.0).toString()
        // The hash covers the timestamp followed by the private token. Only the hash and the
        // public token appear among the URL parameters.
        val sig = timestamp + globalUser.privateToken
        val sha1 = HashTextTest.sha1(sig)

        // currentPlan?.id is passed as it is, even when no plan is set.
        val url = generateUrlLanretia(
            "esercizi_video",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to currentPlan?.id,
            "comuneperson_id" to globalPatient.comunePersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestamp,
            "calcolato" to sha1
        )

        val request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")

        // A new client is built for each call. enqueue returns at once, and OkHttp calls onFailure
        // or onResponse on a background thread, which is why every UI step below goes through
        // runOnUiThread.
        OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
            .newCall(request)
            .enqueue(object : Callback {
                // This handles network-level failure: the loading dialog is closed and the caller
                // gets null.
                override fun onFailure(call: Call, e: IOException) {
                    println("Failed to get exercises: Call = $call; IOException = $e")

                    // We want to execute this call on the UI thread
                    runOnUiThread {
                        dialogLoading.cancel()
                        waitLoading = false
                        callback(null)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A missing body leaves body null, and body.toString() then yields "null",
                    // which fails the check below.
                    val body = response.body?.string()?.let { getJsonFromString(it) }

                    // Success is detected by a substring match on the code entry, not by parsing
                    // it.
                    if (!body.toString().contains("\"code\":\"Ok\"")) {
                        println("Failed to get exercises")

                        // We want to execute this call on the UI thread
                        runOnUiThread {
                            dialogLoading.cancel()
                            waitLoading = false
                            callback(null)
                        }
                    } else {
                        try {
                            // Creates a list containing the exercise plan
                            addedExercises.clear()

                            // Removing the code entry leaves only numbered entries; for example,
                            // {"code":"Ok","0":{…},"1":{…}} becomes an object of length 2 with
                            // keys "0" and "1". The loop then reads keys "0" up to length − 1, so
                            // a gap in the numbering throws and lands in the catch.
                            val json = JSONObject(
                                body.toString().replace("\"code\":\"Ok\",", "")
                            )

                            for (i in 0..<json.length()) {
                                // Each entry is re-read with Jackson allowing unquoted field
                                // names. A key missing from the map gives null, and
                                // null.toString() produces the text "null", which the rest of the
                                // screen tests for.
                                val mapper = ObjectMapper()
                                mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,true)

                                val map = mapper.readValue<Map<String, Any>>(json[i.toString()].toString())

                                // The fields are passed by position in this order: exercise id,
                                // image, text, repetitions, series, seconds, objective.
                                addedExercises.add(
                                    ExerciseAdded(
                                        map["esercizio_id"].toString(),
                                        map["figura"].toString(),
                                        map["testo"].toString(),
                                        map["ripetizioni"].toString(),
                                        map["serie"].toString(),
                                        map["secondi"].toString(),
                                        map["obiettivo"].toString()
                                    )
                                )
                            }

                            // We want to execute this call on the UI thread
                            runOnUiThread {
                                dialogLoading.cancel()
                                waitLoading = false
                                callback(addedExercises)
                            }
                        } catch (e: Exception) {
                            println("Failed to get exercises: $e")

                            runOnUiThread {
                                dialogLoading.cancel()
                                waitLoading = false
                                callback(null)
                            }
                        }
                    }
                }
            })
    }

    /**
     * The fully qualified name calls the package-level function. An unqualified call here would
     * resolve to this member and call itself. The blocking work runs on Dispatchers.IO, and the
     * caller resumes with its Boolean.
     */
    suspend fun ordinaEsercizi(ordinati: String): Boolean = kotlinx.coroutines.withContext(Dispatchers.IO) {
        com.lanretia.isikotlin.tools.create_exercise_plan.ordinaEsercizi(ordinati)
    }

    // ---------------------------------------------------------------
    private fun findPatientOpenHTTP(
        surname: String,
        layout: LinearLayout,
        dialogPatient: AlertDialog,
    ) {
        // This uses the same signing scheme as loadExercises: a whole-second timestamp plus the
        // private token, hashed with HashTextTest.sha1.
        val timestamp = floor(System.currentTimeMillis() / 1000.0).toString()
        val sig = timestamp + globalUser.privateToken
        val sha1 = HashTextTest.sha1(sig)

        println("surname: $surname")

        // The surname is passed through utf8 before it is added as "cognome".
        val url = generateUrlLanretia(
            "cerca_paziente",
            "appuser_id" to globalUser.appUserId,
            "cognome" to utf8(surname),
            "pubblico" to globalUser.publicToken,
            "chiave" to timestamp,
            "calcolato" to sha1
        )

        val request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")

        OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
            .newCall(request)
            .enqueue(object : Callback {
                // On a connection failure, showSearchPatientAfterFailure is launched on
                // Dispatchers.IO, not on the UI thread, and loading is not cancelled here.
                override fun onFailure(call: Call, e: IOException) {
                    // This function handles the case where the app can't connect to the server
                    CoroutineScope(Dispatchers.IO).launch {
                        showSearchPatientAfterFailure(layout, dialogPatient)
                    }
                    println("Failed to execute request to search patients")
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body?.string()?.let { getJsonFromString(it) }

                    // A reply without the Ok code still redraws the list. globalFindPatient was
                    // not cleared on this path, so the results of the previous search are what
                    // gets shown.
                    if (!body.toString().contains("\"code\":\"Ok\"")) {
                        println("Failed to search patients")

                        runOnUiThread {
                            // Create the list of patients
                            createSearchPatient(
                                layout,
                                dialogPatient
                            )
                        }
                    }
                    else {
                        try {
                            // Creates a list containing the found patients
                            globalFindPatient.clear()

                            // body cannot be null here: a null body prints as "null", which would
                            // have failed the check above.
                            val json = JSONObject(
                                body!!.replace("\"code\":\"Ok\",", "")
                            )

                            for (i in 0..<json.length()) {
                                val mapper = ObjectMapper()
                                mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,true)

                                val map = mapper.readValue<Map<String, Any>>(json[i.toString()].toString())

                                // Age is left blank here. createSearchPatient computes it from the
                                // birth date.
                                globalFindPatient.add(
                                    FindPatient(
                                        map["id"].toString(), // id
                                        map["cognome"].toString(), // surname
                                        map["nome"].toString(), // name
                                        map["citta"].toString(), // city
                                        map["datanascita"].toString(), // born date
                                        "", // age,
                                        map["lingua"].toString() // user language
                                    )
                                )
                            }

                            runOnUiThread {
                                // Create the list of patients
                                createSearchPatient(
                                    layout,
                                    dialogPatient
                                )
                            }
                        } catch (e: Exception) {
                            // A parse failure hands off to showSearchPatientAfterResponse on
                            // Dispatchers.IO. globalFindPatient may then hold a partial list.
                            CoroutineScope(Dispatchers.IO).launch {
                                showSearchPatientAfterResponse(layout, dialogPatient)
                            }
                        }
                    }
                }
            })
    }

    // ---------------------------------------------------------------
    suspend fun aggiornaEsercizio(exerciseId: String, cosa: String, valore: String): Boolean = kotlinx.coroutines.withContext(Dispatchers.IO) {
        // Runs aggiornaEsercizioRequest on Dispatchers.IO and returns its Boolean to the suspended
        // caller.
        aggiornaEsercizioRequest(exerciseId, cosa, valore)
    }

    /**
     * Fetches another patient's plans ("elenco_piani" on "update_piano") and draws them as cards
     * into previousPlansLayout. altriPianiDialog has already shown that layout in its dialog, so
     * the cards appear when the reply arrives.
     */
    private fun loadPlans(
        comunepersonId: String,
        previousPlansLayout: LinearLayout,
    ) {
        val timestamp = floor(System.currentTimeMillis() / 1000.0).toString()
        val sig = timestamp + globalUser.privateToken
        val sha1 = HashTextTest.sha1(sig)

        val url = generateUrlLanretia(
            "update_piano",
            "evento" to "elenco_piani",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to comunepersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestamp,
            "calcolato" to sha1
        )

        val request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")

        OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
            .newCall(request)
            .enqueue(object : Callback {
                // Only the loading dialog is closed here. The plans dialog stays open and empty.
                override fun onFailure(call: Call, e: IOException) {
                    println("Failed to get plans: Call = $call; IOException = $e")

                    // We want to execute this call on the UI thread
                    runOnUiThread {
                        dialogLoading.cancel()
                        waitLoading = false
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body?.string()?.let { getJsonFromString(it) }

                    if (!body.toString().contains("\"code\":\"Ok\"")) {
                        println("Failed to get plans")

                        // We want to execute this call on the UI thread
                        runOnUiThread {
                            dialogLoading.cancel()
                            waitLoading = false
                        }
                    } else {
                        // We use the Plan data class to catch the data of the requested plans
                        val plansList = mutableListOf<Plan>()

                        // Display the list of the plans in the layout
                        val fillLayout = Runnable {
                            // Going through the list reversed and inserting each card at index 0
                            // restores the original order with numbers rising from the top. With
                            // [A, B, C]: C gets 3 and is inserted, then B gets 2 above it, then A
                            // gets 1, giving A1, B2, C3. The cards go in front of whatever the
                            // layout already held.
                            plansList.reversed().forEachIndexed {index, plan ->
                                val card = createCardView(
                                    (plansList.reversed().size - index).toString(),
                                    plan,
                                    this@AddedExercises
                                )

                                previousPlansLayout.addView(
                                    card,
                                    0
                                )
                            }

                            // asReversed is a view of the same list, so this is empty exactly when
                            // no plan was parsed.
                            if (plansList.asReversed().isEmpty()) {
                                val noPlans = TextView(this@AddedExercises).apply {
                                    layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        setMargins(25, 25, 25, 25)
                                    }
                                    text = ContextCompat.getString(context, R.string.no_plans)
                                    textSize = 20F / scale
                                    gravity = Gravity.CENTER
                                    setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.black_and_white
                                        )
                                    )
                                    setTypeface(null, Typeface.BOLD)
                                }

                                previousPlansLayout.addView(
                                    noPlans,
                                    0
                                )
                            }

                            // Closing the loading dialog here covers the success path.
                            dialogLoading.cancel()
                            waitLoading = false
                        }

                        // The reply must be an object with a "risposta" array. Any exception in
                        // reading it or its entries stops the loop at that entry.
                        try {
                            val risposta = body.toString().let {
                                val json = JSONObject(it)
                                json.getJSONArray("risposta")
                            }

                            // Jackson configuration to deserialize JSON to Kotlin objects
                            val objectMapper = jacksonObjectMapper().registerModule(
                                KotlinModule.Builder()
                                    .withReflectionCacheSize(512)
                                    .configure(KotlinFeature.NullToEmptyCollection, false)
                                    .configure(KotlinFeature.NullToEmptyMap, false)
                                    .configure(KotlinFeature.NullIsSameAsDefault, false)
                                    .configure(KotlinFeature.StrictNullChecks, false)
                                    .build()
                            )

                            // The server date is read as year-month-day with dashes and rewritten
                            // as day, month and year separated by spaces, for display on the card.
                            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            val outputFormat = SimpleDateFormat("dd MM yyyy", Locale.getDefault())

                            for (index in 0..<risposta.length()) {
                                risposta.getJSONObject(index).toString().let {
                                    // The JSON object is deserialized into a Plan
                                    val altroPiano = objectMapper.readValue<Plan>(it)

                                    // Now the data string is replaced
                                    // The string is read throught SimpleDataFormat in the
                                    // inputFormat and than written in the outputFormat
                                    altroPiano.data = altroPiano.data?.let { dataString ->
                                        val date = inputFormat.parse(dataString)
                                        // parse throws on text it cannot read, which ends in the
                                        // catch. A null data stays null.
                                        date?.let { outputFormat.format(it) }
                                    }
                                    // I add the plan to the list of plans
                                    plansList.add(altroPiano)
                                }
                            }
                        } catch (e: Exception) {
                            println("Failed to catch plans: $e")

                            // We want to execute this call on the UI thread
                            runOnUiThread {
                                dialogLoading.cancel()
                                waitLoading = false
                            }
                        } finally {
                            // fillLayout is posted in both outcomes. After an error it runs behind
                            // the catch's runnable and shows the plans parsed so far, or the
                            // no-plans message.
                            runOnUiThread(fillLayout)
                        }
                    }
                }
            })
    }

    // to link to the server and then add an empty exercise in the current plan
    suspend fun addEmptyExercise(): String = withContext(Dispatchers.IO) {
        // compute the signature with the current timestamp
        val timestamp = floor(System.currentTimeMillis() / 1000.0).toString()
        // The signature works as in loadExercises: the timestamp followed by the private token,
        // hashed.
        val sig = timestamp + globalUser.privateToken
        val sha1 = HashTextTest.sha1(sig)

        // compute update_piano link
        val url = generateUrlLanretia(
            "update_piano",
            "evento" to "inserisci_vuoto",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to currentPlan?.id,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestamp,
            "calcolato" to sha1
        )

        // Unlike the other requests on this screen, this client uses MODERN_TLS. execute blocks,
        // which this withContext(Dispatchers.IO) block allows.
        val request = Request.Builder().url(url).build()

        println("update_piano using $url")

        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS))
            .build()

        val ret = try {
            val response = client.newCall(request).execute()

            // A null body or a null parse result throws here and ends in showEmptyExerciseRequestError
            // through the catch.
            getJsonFromString(response.body!!.string())!!.let {
                println("body: $it")
                // Both tests are substring matches. The first needs the code entry right after an
                // opening brace, and the second needs "successo" anywhere in the body.
                if (it.contains("{\"code\":\"Ok\"") && it.contains("successo")) {
                    // Ref.ObjectRef is a mutable box that starts out holding the whole body.
                    // loadEmptyExerciseId receives the box, and the value returned is whatever
                    // element holds after that call.
                    val msg = Ref.ObjectRef<String>().apply { element = it }
                    // This switches to Main because loadEmptyExerciseId and the error functions
                    // below run with UI code.
                    withContext(Dispatchers.Main) {
                        loadEmptyExerciseId(msg)
                    }
                    msg.element
                } else {
                    withContext(Dispatchers.Main) {
                        showEmptyExerciseReplyError()
                    }
                    ""
                }
            }
        } catch (e: Exception) {
            // Any exception in the request or the parsing shows the request error on Main.
            withContext(Dispatchers.Main) {
                showEmptyExerciseRequestError()
            }
            ""
        }

        // An empty string is returned on both failure paths. On success the result is the box's
        // content.
        return@withContext ret
    }

    private fun completeObjectives() {
        // Wrapped in runOnUiThread so it can be called from any thread. It closes the loading
        // dialog and builds a fresh error pop-up with a warning title.
        runOnUiThread {
            dialogLoading.cancel()
            waitLoading = false

            val context = this
            dialogBuilder = AlertDialog.Builder(context)
            val popUpView = layoutInflater.inflate(R.layout.pop_up_error, null)

            val linearLayoutPopUp = popUpView.findViewById<LinearLayout>(R.id.errorInternLayout)
            val titlePopUp = popUpView.findViewById<TextView>(R.id.errorFisio)
            val okPopUp = popUpView.findViewById<Button>(R.id.errorOk)

            titlePopUp.apply {
                text = ContextCompat.getString(context, R.string.warning)
                setTextColor(ContextCompat.getColor(context, R.color.blue_lanretia))
                textSize = 24F / scale
                typeface = Typeface.create("Roboto", Typeface.BOLD)
            }

            okPopUp.apply {
                textSize = 20F / scale
                typeface = Typeface.create("Roboto", Typeface.NORMAL)
            }

            val error = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(50, 50, 50, 50) // setMargins (left, top, right, bottom)
                }
                text = ContextCompat.getString(context, R.string.select_objective_exercises)
                textSize = 20F / scale
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.black_and_white))
                setTypeface(null, Typeface.NORMAL)
            }

            // Index 1 places the message second among errorInternLayout's children.
            linearLayoutPopUp.addView(error, 1)

            okPopUp.setOnClickListener {
                // dialog is read at click time. By then it holds the pop-up assigned just below.
                dialog.cancel()
            }

            dialogBuilder.setView(popUpView)
            dialog = dialogBuilder.create()
            dialog.show()
        }
    }

    /**
     * Builds the surname search dialog. A tap on the search icon with non-empty text shows the
     * loading dialog and starts findPatientOpenHTTP, whose results are drawn into pazienteLayout.
     */
    fun altroPazienteDialog() {
        val context = this
        val builder = AlertDialog.Builder(context)
        val popUpView = layoutInflater.inflate(R.layout.pop_up_find_patient, null)

        val pazienteText = popUpView.findViewById<TextView>(R.id.whichPatientIdText)
        val pazienteEditText = popUpView.findViewById<EditText>(R.id.whichPatientIdEditText)
        val pazienteIcon = popUpView.findViewById<AppCompatImageButton>(R.id.whichPatientIdSearchButton)
        val pazienteLayout = popUpView.findViewById<LinearLayout>(R.id.whichPatientLinearLayout)

        pazienteText.apply {
            text = ContextCompat.getString(context, R.string.which_patient_copy_exercise)
            textSize = 20F / scale
        }

        pazienteEditText.apply {
            textSize = 20F / scale
        }

        builder.setView(popUpView)
        val dialog = builder.create()

        pazienteIcon.setOnClickListener {
            if (pazienteEditText.text.isNotEmpty()) {
                loading(this)
                // The local dialog is passed on so that tapping a patient card can close it.
                findPatientOpenHTTP(pazienteEditText.text.toString(), pazienteLayout, dialog)
            }
        }

        dialog.setCancelable(true)
        dialog.show()

        // Set background of the dialog transparent
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * With no patientId, lists the global plans at once. Otherwise it shows the loading dialog and
     * lets loadPlans fill the same layout asynchronously; that fill is posted to the UI thread and
     * runs only after this method has shown dialogPlans.
     */
    private fun altriPianiDialog(patientId: String? = null) {
        var foundPlansInCard = false
        val context = this

        dialogPlansBuilder = AlertDialog.Builder(context)
        val popUpPlansView = layoutInflater.inflate(R.layout.pop_up_previous_plans, null)

        val previousPlansLayout = popUpPlansView.findViewById<LinearLayout>(R.id.previousPlansLayout)
        val cancelPreviousPlans = popUpPlansView.findViewById<AppCompatButton>(R.id.cancelPreviousPlans)

        // We load the list of the plans
        if (patientId == null) {
            // Uses the same reverse-and-insert-at-0 scheme as loadPlans, so plans appear in list
            // order numbered from 1 at the top.
            plans.reversed().forEachIndexed {index, plan ->
                val card = createCardView((plans.reversed().size - index).toString(),
                    plan,
                    this
                )
                println("id: ${plan.id}")
                previousPlansLayout.addView(card, 0)
                // The flag stays false only when plans is empty, which is when the no-plans
                // message is added.
                foundPlansInCard = true
            }

            if (!foundPlansInCard) {
                val noPlans = TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(25, 25, 25, 25)
                    }
                    text = ContextCompat.getString(context, R.string.no_plans)
                    textSize = 20F / scale
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(context, R.color.black_and_white))
                    setTypeface(null, Typeface.BOLD)
                }

                previousPlansLayout.addView(noPlans, 0)
            }
        } else {
            loading(this)
            loadPlans(patientId, previousPlansLayout)
        }

        cancelPreviousPlans.setOnClickListener {
            // The cancel button closes the plans dialog, the same field that the plan cards cancel
            // when tapped.
            dialogPlans.cancel()
        }

        dialogPlansBuilder.setView(popUpPlansView)

        dialogPlans = dialogPlansBuilder.create()
        dialogPlans.setCancelable(true)
        dialogPlans.show()

        // Set background of the dialog transparent
        dialogPlans.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Shows the edit pop-up for an exercise: number fields prefilled, a Spinner for the objective,
     * and buttons for the description, confirm and close. exercise may be null, with id then
     * identifying the entry. Confirm needs a non-empty objective, and "Altro" also needs typed
     * text, before confirmExerciseEdits runs behind the loading dialog.
     */
    @SuppressLint("ResourceAsColor")
    fun editExerciseDialog(
        activity: AppCompatActivity,
        exercise: ExerciseAdded? = null,
        id: String? = null,
        description: String? = null
    ) {
        val context = activity
        val builder = AlertDialog.Builder(context)
        val popUpView = activity.layoutInflater.inflate(R.layout.pop_up_edit_exercise, null)

        builder.setView(popUpView)

        val title = popUpView.findViewById<TextView>(R.id.editExerciseTitle)
        val obiettivo = popUpView.findViewById<TextView>(R.id.obiettivoTitle)
        val spinnerObiettivo = popUpView.findViewById<Spinner>(R.id.obiettivoSpinner)
        val editTextObiettivo = popUpView.findViewById<EditText>(R.id.obiettivoEditText)
        val minuti = popUpView.findViewById<TextView>(R.id.minutiEsercizioText)
        val editTextMinuti = popUpView.findViewById<EditText>(R.id.minutiEsercizioEditText)
        val ripetizioni = popUpView.findViewById<TextView>(R.id.ripetizioniEsercizioText)
        val editTextRipetizioni = popUpView.findViewById<EditText>(R.id.ripetizioniEsercizioEditText)
        val serie = popUpView.findViewById<TextView>(R.id.serieEsercizioText)
        val editTextSerie = popUpView.findViewById<EditText>(R.id.serieEsercizioEditText)
        val descrizioneEsercizio = popUpView.findViewById<TextView>(R.id.descrizioneEsercizio)

        val modificaEsercizio = popUpView.findViewById<AppCompatButton>(R.id.modifyExerciseButton)
        val conferma = popUpView.findViewById<AppCompatButton>(R.id.completeButton)
        val elimina = popUpView.findViewById<AppCompatButton>(R.id.deleteExerciseButton)

        // These three values are updated by the Spinner listener and read when confirm is tapped.
        var obiettivoSelezionato = false
        var editObiettivo = false
        var obiettivoEsercizio = ""

        title.apply {
            textSize = 22F / scale
        }

        obiettivo.apply {
            textSize = 20F / scale
        }

        minuti.apply {
            textSize = 20F / scale
        }

        editTextMinuti.apply {
            textSize = 18F / scale
        }

        ripetizioni.apply {
            textSize = 20F / scale
        }

        editTextRipetizioni.apply {
            textSize = 18F / scale
        }

        serie.apply {
            textSize = 20F / scale
        }

        editTextSerie.apply {
            textSize = 18F / scale
        }

        descrizioneEsercizio.apply {
            textSize = 20F / scale
        }

        modificaEsercizio.apply {
            textSize = 20F / scale
        }

        conferma.apply {
            textSize = 20F / scale
        }

        elimina.apply {
            textSize = 20F / scale
        }

        if (exercise != null) {
            // The text "null" marks a value the server did not send, so those fields are left
            // blank.
            if (exercise.serie != "null") editTextSerie.setText(exercise.serie)
            if (exercise.ripetizioni != "null") editTextRipetizioni.setText(exercise.ripetizioni)
            if (exercise.minuti != "null") editTextMinuti.setText(exercise.minuti)
            descrizioneEsercizio.text = exercise.description
        } else {
            // With no exercise there is no description yet, so the button is relabelled to add
            // one.
            descrizioneEsercizio.text = ""
            modificaEsercizio.text = ContextCompat.getString(context, R.string.add_description)
        }

        // An explicit description overrides the one taken from the exercise.
        if (description != null) descrizioneEsercizio.text = description

        // Entry 0 is the empty choice that means no objective. The listener below gives "Altro"
        // special treatment.
        val items = arrayOf(
            "",
            "Stabilizzazione",
            "Mobilizzazione",
            "Stiramento",
            "Apprendimento autocorrezione",
            "Ambientamento al corsetto",
            "Modellamento gibbo",
            "Rinforzo",
            "Equlibrio",
            "Attivazione",
            "Antalgico",
            "Altro"
        )

        // Creiamo l'ArrayAdapter
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Assegniamo l'adapter allo spinner
        spinnerObiettivo.adapter = adapter
        // Position 0 clears obiettivoSelezionato. Choosing "Altro" sets editObiettivo, which makes
        // confirm require text in editTextObiettivo.
        spinnerObiettivo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
                obiettivoSelezionato = position != 0
                obiettivoEsercizio = parent?.getItemAtPosition(position).toString()
                editObiettivo = obiettivoEsercizio == "Altro"
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val obiettivoEsercizioIniziale = exercise?.obiettivo

        // The range 0..11 covers all twelve items. If the stored objective matches none of them,
        // no setSelection is made and the Spinner keeps its first, empty entry.
        for (i in 0..11) {
            if (items[i] == obiettivoEsercizioIniziale) spinnerObiettivo.setSelection(i)
        }

        val dialog = builder.create()
        dialog.show()
        // Made non-cancelable so the pop-up closes only through its buttons.
        dialog.setCancelable(false)

        // Set background of the dialog transparent
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // Closes this pop-up and opens the description editor for the same exercise and id.
        modificaEsercizio.setOnClickListener {
            dialog.cancel()
            dialogNotes(activity, exercise, id)
        }

        conferma.setOnClickListener {
            if (obiettivoSelezionato) {
                if (editObiettivo) {
                    if (editTextObiettivo.text.isEmpty()) {
                        Toast.makeText(
                            activity,
                            ContextCompat.getString(activity, R.string.fill_the_objective),
                            Toast.LENGTH_LONG).show()
                        // Returning here keeps the pop-up open so the objective can be typed.
                        return@setOnClickListener
                    }
                }

                // The loading dialog is shown here. confirmExerciseEdits receives this pop-up
                // along with every input it needs.
                loading(activity)

                CoroutineScope(Dispatchers.Main).launch {
                    confirmExerciseEdits(
                        exercise,
                        id,
                        editTextMinuti,
                        editTextRipetizioni,
                        editTextSerie,
                        editObiettivo,
                        editTextObiettivo,
                        this@AddedExercises,
                        dialog,
                        activity,
                        obiettivoEsercizio,
                    )
                }
            } else {
                // No loading dialog was opened on this path, so the cancel and reset only clear
                // one that may still be left over.
                dialogLoading.cancel()
                waitLoading = false

                Toast.makeText(
                    activity,
                    ContextCompat.getString(activity, R.string.fill_the_objective),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        elimina.setOnClickListener {
            // This button only closes the pop-up; nothing is sent from here.
            dialog.cancel()
        }
    }

    /**
     * Opens the description editor. It replaces the shared dialog field, so the close icon cancels
     * this pop-up as long as no other pop-up has replaced the field in the meantime.
     */
    private fun dialogNotes(
        activity: AppCompatActivity,
        exercise: ExerciseAdded? = null,
        id: String? = null,
    ) {
        val context = activity
        dialogBuilder = AlertDialog.Builder(context)
        val popUpNotesView = activity.layoutInflater.inflate(R.layout.pop_up_notes_create_plan, null)

        val notesTitle = popUpNotesView.findViewById<TextView>(R.id.notesTitle)
        val notesEditText = popUpNotesView.findViewById<EditText>(R.id.notesEditText)
        val cancelNotes = popUpNotesView.findViewById<ImageView>(R.id.cancelNotes)
        val saveNotesButton = popUpNotesView.findViewById<AppCompatButton>(R.id.saveNotesButton)

        notesTitle.apply {
            text = ContextCompat.getString(context, R.string.description)
            textSize = 20F / scale
        }

        notesEditText.apply {
            // Starts from the exercise's description, or empty text when there is no exercise.
            setText(exercise?.description ?: "")
            textSize = 20F / scale
        }

        saveNotesButton.apply {
            textSize = 20F / scale
        }

        saveNotesButton.setOnClickListener {
            loading(activity)
            CoroutineScope(Dispatchers.Main).launch {
                // The id falls back to the exercise's own id. If both are null, the string passed
                // is "null".
                handleNotesUpdate(activity, exercise, id ?: exercise?.id.toString(), notesEditText)
            }
        }

        cancelNotes.setOnClickListener {
            dialog.cancel()
        }

        dialogBuilder.setView(popUpNotesView)
        dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()

        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Closes the loading dialog and shows the error pop-up. The layout's own title is kept, and a
     * message is added only when errorDescription is given. It runs through runOnUiThread, so
     * coroutines and network callbacks can call it directly.
     */
    fun dialogError(errorDescription: String? = null) {
        runOnUiThread {
            dialogLoading.cancel()
            waitLoading = false

            val context = this
            dialogBuilder = AlertDialog.Builder(context)
            val popUpView = layoutInflater.inflate(R.layout.pop_up_error, null)

            val linearLayoutPopUp = popUpView.findViewById<LinearLayout>(R.id.errorInternLayout)
            val titlePopUp = popUpView.findViewById<TextView>(R.id.errorFisio)
            val okPopUp = popUpView.findViewById<Button>(R.id.errorOk)

            titlePopUp.apply {
                textSize = 24F / scale
                typeface = Typeface.create("Roboto", Typeface.BOLD)
            }

            okPopUp.apply {
                textSize = 20F / scale
                typeface = Typeface.create("Roboto", Typeface.NORMAL)
            }

            errorDescription?.let {
                val error = TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(50, 50, 50, 50) // setMargins (left, top, right, bottom)
                    }
                    text = it
                    textSize = 20F / scale
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(context, R.color.black_and_white))
                    setTypeface(null, Typeface.NORMAL)
                }

                linearLayoutPopUp.addView(error, 1)
            }

            okPopUp.setOnClickListener {
                dialog.cancel()
            }

            dialogBuilder.setView(popUpView)
            dialog = dialogBuilder.create()
            dialog.show()
        }
    }

    // Helper function to animate the height of the layout
    private fun expandHeight(view: View, height: Int) {
        // The panel always grows from 0, because it was just re-added with height 0. Any other
        // view starts from its current height.
        val startValue =  if (view == aggiungiEserciziLayout) 0 else view.height
        val endValue = height
        val animator = ValueAnimator.ofInt(startValue, endValue)

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = view.layoutParams
            layoutParams.height = value
            view.layoutParams = layoutParams
        }

        // The durations match the delays in restrictHeight: 500 ms for the panel and 300 ms for
        // the button.
        animator.duration = if (view == aggiungiEserciziLayout) 500 else 300
        animator.start()
    }

    // Helper function to restrict the height of the layout
    private fun restrictHeight(view: View) {
        // Prevent multiple clicks
        if (isClickable) {
            isClickable = false
            // Shrinks the view to 0 by rewriting its layoutParams height on every animation frame.
            val animator = ValueAnimator.ofInt(view.height, 0)
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val layoutParams = view.layoutParams
                layoutParams.height = value
                view.layoutParams = layoutParams
            }
            animator.duration = if (view == aggiungiEserciziLayout) 500 else 300
            animator.start()

            if (view == aggiungiEserciziLayout) {
                // When the add button is already collapsed, closing the panel waits the 500 ms of
                // the animation, detaches the panel, and grows the button back to its saved
                // height. Only then is clicking allowed again.
                if (aggiungiEsercizio.height == 0) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        eserciziLayout.removeView(aggiungiEserciziLayout)

                        aggiungiEsercizio.visibility = View.VISIBLE

                        expandHeight(aggiungiEsercizio, altezzaEserciziButton)
                        isClickable = true
                    }, 500)
                    return
                }
            }

            if (view == aggiungiEsercizio) {
                // Collapsing the add button first: for example, 150 px shrinks to 0 over 300 ms,
                // then the panel is re-added at height 0 and grows to its measured height over 500
                // ms.
                Handler(Looper.getMainLooper()).postDelayed({
                    aggiungiEserciziLayout.layoutParams =
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)

                    eserciziLayout.addView(aggiungiEserciziLayout)

                    expandHeight(aggiungiEserciziLayout, altezzaAggiungiEsercizi)
                    isClickable = true
                }, 300)
            } else isClickable = true
        }
    }

    /**
     * Replaces the search results with one card per entry of globalFindPatient, after closing the
     * loading dialog. Tapping a card closes the search dialog and opens the plans dialog for that
     * patient.
     */
    fun createSearchPatient(layout: LinearLayout, dialogPatient: AlertDialog) {
        layout.removeAllViews()

        dialogLoading.cancel()
        waitLoading = false

        globalFindPatient.forEach { patient ->
            var patientBornDate = patient.bornDate.split('-')
            val patientYear = patientBornDate[0].toInt()
            val patientMonth = patientBornDate[1].toInt()
            val patientDay = patientBornDate[2].toInt()

            val patientDate = Calendar.getInstance()
            // Calendar months count from 0, so the month is lowered by one.
            patientDate.set(patientYear, patientMonth - 1, patientDay)

            // The computed age is written back onto the shared patient entry and then shown in the
            // age label.
            patient.age = getAge(
                patientYear,
                patientMonth,
                patientDay
            )

            val patientSep = View(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    15
                )
            }

            // Define a MaterialCardView
            val cardView = MaterialCardView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(10, 0, 10, 0)
                }

                strokeWidth = 4
                radius = 15f

                // Set elevation
                elevation = 5f

                // Set a background color
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pop_up_background
                    )
                )

                setOnClickListener {
                    dialogPatient.cancel()

                    println("patient.id: ${patient.id}")
                    altriPianiDialog(patient.id)
                }
            }

            // LinearLayout to arrange horizontally
            val horizontalLayout = LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setPadding(20, 0, 0, 0)
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }

            // LinearLayout for the tow TextView
            val verticalLayout = LinearLayout(this).apply {
                // The text column and the empty separator each have weight 1, so they split the
                // width left over after the arrow button.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1F // Weight to manage space
                )
                orientation = LinearLayout.VERTICAL
            }

            // LinearLayout for the TextViewBorder
            val dataLayout = LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
            }

            val customColor = ContextCompat.getColor(
                this,
                R.color.blue_lanretia
            ) // Colore personalizzato qui

            // Define a two TextView inside the first LinearLayout to contain data and age
            val age = TextViewBorder(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER
                textSize = 17F / scale
                setTextColor(customColor)
                text = patient.age
            }

            // Use SimpleDateFormat to format the date
            val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

            val date = TextViewBorder(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(25, 0, 0, 0)
                }

                textSize = 17F / scale
                setTextColor(customColor)
                text = dateFormat.format(patientDate.time) // Utilizza l'oggetto Date
            }

            val name = TextViewBorder(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                textSize = 20F / scale
                setTypeface(null, Typeface.BOLD)
                setTextColor(customColor)
                text = patient.surname + " " + patient.name
            }

            val city = TextViewBorder(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 0, 10)
                }

                textSize = 17F / scale
                setTextColor(customColor)
                text = ContextCompat.getString(context, R.string.from) + " " + patient.city
            }

            // Add a view to separate the text from the button
            val separator = View(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0, // Larghezza
                    0, // Altezza
                    1F // Peso (assegna tutto lo spazio disponibile al separatore)
                )
            }

            // Define an ImageButton for the arrow
            val button = ImageButton(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 30, 0)
                }

                // Set the icon or source image of the arrow
                setImageResource(R.drawable.arrow_right)
                setBackgroundColor(Color.TRANSPARENT)
            }

            // Add the card in the section
            layout.addView(patientSep)
            layout.addView(cardView)

            cardView.addView(horizontalLayout)

            horizontalLayout.addView(verticalLayout)
            horizontalLayout.addView(separator)
            horizontalLayout.addView(button)

            verticalLayout.addView(dataLayout)
            verticalLayout.addView(name)
            verticalLayout.addView(city)

            dataLayout.addView(age)
            dataLayout.addView(date)
        }
    }

    /**
     * Builds one plan card: its number, date, operator and an arrow, laid out in a row. Tapping
     * the card closes dialogPlans, finishes this screen and opens ExercisePlanList with the plan
     * id and its date.
     */
    private fun createCardView(
        number: String,
        altroPiano: Plan,
        activity: AppCompatActivity
    ): MaterialCardView {
        // Converts 15 dp to pixels. The value is used for both the card margins and the row
        // padding.
        val paddingInPx = (15 * resources.displayMetrics.density).toInt() // Converte padding in px

        // Definisci una MaterialCardView
        val cardView = MaterialCardView(activity).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(paddingInPx, paddingInPx, paddingInPx, paddingInPx)
            }

            radius = 10 * activity.resources.displayMetrics.density

            cardElevation = 5 * activity.resources.displayMetrics.density // Altezza dell'ombra
            // toInt applies before the multiplication. At density 2.75 this gives 3 × 2 = 6 px
            // rather than 8.25.
            strokeWidth = 3 * activity.resources.displayMetrics.density.toInt()
            strokeColor = ContextCompat.getColor(
                context,
                R.color.blue_lanretia
            )

            setOnClickListener {
                dialogPlans.cancel()

                val intent = Intent(activity, ExercisePlanList::class.java)

                intent.putExtra("piano_id", altroPiano.id)
                // plan_day carries the date as stored on the Plan. After loadPlans that is the
                // reformatted text, and it may be null.
                intent.putExtra("plan_day", altroPiano.data)

                finish()
                startActivity(intent)
            }
        }

        // LinearLayout orizzontale per contenere numero, data, e istruttore
        val layout = LinearLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx)
            orientation = LinearLayout.HORIZONTAL
        }

        cardView.addView(layout)

        // LinearLayout verticale 1 per l'item numerico
        val numberText = TextView(activity).apply {
            // The weights are 10 for the number, 40 each for the date and operator columns, and 10
            // for the arrow, which gives shares of 10%, 40%, 40% and 10% of the row width.
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                10F // Regola il peso secondo necessità
            )
            gravity = Gravity.CENTER
            textSize = 23F / scale
            setTypeface(null, Typeface.BOLD)
            textAlignment = View.TEXT_ALIGNMENT_CENTER

            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.blue_lanretia
                )
            )
            text = number
        }

        layout.addView(numberText)

        // LinearLayout verticale per l'item della data
        val dateTitleTextView = createTextView(
            ContextCompat.getString(activity, R.string.date_plan),
            true,
            activity
        )

        // A null date prints as "null".
        val dateTextView = createTextView(
            altroPiano.data.toString(),
            false,
            activity
        )

        val dateLayout = createVerticalLayout(
            dateTitleTextView,
            dateTextView,
            activity
        )

        layout.addView(dateLayout)

        // LinearLayout verticale per l'item dell'istruttore
        val operatorTitleTextView = createTextView(
            ContextCompat.getString(activity, R.string.operator),
            true,
            activity
        )

        val operatorTextView = createTextView(
            altroPiano.operatorName + " " + altroPiano.operatorSurname,
            false,
            activity
        )

        val operatorLayout = createVerticalLayout(
            operatorTitleTextView,
            operatorTextView,
            activity
        )

        layout.addView(operatorLayout)

        // ImageView per la freccia
        val arrow = ImageView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                10F // Regola il peso secondo necessità
            )
            setPadding(15, 15, 15, 15)
            setImageResource(
                if (deviceNight) R.drawable.white_arrow_back else R.drawable.blue_arrow_back
            )
            // The back-arrow image is turned 180 degrees to serve as the card's arrow.
            rotation = 180F // Ruota l'immagine di 180 gradi
            setBackgroundColor(Color.TRANSPARENT)
        }

        layout.addView(arrow)

        return cardView
    }

    /**
     * Makes a centred label: bold and blue when isTitle is true, otherwise normal weight in the
     * black_and_white colour.
     */
    private fun createTextView(
        text: String,
        isTitle: Boolean,
        activity: AppCompatActivity
    ): TextView {
        return TextView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            textSize = 22F / scale
            setTypeface(null, if (isTitle) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isTitle) R.color.blue_lanretia else R.color.black_and_white
                )
            )
            this.text = text
        }
    }

    /**
     * Stacks a title over a value in a column with weight 40, matching the weights used in
     * createCardView.
     */
    private fun createVerticalLayout(
        titleTextView: View,
        valueTextView: View,
        activity: AppCompatActivity
    ): LinearLayout {
        return LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                40F // Regola il peso secondo necessità
            )
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL

            addView(titleTextView)
            addView(valueTextView)
        }
    }

    /**
     * Closes this screen and opens CreateExercisePlan. The "from" extra is added only when changed
     * is false, which the back button passes when the order is unchanged.
     */
    private fun exitPage(changed: Boolean = true) {
        val intent = Intent(this, CreateExercisePlan::class.java)

        if (!changed) intent.putExtra("from", "added_exercises")

        finish()
        startActivity(intent)
    }

    /**
     * Counts whole years between the birth date and today. For example, with a year difference of
     * 30, a birth day-of-year of 200 and today at day 150, the result is 29. The age is returned
     * as text for the age label.
     */
    @Suppress("SameParameterValue")
    private fun getAge(year: Int, month: Int, day: Int): String {
        // Ottieni la data di nascita
        val dob = Calendar.getInstance()
        // Ottieni la data odierna
        val today = Calendar.getInstance()

        // Calendar months are zero-based
        dob.set(year, month - 1, day)

        // Calcola la differenza tra le due date
        var age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--
        }

        return age.toString()
    }

    /**
     * Marks a request as pending and shows a new non-cancelable loading dialog, which only code
     * can close. dialogLoading always refers to the dialog from the most recent call.
     */
    private fun loading(activity: AppCompatActivity) {
        waitLoading = true

        dialogBuilderLoading = AlertDialog.Builder(activity)
        val loadingView = activity.layoutInflater.inflate(R.layout.pop_up_loading, null)

        dialogBuilderLoading.setView(loadingView)
        dialogLoading = dialogBuilderLoading.create()
        dialogLoading.setCancelable(false)
        dialogLoading.show()

        // Set background of the dialog transparent
        dialogLoading.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
