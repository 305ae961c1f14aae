/*
 * Edits one exercise plan held in the shared currentPlan, using a remote update_piano service. On
 * create it either fills the form from an existing plan and fetches evaluations, or asks the
 * server for a new plan first; newPlan, loadEvaluations and loadSavedExercises then run as a chain
 * of OkHttp callbacks that ends by dismissing the loading popup. Widget listeners write each edit
 * straight into currentPlan, while oldPlanParameters holds a clone of the plan as it was loaded.
 * checkChange compares the two field by field, and either only counts the differences or sends one
 * modifica request per changed field.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CalendarView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale

import com.lanretia.isikotlin.classes.Evaluation
import com.lanretia.isikotlin.classes.ExerciseAdded
import com.lanretia.isikotlin.classes.Plan
import com.lanretia.isikotlin.classes.addedExercises
import com.lanretia.isikotlin.classes.currentPlan
import com.lanretia.isikotlin.classes.evaluations
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.oldPlanParameters

import com.lanretia.isikotlin.queries.generateUrlLanretia

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.math.floor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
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
 * Keeps no plan data of its own: the plan, its snapshot, the evaluations and the added exercises
 * all live in package-level state from the classes package, so clearing or nulling them here also
 * affects any other screen that reads them.
 */
class CreateExercisePlan : AppCompatActivity() {
    private lateinit var addedExercisesLayout: LinearLayout
    private lateinit var titlePageCreatePlan: TextView
    private lateinit var backCreatePlan: ImageView
    private lateinit var lessImportantLayout: LinearLayout
    private lateinit var addedExercisesText: TextView
    private lateinit var addedExercisesNumber: TextView
    private lateinit var dateExercisePlan: ImageView
    private lateinit var dateExercisePlanText: TextView
    private lateinit var frequencyText: TextView
    private lateinit var minutesPerDayText: TextView
    private lateinit var nextSessionText: TextView
    private lateinit var nextSessionHint: TextView
    private lateinit var nextSession: EditText
    private lateinit var frequency: EditText
    private lateinit var minutesPerDay: EditText
    private lateinit var evaluationText: TextView
    private lateinit var evaluationSpinner: Spinner
    private lateinit var noteExercisePlanText: TextView
    private lateinit var noteExercisePlan: ImageView
    private lateinit var showLessImportantText: TextView
    private lateinit var showLessImportant: ImageView
    private lateinit var classificationText: TextView
    private lateinit var therapistDurationText: TextView
    private lateinit var therapistFrequencyText: TextView
    private lateinit var therapistDuration: EditText
    private lateinit var therapistFrequency: CheckBox
    private lateinit var dateFinishExercisePlanText: TextView
    private lateinit var dateFinishExercisePlan: ImageView
    private lateinit var conclusionText: TextView
    private lateinit var conclusionSpinner: Spinner
    private lateinit var notesConclusionText: TextView
    private lateinit var notesConclusion: ImageView
    private lateinit var internalNoteExercisePlanText: TextView
    private lateinit var internalNoteExercisePlan: ImageView
    private lateinit var classificationSpinner: Spinner
    private lateinit var salva: AppCompatButton
    /**
     * dialogBuilder and dialog are reused by every popup on this screen. Each popup method
     * overwrites dialog, so a later dialog.cancel() closes whichever popup was created last. The
     * network callbacks rely on this to dismiss the loading popup that loading() put there.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder
    lateinit var dialog: AlertDialog
    /**
     * Natural height of lessImportantLayout, measured once at the first layout pass before the
     * layout is collapsed to zero; expandHeight animates back toward this value.
     */
    private var endHeightLayout: Int = 0
    /**
     * When true, editPlan returns true without any request, so checkChange only counts which
     * fields differ. The back button sets it for a dry run, and the callback resets it.
     */
    private var onlyCheckChanges = false
    /**
     * Shared by both places that build the evaluation spinner. Those lists always put an empty
     * entry first, so spinner positions are one higher than indexes into evaluations.
     */
    private val evaluationSelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // the first entry is the empty choice
            if (position > 0) {
                // Example: position 3 selects evaluations[2]. Choosing the empty entry at position
                // 0 leaves the previously stored id unchanged rather than clearing it.
                currentPlan?.sedutescoliosievaluationId = evaluations[position - 1].id
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    companion object{
        var planUpdated : Boolean = false
    }

    /**
     * The order of steps matters: the snapshot is cloned before any widget is filled, the
     * listeners are attached before the saved values are written into the widgets, and only then
     * does the branch choose between loading an existing plan and creating a new one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_exerciseplan)
        addedExercisesLayout = findViewById(R.id.addedExercises)
        titlePageCreatePlan = findViewById(R.id.titlePageCreatePlan)
        backCreatePlan = findViewById(R.id.backCreatePlan)
        lessImportantLayout = findViewById(R.id.lessImportantLayout)
        addedExercisesText = findViewById(R.id.addedExercisesText)
        addedExercisesNumber = findViewById(R.id.addedExercisesNumber)
        dateExercisePlan = findViewById(R.id.dateExercisePlan)
        dateExercisePlanText = findViewById(R.id.dateExercisePlanText)
        frequencyText = findViewById(R.id.frequencyText)
        minutesPerDayText = findViewById(R.id.minutesPerDayText)
        nextSessionText = findViewById(R.id.nextSessionText)
        nextSessionHint = findViewById(R.id.nextSessionHint)
        nextSession = findViewById(R.id.nextSession)
        frequency = findViewById(R.id.frequency)
        minutesPerDay = findViewById(R.id.minutesPerDay)
        evaluationText = findViewById(R.id.evaluationText)
        evaluationSpinner = findViewById(R.id.evaluationSpinner)
        noteExercisePlanText = findViewById(R.id.noteExercisePlanText)
        noteExercisePlan = findViewById(R.id.noteExercisePlan)
        showLessImportantText = findViewById(R.id.showLessImportantText)
        showLessImportant = findViewById(R.id.showLessImportant)
        classificationText = findViewById(R.id.classificationText)
        therapistDurationText = findViewById(R.id.therapistDurationText)
        therapistFrequencyText = findViewById(R.id.therapistFrequencyText)
        therapistDuration = findViewById(R.id.therapistDuration)
        therapistFrequency = findViewById(R.id.therapistFrequency)
        dateFinishExercisePlanText = findViewById(R.id.dateFinishExercisePlanText)
        dateFinishExercisePlan = findViewById(R.id.dateFinishExercisePlan)
        conclusionText = findViewById(R.id.conclusionText)
        conclusionSpinner = findViewById(R.id.conclusionSpinner)
        notesConclusionText = findViewById(R.id.notesConclusionText)
        notesConclusion = findViewById(R.id.notesConclusion)
        internalNoteExercisePlanText = findViewById(R.id.internalNoteExercisePlanText)
        internalNoteExercisePlan = findViewById(R.id.internalNoteExercisePlan)
        classificationSpinner = findViewById(R.id.classificationSpinner)
        salva = findViewById(R.id.salva)
        // Snapshot of the plan as loaded, taken before the widgets below write anything back.
        // checkChange measures unsaved edits against it.
        oldPlanParameters = currentPlan?.clone()

        // Puts the plan date into the {date} placeholder of the title string; with no plan or no
        // date the title is set to null.
        titlePageCreatePlan.text = currentPlan?.data?.let { ContextCompat.getString(this, R.string.plan_of_date).replace("{date}", it) }
        if (deviceNight){
            dateExercisePlan.setImageResource(R.drawable.white_calendar)
            dateFinishExercisePlan.setImageResource(R.drawable.white_calendar)
            noteExercisePlan.setImageResource(R.drawable.white_questionnaires)
            notesConclusion.setImageResource(R.drawable.white_questionnaires)
            internalNoteExercisePlan.setImageResource(R.drawable.white_questionnaires)
            showLessImportant.setImageResource(R.drawable.white_arrow_back)
        }else{
            dateExercisePlan.setImageResource(R.drawable.blue_calendar)
            dateFinishExercisePlan.setImageResource(R.drawable.blue_calendar)
            noteExercisePlan.setImageResource(R.drawable.blue_questionnaires)
            notesConclusion.setImageResource(R.drawable.blue_questionnaires)
            internalNoteExercisePlan.setImageResource(R.drawable.blue_questionnaires)
            showLessImportant.setImageResource(R.drawable.blue_arrow_back)
        }


        // Every text size on this screen and in its popups is a base size divided by scale, so
        // text scales the same way everywhere.
        addedExercisesNumber.textSize = 22F / scale
        addedExercisesText.textSize = 22F / scale
        dateExercisePlanText.textSize = 22F / scale
        frequencyText.textSize = 22F / scale
        minutesPerDayText.textSize = 22F / scale
        nextSessionText.textSize = 22F / scale
        nextSessionHint.textSize = 20F / scale
        nextSession.textSize = 22F / scale
        frequency.textSize = 22F / scale
        therapistDurationText.textSize = 22F / scale
        minutesPerDay.textSize = 22F / scale
        evaluationText.textSize = 22F / scale
        noteExercisePlanText.textSize = 22F / scale
        showLessImportantText.textSize = 22F / scale
        classificationText.textSize = 22F / scale
        therapistDuration.textSize = 22F / scale
        therapistFrequencyText.textSize = 22F / scale
        dateFinishExercisePlanText.textSize = 22F / scale
        conclusionText.textSize = 22F / scale
        notesConclusionText.textSize = 22F / scale
        internalNoteExercisePlanText.textSize = 22F / scale
        salva.textSize = 22F / scale
        therapistFrequency.isChecked = false
        // Each of these four inputs gets a watcher that keeps its whole content bold after every
        // edit.
        makeTextBold(nextSession)
        makeTextBold(frequency)
        makeTextBold(minutesPerDay)
        makeTextBold(therapistDuration)

        // The first entry is empty, meaning no classification. The spinner stores the visible
        // label itself in currentPlan, so a saved value is found again later only by exact string
        // equality with one of these labels.
        val mClassificationPatientList = arrayOf("",
            "SEAS 60' - standard",
            "SEAS 90'",
            ContextCompat.getString(this, R.string.SEAS_external),
            "PBK 3-5",
            "PBK 6-7",
            ContextCompat.getString(this, R.string.asthenic_posture_or_scoliotic_posture),
            ContextCompat.getString(this, R.string.SPINECORE_boys),
            ContextCompat.getString(this, R.string.SPINECORE_adults),
            "SCREENING",
            ContextCompat.getString(this, R.string.SCOLIOSIS_only_visits),
            ContextCompat.getString(this, R.string.standard_backrest),
            ContextCompat.getString(this, R.string.backrest_60_sessions),
            ContextCompat.getString(this, R.string.backrest_90),
            ContextCompat.getString(this, R.string.other),
            ContextCompat.getString(this, R.string.SEAS_standard_corset),
            ContextCompat.getString(this, R.string.SEAS_short_corset),
            ContextCompat.getString(this, R.string.SEAS_long_sessions),
            ContextCompat.getString(this, R.string.SEAS_adults),
            "SPINECOR",
            ContextCompat.getString(this, R.string.backrest_short))
        // The first entry is the empty choice; the other labels come from string resources and are
        // stored as shown.
        val mConclusionList = arrayOf("",
            ContextCompat.getString(this, R.string.treatment_concluded),
            ContextCompat.getString(this, R.string.treatment_discontinued_due_to_ineffectiveness),
            ContextCompat.getString(this, R.string.treatment_interrupted_due_to_patient_problems))

        val adapter1 = ArrayAdapter(this, android.R.layout.simple_spinner_item, mConclusionList)
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        conclusionSpinner.adapter = adapter1
        conclusionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Selecting position 0 stores "", which checkChange treats as equal to a null
                // original because both sides go through orEmpty.
                currentPlan?.conclusioneTrattamento = parent?.getItemAtPosition(position)?.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Set up the Spinner
        val adapter2 = ArrayAdapter(this, android.R.layout.simple_spinner_item, mClassificationPatientList)
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        classificationSpinner.adapter = adapter2

        // Set the listener
        classificationSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Called once for the initial selection as well, so an unclassified plan gets ""
                // here, which still counts as unchanged.
                currentPlan?.classificazionePaziente = parent?.getItemAtPosition(position)?.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // These four watchers copy each keystroke into the matching field of currentPlan, so the
        // plan object always mirrors the form. No separate save step reads the widgets.
        frequency.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                currentPlan?.frequenza = frequency.text.toString()
            }
        })
        minutesPerDay.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                currentPlan?.minuti = minutesPerDay.text.toString()
            }
        })
        therapistDuration.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                currentPlan?.durataSedute = therapistDuration.text.toString()
            }
        })
        nextSession.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                currentPlan?.cicloProssimaSeduta = nextSession.text.toString()
            }
        })
        // Measures the collapsible section once at its natural height, then collapses it to 0. The
        // listener removes itself first, because setting layoutParams triggers another layout pass
        // that would otherwise call it again and overwrite endHeightLayout with 0.
        lessImportantLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Remove the listener to avoid multiple calls
                lessImportantLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Get the height of the layout
                endHeightLayout = lessImportantLayout.height
                // Set the height of the layout to 0
                val layoutParams = lessImportantLayout.layoutParams
                layoutParams.height = 0
                lessImportantLayout.layoutParams = layoutParams
            }
        })
        // Existing plan: the saved values are pushed into the widgets. Each setText fires the
        // watchers above, which write the same value back into currentPlan and so leave the diff
        // against the snapshot empty.
        currentPlan?.let {
            if(currentPlan!!.cicloProssimaSeduta != null){
                nextSession.setText(currentPlan!!.cicloProssimaSeduta)
            }
            if(currentPlan!!.frequenza != null){
                frequency.setText(currentPlan!!.frequenza)
            }
            if (currentPlan!!.minuti != null){
                minutesPerDay.setText(currentPlan!!.minuti)
            }
            if (currentPlan!!.durataSedute != null){
                therapistDuration.setText(currentPlan!!.durataSedute)
            }
            // ArrayAdapter.getPosition finds the label by equality and returns -1 for a value that
            // is not in the list.
            val classificationPosition = adapter2.getPosition(currentPlan!!.classificazionePaziente)
            classificationSpinner.setSelection(classificationPosition)
            val conclusionPosition = adapter1.getPosition(currentPlan!!.conclusioneTrattamento)
            conclusionSpinner.setSelection(conclusionPosition)

            // Coming back from the added exercises screen reuses the evaluations and exercises
            // already held in memory. Any other entry shows the loading popup and starts the
            // evaluations → saved exercises fetch chain.
            if (intent.getStringExtra("from") != "added_exercises") {
                loading()
                loadEvaluations()
            } else{
                if(evaluations.isNotEmpty()){
                    // Same layout as in loadEvaluations: a blank first entry followed by each
                    // evaluation's already reformatted date.
                    val evaluationList: MutableList<String?>  = mutableListOf("")
                    evaluationList.addAll(evaluations.map{ it.data })
                    val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, evaluationList)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    evaluationSpinner.adapter = adapter
                    evaluationSpinner.onItemSelectedListener = evaluationSelected
                    currentPlan?.let{
                        val valutazionePaziente = currentPlan?.sedutescoliosievaluationId
                        if (valutazionePaziente != null) {
                            // indexOfFirst returns -1 when the stored id is not among the
                            // evaluations, so the +1 makes that case select the blank entry at 0.
                            // A match at index 2 selects position 3.
                            val position = evaluations.indexOfFirst { it.id == valutazionePaziente } + 1
                            evaluationSpinner.setSelection(position)
                        }
                    }
                }
                // Shows the count of the in-memory exercise list half a second after creation.
                Handler(Looper.getMainLooper()).postDelayed({
                    runOnUiThread {
                        addedExercisesNumber.text = addedExercises.size.toString()
                    }
                }, 500)
            }
        } ?: run {
            // No plan in memory: the old exercise list is dropped and the server is asked to
            // create a new plan, which then becomes currentPlan.
            addedExercises.clear()
            newPlan()
        }
        // A height of 0 means collapsed. The arrow turns to 90° while the section is open and to
        // 270° while it is closed.
        showLessImportant.setOnClickListener {
            showLessImportant.rotation = 270f
            // if the layout is collapsed
            if (lessImportantLayout.height == 0) {
                showLessImportant.rotation = 90f
                // Expands to the measured height plus 50/scale pixels of extra room.
                expandHeight(lessImportantLayout, endHeightLayout + (50 / scale).toInt())
            } else {
                showLessImportant.rotation = 270f
                restrictHeight(lessImportantLayout)
            }
        }
        // Sends the plan id and date to AddedExercises and finishes this screen first, so this
        // activity is not kept behind the one that opens.
        addedExercisesLayout.setOnClickListener{
            val intent = Intent(this, AddedExercises::class.java)
            intent.putExtra("piano_id", currentPlan?.id)
            intent.putExtra("plan_day", currentPlan?.data)
            finish()
            startActivity(intent)
        }
        dateExercisePlan.setOnClickListener {
            // false edits the plan start date (data); the end date button below passes true to
            // edit dataFineCiclo.
            dialogCalendar(false)
        }
        dateFinishExercisePlan.setOnClickListener {
            dialogCalendar(true)
        }
        noteExercisePlan.setOnClickListener {
            // A string template of a null note yields "null", so a missing note opens the editor
            // with the placeholder text instead.
            dialogNotes(ContextCompat.getString(this, R.string.notes), (if("${currentPlan?.note}" == "null"){ ContextCompat.getString(this, R.string.write_plan_notes_here)}else{ "${currentPlan?.note}" }))
        }
        therapistFrequency.setOnClickListener {
            therapistFrequency.isChecked = !therapistFrequency.isChecked
        }
        notesConclusion.setOnClickListener {
            // When the conclusion notes exist they are passed as they are; otherwise the
            // placeholder is passed. dialogNotes ignores a save whose text equals what it was
            // opened with.
            dialogNotes(ContextCompat.getString(this, R.string.notes_conclusion_treatment), (if("${currentPlan?.noteconclusione}" == "null"){ ContextCompat.getString(this, R.string.write_conclusion_notes_here)}else{ currentPlan?.noteconclusione!! }))
        }
        internalNoteExercisePlan.setOnClickListener {
            dialogNotes(ContextCompat.getString(this, R.string.internal_notes), (if("${currentPlan?.noteinterne}" == "null"){ ContextCompat.getString(this, R.string.write_internal_notes_here)}else{ currentPlan?.noteinterne!! }))
        }
        // Shows the loading popup, then sends every changed field to the server.
        salva.setOnClickListener {
            loading()
            aggiornaPiano()
        }
        // Back runs checkChange as a dry run. With no plan it offers to delete; with pending
        // differences it offers to save or discard; otherwise it clears the shared plan state and
        // closes.
        backCreatePlan.setOnClickListener{
            onlyCheckChanges = true
            // Because onlyCheckChanges is true, each async editPlan returns true at once, and
            // results holds one entry per field that differs from the snapshot.
            checkChange() { results ->
                onlyCheckChanges = false
                println("results: $results")
                if(currentPlan == null){
                    deletePlanDialog()
                } else if(results.isNotEmpty()){
                    exitSaveDialog()
                } else {
                    // Leaving without changes resets the shared state so the next visit starts
                    // without a plan.
                    addedExercises.clear()
                    currentPlan = null
                    oldPlanParameters = null
                    finish()
                }
            }
        }
    }

    /**
     * Adds a bold StyleSpan over the full text after every change. SPAN_EXCLUSIVE_EXCLUSIVE does
     * not stretch to text typed at the edges, so each later call adds a new span that covers the
     * whole text again.
     */
    private fun makeTextBold(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // No action needed
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // No action needed
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    it.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        it.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        })
    }

    /**
     * Compares each plan field with the snapshot and starts one editPlan coroutine per differing
     * field. All of them run together on the main dispatcher, and editPlan moves its network work
     * to IO. The callback gets the list once every deferred has completed, so its size is the
     * number of changed fields. Whether they were sent or only counted depends on onlyCheckChanges
     * at the time each editPlan starts.
     */
    private fun checkChange(callback: (List<Deferred<Boolean>>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val results = mutableListOf<Deferred<Boolean>>()

            // orEmpty makes null and "" compare equal. A field going from null to "" is no change,
            // while "" to "30" adds one request. The left column is the plan field and the first
            // editPlan argument is the server field name.
            if (currentPlan?.data.orEmpty() != oldPlanParameters?.data.orEmpty()) results.add(async { editPlan("data", currentPlan!!.data!!) })
            // The minuti field is sent to the server under the name durata.
            if (currentPlan?.minuti.orEmpty() != oldPlanParameters?.minuti.orEmpty()) results.add(async { editPlan("durata", currentPlan!!.minuti!!) })
            if (currentPlan?.durataSedute.orEmpty() != oldPlanParameters?.durataSedute.orEmpty()) results.add(async { editPlan("durata_sedute", currentPlan!!.durataSedute!!) })
            if (currentPlan?.cicloProssimaSeduta.orEmpty() != oldPlanParameters?.cicloProssimaSeduta.orEmpty()) results.add(async { editPlan("ciclo_prossima_seduta", currentPlan!!.cicloProssimaSeduta!!) })
            if (currentPlan?.classificazionePaziente.orEmpty() != oldPlanParameters?.classificazionePaziente.orEmpty()) results.add(async { editPlan("classificazione_paziente", currentPlan!!.classificazionePaziente!!) })
            if (currentPlan?.note.orEmpty() != oldPlanParameters?.note.orEmpty()) results.add(async { editPlan("note", currentPlan!!.note!!) })
            if (currentPlan?.frequenza.orEmpty() != oldPlanParameters?.frequenza.orEmpty()) results.add(async { editPlan("frequenza", currentPlan!!.frequenza!!) })
            if (currentPlan?.conclusioneTrattamento.orEmpty() != oldPlanParameters?.conclusioneTrattamento.orEmpty()) results.add(async { editPlan("conclusione_trattamento", currentPlan!!.conclusioneTrattamento!!) })
            if (currentPlan?.dataFineCiclo.orEmpty() != oldPlanParameters?.dataFineCiclo.orEmpty()) results.add(async { editPlan("data_fine_ciclo", currentPlan!!.dataFineCiclo!!) })
            if (currentPlan?.noteconclusione.orEmpty() != oldPlanParameters?.noteconclusione.orEmpty()) results.add(async { editPlan("note_conclusione", currentPlan!!.noteconclusione!!) })
            if (currentPlan?.noteinterne.orEmpty() != oldPlanParameters?.noteinterne.orEmpty()) results.add(async { editPlan("note_interne", currentPlan!!.noteinterne!!) })
            // A new evaluation id that is null or empty still counts as a change, but it resolves
            // to true without sending any request.
            if (currentPlan?.sedutescoliosievaluationId.orEmpty() != oldPlanParameters?.sedutescoliosievaluationId.orEmpty()) results.add(async {
                currentPlan?.let {
                    if(it.sedutescoliosievaluationId.isNullOrEmpty()){
                        true
                    } else {
                        editPlan("sedutescoliosi_evaluation_id", it.sedutescoliosievaluationId!!)
                    }
                } ?: run {
                    true
                }
            })

            (results.filter { item ->
                item != null && item.await()
            })

            // The deferreds were all awaited just above, so each is already complete when the
            // caller reads them.
            callback(results)
        }
    }

    /**
     * Runs checkChange with onlyCheckChanges false, so each differing field is really sent. The
     * completed list is then handed to completeAggiornaPiano in a new main-thread coroutine.
     */
    private fun aggiornaPiano(){
        val exitSaveActivity = this
        exitSaveActivity.checkChange() {
            CoroutineScope(Dispatchers.Main).launch {
                completeAggiornaPiano(it)
            }
        }
    }

    /**
     * Asks whether to save or discard unsaved edits. It cancels whatever popup is current first
     * and then replaces the shared dialog with this one.
     */
    private fun exitSaveDialog() {
        runOnUiThread {
            // dialog is lateinit, so it can only be cancelled once some popup has assigned it.
            if (::dialog.isInitialized) dialog.cancel()
            dialogBuilder = AlertDialog.Builder(this)
            val layoutInflater = this.getLayoutInflater()
            val dialogView = layoutInflater.inflate(R.layout.pop_up_exit_save_plan, null)
            val exitSaveTitle: TextView = dialogView.findViewById(R.id.exitSaveTitle)
            val exitSaveDescription: TextView = dialogView.findViewById(R.id.exitSaveDescription)
            val saveButton: TextView = dialogView.findViewById(R.id.saveButton)
            val exitButton: TextView = dialogView.findViewById(R.id.exitButton)

            exitSaveTitle.textSize = 22F / scale
            exitSaveDescription.textSize = 18F / scale
            saveButton.textSize = 18F / scale
            exitButton.textSize = 18F / scale

            // Save takes the same path as the save button: a loading popup, then the per-field
            // update requests.
            saveButton.setOnClickListener {
                dialog.cancel()
                loading()
                aggiornaPiano()
            }

            // Discard drops the plan, its snapshot and the exercise list, so the edits are kept
            // neither on the server nor in memory.
            exitButton.setOnClickListener {
                dialog.cancel()
                addedExercises.clear()
                currentPlan = null
                oldPlanParameters = null
                finish()
            }


            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog.show()
            val window = dialog.window
            // The transparent window background lets the inflated layout's own background be the
            // only one shown; the other popups do the same.
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Picks a date with a CalendarView and writes it to dataFineCiclo when treatment is true or to
     * data otherwise. Only OK writes anything; cancel just closes the popup.
     */
    private fun dialogCalendar(treatment: Boolean){
        dialogBuilder = AlertDialog.Builder(this)
        val layoutInflater = this.getLayoutInflater()
        val dialogView = layoutInflater.inflate(R.layout.pop_up_calendar, null)
        val calendar: CalendarView = dialogView.findViewById(R.id.popUpCalendar)
        val ok: TextView = dialogView.findViewById(R.id.popUpCalendarOk)
        val cancel: TextView = dialogView.findViewById(R.id.popUpCalendarCancel)

        cancel.textSize = 17F / scale
        ok.textSize = 17F / scale

        val today = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Starts as today in yyyy-MM-dd, so pressing OK without touching the calendar stores
        // today's date.
        var pickedDate = dateFormat.format(today.time)


        today.add(Calendar.DAY_OF_MONTH, -7)

        // CalendarView reports months from 0, hence month+1. The value built here has no zero
        // padding, so single-digit months and days come out as one digit.
        calendar.setOnDateChangeListener { _, year, month, dayOfMonth ->
            pickedDate = "$year-${month+1}-$dayOfMonth"
        }

        ok.setOnClickListener {
            if (treatment){
                currentPlan?.dataFineCiclo = pickedDate
            }else{
                currentPlan?.data = pickedDate
            }
            dialog.cancel()
        }
        cancel.setOnClickListener {
            dialog.cancel()
        }
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        dialog.show()
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * title decides which plan field a save goes to, and notes is the text the editor opens with
     * (existing notes or a placeholder).
     */
    private fun dialogNotes(title : String, notes : String){
        dialogBuilder = AlertDialog.Builder(this)
        val layoutInflater = this.getLayoutInflater()
        val dialogView = layoutInflater.inflate(R.layout.pop_up_notes_create_plan, null)
        val notesTitle = dialogView.findViewById<TextView>(R.id.notesTitle)
        val notesEditText = dialogView.findViewById<EditText>(R.id.notesEditText)
        val saveNotesButton = dialogView.findViewById<AppCompatButton>(R.id.saveNotesButton)
        val cancelNotes = dialogView.findViewById<ImageView>(R.id.cancelNotes)

        if(deviceNight){
            cancelNotes.setImageResource(R.drawable.cancel_white)
        }else{
            cancelNotes.setImageResource(R.drawable.cancel_blue)
        }

        notesTitle.text = title
        notesEditText.setText(notes)
        notesTitle.textSize = 20F/scale
        notesEditText.textSize = 16F/scale
        saveNotesButton.textSize = 20F/scale
        currentPlan?.let{
            when (title) {
                ContextCompat.getString(this, R.string.notes) -> {
                    currentPlan?.note = currentPlan?.note
                }
                ContextCompat.getString(this, R.string.internal_notes) -> {
                    currentPlan?.noteinterne = currentPlan?.noteinterne
                }
            }
        }

        cancelNotes.setOnClickListener {
            dialog.cancel()
        }
        saveNotesButton.setOnClickListener {
            // Saves only non-empty text that differs from the opening text. An untouched
            // placeholder or a cleared box leaves the field as it was, and the popup closes in
            // every case.
            if (notesEditText.text.isNotEmpty() && notesEditText.text.toString() != notes){
                // The title is matched against freshly resolved string resources, so callers must
                // pass exactly one of these three strings or nothing is stored.
                when (title) {
                    ContextCompat.getString(this, R.string.notes) -> {
                        currentPlan?.note = notesEditText.text.toString()
                    }
                    ContextCompat.getString(this, R.string.internal_notes) -> {
                        currentPlan?.noteinterne = notesEditText.text.toString()
                    }
                    ContextCompat.getString(this, R.string.notes_conclusion_treatment) -> {
                        currentPlan?.noteconclusione = notesEditText.text.toString()
                    }
                }

               dialog.cancel()
            }
            dialog.cancel()
        }
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        // Not cancelable, so it only closes through the save or cancel controls.
        dialog.setCancelable(false)
        dialog.show()
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Replaces the current popup with an error popup whose OK button just closes it. Uses
     * runOnUiThread so it can be called from a network callback thread.
     */
    fun dialogError(){
        runOnUiThread {
            dialog.cancel()
            dialogBuilder = AlertDialog.Builder(this)
            val layoutInflater = this.getLayoutInflater()
            val dialogView = layoutInflater.inflate(R.layout.pop_up_error, null)
            val errorFisio: TextView = dialogView.findViewById(R.id.errorFisio)
            val errorOK: Button = dialogView.findViewById(R.id.errorOk)

            errorFisio.textSize = 24F/scale
            errorFisio.typeface = Typeface.create("Roboto", Typeface.BOLD)
            errorOK.textSize = 20F/scale
            errorOK.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            errorOK.setOnClickListener {
                dialog.cancel()
            }
            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog.show()
        }
    }

    /**
     * Confirms deleting the plan. Yes swaps this popup for the loading popup and starts
     * deletePlan, which cancels the loading popup when it finishes; No only closes the popup.
     */
    private fun deletePlanDialog(){
        dialogBuilder = AlertDialog.Builder(this)
        val layoutInflater = this.getLayoutInflater()
        val dialogView = layoutInflater.inflate(R.layout.pop_up_delete_plan, null)
        val textDelete = dialogView.findViewById<TextView>(R.id.textDeletePlan)
        val yesDelete = dialogView.findViewById<TextView>(R.id.yesDeletePlan)
        val noDelete = dialogView.findViewById<TextView>(R.id.noDeletePlan)
        val trashPlan = dialogView.findViewById<ImageView>(R.id.trashPlan)

        trashPlan.setImageDrawable(ContextCompat.getDrawable(this, if(deviceNight) R.drawable.trash_plan_white else R.drawable.trash_plan))

        textDelete.textSize = 22F/scale
        textDelete.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        yesDelete.textSize = 22F/scale
        yesDelete.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        noDelete.textSize = 22F/scale
        noDelete.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        yesDelete.setOnClickListener {
            dialog.cancel()
            loading()
            deletePlan()
        }
        noDelete.setOnClickListener {
            dialog.cancel()
        }
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        dialog.show()
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Animates the view's height from its current value to targetHeight over 300 ms, writing the
     * value into layoutParams on every frame so the view is laid out again each time.
     */
    private fun expandHeight(view: View, targetHeight: Int) {
        val animator = ValueAnimator.ofInt(view.height, targetHeight)
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            view.layoutParams.apply {
                height = value
                view.layoutParams = this
            }
        }
        animator.duration = 300
        animator.start()
    }

    /**
     * Same animation run down to 0. A view at height 0 is what the toggle in onCreate reads as
     * collapsed.
     */
    private fun restrictHeight(view: View) {
        val startHeight = view.height
        val animator = ValueAnimator.ofInt(startHeight, 0)
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            view.layoutParams.apply {
                height = value
                view.layoutParams = this
            }
        }
        animator.duration = 300
        animator.start()
    }

    /**
     * Asks the server to delete the current plan. On success it shows a toast and closes the
     * screen; on an error reply, an exception or a failed call it closes the loading popup and
     * shows an error toast instead.
     */
    private fun deletePlan(){
        // Whole seconds since the epoch, turned into a string by way of Double. Double.toString
        // switches to scientific notation at ten million and above, so 1234567890 seconds becomes
        // "1.23456789E9". This exact string is sent as chiave and also hashed.
        val local = "" + floor((System.currentTimeMillis() / 1000).toDouble())
        // The key is the timestamp string followed by the user's private token. Only its
        // HashTextTest.sha1 digest is sent, as calcolato, alongside the public token.
        val key = local + globalUser.privateToken
        val hash = HashTextTest.sha1(key)

        val url = generateUrlLanretia("update_piano",
            "evento" to "elimina_piano",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to currentPlan?.id,
            "pubblico" to globalUser.publicToken,
            "chiave" to local,
            "calcolato" to hash)

        val request = Request.Builder().url(url).build()
        println("elimina piano using $url")
        // A new client is built for every request. This one only accepts
        // ConnectionSpec.MODERN_TLS, while the two load calls use COMPATIBLE_TLS.
        val client =
            OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()
        // OkHttp runs these callbacks on a background thread, so every dialog and toast call is
        // posted with runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                try {
                    val bodyString = response.body?.string()?.run { getJsonFromString(this) }
                    println("body: $bodyString")
                    runOnUiThread {
                        // Success is judged by the word successo appearing anywhere in the
                        // processed body text.
                        if ("$bodyString".contains("successo")) {
                            Toast.makeText(this@CreateExercisePlan, "SUCCESSO: piano eliminato con successo", Toast.LENGTH_LONG).show()
                            dialog.cancel()
                            finish()
                        }else{
                            dialog.cancel()
                            Toast.makeText(this@CreateExercisePlan, "ERRORE: Il piano non è stato eliminato", Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (e: Exception) {
                    println("Exception: $e")
                    runOnUiThread {
                        dialog.cancel()
                        Toast.makeText(this@CreateExercisePlan, "ERRORE: Il piano non è stato eliminato", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("onFailure: $e")
                runOnUiThread {
                    dialog.cancel()
                    Toast.makeText(this@CreateExercisePlan, "ERRORE: Il piano non è stato eliminato", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Fetches the patient's evaluations into the shared evaluations list, then builds the
     * evaluation spinner and selects the plan's evaluation. On every outcome, with a plan present
     * it goes on to loadSavedExercises, which closes the loading popup; with no plan it closes the
     * popup itself.
     */
    private fun loadEvaluations(){
        val local = "" + floor((System.currentTimeMillis() / 1000).toDouble())
        val key = local + globalUser.privateToken
        val hash = HashTextTest.sha1(key)

        val url = generateUrlLanretia("update_piano",
            "evento" to "valutazioni",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to globalPatient.comunePersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to local,
            "calcolato" to hash)

        val request = Request.Builder().url(url).build()
        println("passed with url: $url")
        val client =
            OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body?.string()?.run { getJsonFromString(this) }
                println("body: $bodyString")
                // Matches the literal text "code":"Ok" in the body, so any other spacing or key
                // order counts as a failed reply.
                if ("$bodyString".contains("\"code\":\"Ok\"")) {
                    try {
                        // The list is cleared before parsing. A failure partway through leaves
                        // only the evaluations read before it.
                        evaluations.clear()
                        println("clear")
                        // With these Kotlin module features turned off, JSON nulls stay null and
                        // missing collections are not replaced with empty ones.
                        val objectMapper = jacksonObjectMapper()
                            .registerModule(KotlinModule.Builder()
                                .withReflectionCacheSize(512)
                                .configure(KotlinFeature.NullToEmptyCollection, false)
                                .configure(KotlinFeature.NullToEmptyMap, false)
                                .configure(KotlinFeature.NullIsSameAsDefault, false)
                                .configure(KotlinFeature.StrictNullChecks, false)
                                .build())
                        println("mapper")
                        // Get the root node
                        val rootNode = objectMapper.readTree(bodyString)
                        println("rootNode")

                        // Get the "risposta" node
                        val responseNode = rootNode.get("risposta")
                        println("responseNode")

                        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val outputDateFormat = SimpleDateFormat("dd MM yyyy", Locale.getDefault())


                        // If risposta is missing, get returns null and this loop throws. The catch
                        // logs it, and the finally block still builds the spinner from whatever
                        // the list holds.
                        for (node in responseNode) {
                            val evaluation: Evaluation = objectMapper.treeToValue(node, Evaluation::class.java)
                            // Turns a yyyy-MM-dd date into "dd MM yyyy" with spaces; the spinner
                            // shows this form. A date that cannot be parsed throws and ends the
                            // loop.
                            val date = evaluation.data?.let { dateString -> inputDateFormat.parse(dateString) }
                            evaluation.data = date?.let { parsedDate -> outputDateFormat.format(parsedDate) }
                            evaluations.add(evaluation)
                            println("evaluation: $evaluation")
                        }
                    } catch (e: Exception) {
                        println("Failed to get evaluations: $e")
                    } finally {
                        // Runs after both success and a parsing error, so the spinner always
                        // matches the current content of evaluations.
                        runOnUiThread {
                            // The leading ("", "") pair gives the blank entry, so indexes in this
                            // list equal spinner positions and no +1 is needed below.
                            val evaluationList: MutableList<Pair<String?, String?>>  = mutableListOf(Pair("", ""))
                            evaluationList.addAll(evaluations.map{ Pair(it.id, it.data) })

                            val adapter = ArrayAdapter(this@CreateExercisePlan, android.R.layout.simple_spinner_item, evaluationList.map{it.second})
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            evaluationSpinner.adapter = adapter
                            evaluationSpinner.onItemSelectedListener = evaluationSelected

                            val valutazionePaziente = currentPlan?.sedutescoliosievaluationId
                            println("valutazionePaziente: $valutazionePaziente")
                            if (valutazionePaziente != null) {
                                // Left as it is when the stored id is not found (position -1).
                                val position = evaluationList.indexOfFirst{ it.first == valutazionePaziente }
                                if (position >= 0){
                                    evaluationSpinner.setSelection(position)
                                }
                                println("position: $position")
                            }
                            // Continues the chain: saved exercises load next, and that call closes
                            // the loading popup.
                            currentPlan?.let {
                                loadSavedExercises()
                            } ?: run {
                                runOnUiThread {
                                    dialog.cancel()
                                }
                            }
                        }
                    }
                } else {
                    println("Response: $response")
                    println("Failed to get evaluations")
                    // A reply without the Ok code still continues the chain, so the loading popup
                    // is always closed somewhere.
                    currentPlan?.let {
                        loadSavedExercises()
                    } ?: run {
                        runOnUiThread {
                            dialog.cancel()
                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to get evaluations: Call = $call; IOException = $e")
                // A failed call takes the same path, leaving the shared evaluations list as it
                // was.
                currentPlan?.let {
                    loadSavedExercises()
                } ?: run {
                    runOnUiThread {
                        dialog.cancel()
                    }
                }
            }
        })
    }

    /**
     * Loads the exercises of the current plan into the shared addedExercises list and shows their
     * count. Every path ends by closing the loading popup on the UI thread.
     */
    private fun loadSavedExercises(){
        val local = "" + floor((System.currentTimeMillis() / 1000).toDouble())
        val key = local + globalUser.privateToken
        val hash = HashTextTest.sha1(key)

        val url = generateUrlLanretia("esercizi_video",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to currentPlan?.id,
            "comuneperson_id" to globalPatient.comunePersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to local,
            "calcolato" to hash)

        val request = Request.Builder().url(url).build()
        println("passed with url: $url")
        val client =
            OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body?.string()?.run { getJsonFromString(this) }
                if ("$bodyString".contains("\"code\":\"Ok\"")) {
                    try {
                        // Cleared only when the reply is Ok, so a failed reply keeps the previous
                        // list and its count.
                        addedExercises.clear()
                        // Removes the code entry so that only the numbered exercise entries
                        // remain. This works only when "code":"Ok" is followed by a comma. For
                        // {"code":"Ok","0":{…},"1":{…}} it leaves {"0":{…},"1":{…}}, and length()
                        // is 2.
                        val jsonObj = JSONObject("$bodyString".replace("\"code\":\"Ok\",", ""))
                        println("jsonObj.length(): ${jsonObj.length()}")
                        println("jsonObj: $jsonObj")
                        // Entries are read by the keys "0", "1" and so on up to length()-1. A gap
                        // in the numbering makes jsonObj[...] throw, and the catch then stops the
                        // loop.
                        for (i in 0 until jsonObj.length()) {
                            val objectReader = ObjectMapper()
                            objectReader.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                            // Each entry is parsed into a map, with unquoted field names allowed.
                            val resultData: Map<String, Any?> = objectReader.readValue(jsonObj[i.toString()].toString(), object : TypeReference<Map<String, Any?>>() {})
                            // Every field goes through a string template, so a missing or null
                            // value is stored as the text "null".
                            addedExercises.add(
                                ExerciseAdded(
                                    "${resultData["esercizio_id"]}",
                                    "${resultData["figura"]}",
                                    "${resultData["testo"]}",
                                    "${resultData["ripetizioni"]}",
                                    "${resultData["serie"]}",
                                    "${resultData["secondi"]}",
                                    "${resultData["obiettivo"]}"
                                )
                            )
                        }
                    } catch (e: Exception) {
                        println("Failed to get exercises: $e")
                    } finally {
                        // Also runs after a parsing error, so the popup closes and the count shows
                        // however many exercises were added.
                        runOnUiThread {
                            dialog.cancel()
                            addedExercisesNumber.text = addedExercises.size.toString()
                        }
                    }
                } else {
                    println("Failed to get exercises")
                    runOnUiThread {
                        dialog.cancel()
                    }
                    runOnUiThread {
                        addedExercisesNumber.text = addedExercises.size.toString()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to get exercises: Call = $call; IOException = $e")
                runOnUiThread {
                    dialog.cancel()
                }
                runOnUiThread {
                    addedExercisesNumber.text = addedExercises.size.toString()
                }
            }
        })
    }

    /**
     * Creates a plan on the server for the current patient. On an Ok reply it parses the piano
     * object into currentPlan, snapshots it and continues with loadEvaluations; on any other reply
     * or a failed call it closes the screen.
     */
    private fun newPlan(){
        loading()
        val local = "" + floor((System.currentTimeMillis() / 1000).toDouble())
        val key = local + globalUser.privateToken
        val hash = HashTextTest.sha1(key)

        val url = generateUrlLanretia("update_piano",
            "evento" to "nuovo",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to globalPatient.comunePersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to local,
            "calcolato" to hash)

        val request = Request.Builder().url(url).build()
        println("update_piano using $url")
        val client =
            OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body?.string()?.run { getJsonFromString(this) }
                println("body: $bodyString")
                // The body must begin with {"code":"Ok", so an Ok code anywhere other than first
                // counts as an error. The !! means a missing body throws inside this callback.
                if (bodyString!!.contains("{\"code\":\"Ok\"")) {
                    println("body new plan: $bodyString")
                    val planNode = JSONObject(bodyString.toString()).getJSONObject("piano")
                    val objectMapper = jacksonObjectMapper()
                        .registerModule(KotlinModule.Builder()
                            .withReflectionCacheSize(512)
                            .configure(KotlinFeature.NullToEmptyCollection, false)
                            .configure(KotlinFeature.NullToEmptyMap, false)
                            .configure(KotlinFeature.NullIsSameAsDefault, false)
                            .configure(KotlinFeature.StrictNullChecks, false)
                            .build())

                    val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val outputDateFormat = SimpleDateFormat("dd MM yyyy", Locale.getDefault())

                    // Replaces the shared currentPlan with the plan the server just created.
                    currentPlan = objectMapper.readValue(planNode.toString(), object : TypeReference<Plan>() {})
                    // Turns the yyyy-MM-dd date into "dd MM yyyy", the same form the evaluation
                    // dates use.
                    currentPlan?.data?.let { dateString ->
                        val date = inputDateFormat.parse(dateString)
                        currentPlan?.data = date?.let { parsedDate -> outputDateFormat.format(parsedDate) }
                    }
                    // The snapshot is taken after reformatting, so the reformatted date does not
                    // count as an edit in checkChange.
                    oldPlanParameters = currentPlan?.clone()

                    runOnUiThread {
                        addedExercisesNumber.text = addedExercises.size.toString()
                    }
                    // The loading popup opened at the start of newPlan stays up until the chain
                    // reaches loadSavedExercises.
                    loadEvaluations()
                } else {
                    // Without a new plan the screen cannot be edited, so it closes.
                    println("error: $bodyString")
                    runOnUiThread {
                        dialog.cancel()
                        finish()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("error: $e")
                runOnUiThread {
                    dialog.cancel()
                    finish()
                }
            }
        })
    }

    /**
     * Sends one field change (cosa is the server field name, valore the new value) and returns
     * true only when the reply's code is Ok. A non-Ok code, an unreadable body, JSON without code
     * or a network error all return false.
     */
    @OptIn(ExperimentalEncodingApi::class)
    private suspend fun editPlan(cosa: String, valore: String): Boolean {
        // Dry-run mode: reports the field as changed without contacting the server.
        if (onlyCheckChanges) return true
        // The blocking execute() call below runs on the IO dispatcher, so the caller's main-thread
        // coroutine only suspends.
        return withContext(Dispatchers.IO) {
            val client =
                OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()
            val local = "" + floor((System.currentTimeMillis() / 1000).toDouble())
            val key = local + globalUser.privateToken
            val hash = HashTextTest.sha1(key)
            // The new value is sent URL-safe Base64 encoded from its UTF-8 bytes, so spaces and
            // reserved characters in notes cannot break the query string.
            val chiave = Base64.UrlSafe.encode(valore.encodeToByteArray())
            // Uses the same timestamp and hash pair as the other requests, with the encoded value
            // in valore.
            val url = generateUrlLanretia(
                "update_piano",
                "evento" to "modifica",
                "modifica" to cosa,
                "piano_id" to currentPlan?.id,
                "appuser_id" to globalUser.appUserId,
                "pubblico" to globalUser.publicToken,
                "valore" to chiave,
                "chiave" to local,
                "calcolato" to hash
            )
            val request = Request.Builder().url(url).build()
            println("edit slope using $url")
            try {
                // Synchronous call; allowed here only because the block runs on Dispatchers.IO.
                val response = client.newCall(request).execute()
                val stringResponse = response.body!!.string()
                val jsonResponse = JSONObject(stringResponse)
                return@withContext if(jsonResponse.getString("code") == "Ok"){
                    println("editPlan successo: $stringResponse")
                    true
                } else {
                    println("editPlan error: $stringResponse")
                    false
                }
            } catch (e: Exception) {
                // Any exception, including a null body hitting the !! above, is logged and falls
                // through to return false.
                println("editPlan IOException: $e")
            }
            return@withContext false
        }
    }

    /**
     * Shows a loading popup that cannot be cancelled and stores it in dialog, so the next
     * dialog.cancel() from a network callback closes it. runOnUiThread runs at once when called
     * from the main thread and posts otherwise.
     */
    private fun loading(){
        runOnUiThread {
            dialogBuilder = AlertDialog.Builder(this@CreateExercisePlan)
            val layoutInflater = this@CreateExercisePlan.getLayoutInflater()
            val dialogView = layoutInflater.inflate(
                R.layout.pop_up_loading, null
            )
            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog.setCancelable(false)
            dialog.show()
            val window = dialog.window
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

}
