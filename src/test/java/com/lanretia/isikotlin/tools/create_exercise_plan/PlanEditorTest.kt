/*
 * Drives the plan editor screens end to end under Robolectric. Each test logs in as an operator,
 * fills the shared patient globals, opens PlanList and follows every activity it starts. Each
 * started intent is captured and rebuilt into a live activity, and the main looper is advanced
 * until the server's answers reach the global lists and the views. Small helpers poll a condition
 * with a timeout, find views by their exact text, and look up views inside the latest AlertDialog.
 * Plans, evaluations, added exercises, the current plan and the planUpdated flag are process-wide
 * globals, so setUp resets all of them before each test.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.lanretia.isikotlin.AppTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.addedExercises
import com.lanretia.isikotlin.classes.currentPlan
import com.lanretia.isikotlin.classes.evaluations
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.oldPlanParameters
import com.lanretia.isikotlin.classes.plans
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.tools.create_exercise_plan.exercise_categories.ExerciseCategories
import com.lanretia.isikotlin.tools.create_exercise_plan.exercise_categories.ExerciseList
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import standins.StandIns
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The operator's plan editor against the stand-in clinic server, from PlanList as ClientSummary opens it, after the operator's log-in. */
@RunWith(RobolectricTestRunner::class)
class PlanEditorTest {

    @Before
    fun setUp() {
        // Robolectric's log goes to standard out, so the app's own log lines appear in the test
        // output next to any failure.
        org.robolectric.shadows.ShadowLog.stream = System.out
        // AppTest.setUp runs before the log-in call, and everything after it depends on that
        // session being in place.
        AppTest.setUp()
        AppTest.startLoggedIn("luca.bianchi", "Fisio2024", "operator", "12", HomeOperator::class.java)
        // the patient the operator picked in the search, as ClientSummary has it when it opens PlanList
        // (its plan list button is shown only to users without an appuser id, so it is not pressed here)
        globalPatient.comunePersonId = "5001"
        globalPatient.nameSurname = "Rossi Mario"
        // scale is a global and keeps its value between tests, so it is set to 1f for each test.
        scale = 1f
        // PlanList fills these lists from the server; openPlanList waits for plans to be
        // non-empty, which would pass at once if an earlier test had left plans behind.
        plans.clear(); evaluations.clear(); addedExercises.clear()
        currentPlan = null; oldPlanParameters = null
        // Two tests assert that planUpdated becomes true, which only shows something if the flag
        // starts false.
        CreateExercisePlan.planUpdated = false
        // Picasso accepts its singleton once per process and throws IllegalStateException on any
        // later attempt, which the catch swallows for every test after the first.
        try {
            Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build())
        } catch (e: IllegalStateException) { /* already set by an earlier test */ }
    }

    /**
     * Polls the condition, advancing the main looper by 50 ms of simulated time and sleeping 20 ms
     * of real time per round, so work on other threads can finish and post its results. It fails
     * with "timed out waiting for $what" after 60 s of wall-clock time. If the condition first
     * holds on the third check, two rounds ran.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first search of the view tree for TextViews whose text equals the argument exactly.
     * Buttons match too, since they are TextViews. Matches come back in tree order, and the result
     * is empty when nothing matches.
     */
    private fun View.withText(text: String): List<TextView> = when {
        this is TextView && this.text.toString() == text -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).withText(text) }
        else -> emptyList()
    }

    /**
     * Waits for the next activity started by from and checks its class against type. It then
     * builds that activity from the captured intent through create, start and resume.
     * nextStartedActivity removes the intent it returns, so each started intent can be taken only
     * once.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor("${type.simpleName} started") { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        assertEquals(type.name, intent!!.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Only the most recent dialog is searched, and only while it is an AlertDialog that is
     * showing, so a button left in an earlier dialog is not returned once a newer dialog exists.
     */
    private fun dialogWith(id: Int): View {
        var view: View? = null
        waitFor("dialog with ${id}") {
            view = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById(id)
            view != null
        }
        return view!!
    }

    /**
     * For example, -6 gives the date six days before today as "dd MM yyyy", the format in which
     * plan and evaluation dates are compared below.
     */
    private fun day(daysFromToday: Long) = LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern("dd MM yyyy"))

    /**
     * The layout holds one child more than there are plans, so the wait passes only once every
     * plan's card has been added.
     */
    private fun openPlanList(): Pair<org.robolectric.android.controller.ActivityController<PlanList>, LinearLayout> {
        val controller = Robolectric.buildActivity(PlanList::class.java).setup()
        val layout = controller.get().findViewById<LinearLayout>(R.id.planList)
        waitFor("plan cards") { plans.isNotEmpty() && layout.childCount == plans.size + 1 }
        return controller to layout
    }

    /**
     * Card positions are offset by one for the layout's extra child. An unknown planId gives index
     * -1, and so returns child 0.
     */
    private fun card(layout: LinearLayout, planId: String) = layout.getChildAt(plans.indexOfFirst { it.id == planId } + 1)

    @Test
    fun listsThePatientsPlansAndEvaluations() {
        val (controller, layout) = openPlanList()
        // Plans come back from the server in this order, 801 before 802, each dated by its offset
        // from today.
        assertEquals(listOf("801" to day(-40), "802" to day(-6)), plans.map { it.id to it.data })
        // The operator's name appears once on each of the two cards.
        assertEquals(2, layout.withText("Luca Bianchi").size)
        // Only plan 802 carries this date, and it appears exactly once.
        assertEquals(1, layout.withText(day(-6)).size)

        // single() fails the test if the card shows no "modify" text or more than one.
        card(layout, "802").withText(controller.get().getString(R.string.modify)).single().performClick()
        val editor = started(controller.get(), CreateExercisePlan::class.java)
        val spinner = editor.findViewById<Spinner>(R.id.evaluationSpinner)
        // The spinner counts two items while evaluations holds one, so the evaluation sits at
        // position 1.
        waitFor("evaluations") { spinner.adapter?.count == 2 }
        assertEquals(listOf("611"), evaluations.map { it.id })
        assertEquals(day(-45), spinner.adapter.getItem(1).toString())
    }

    @Test
    fun createsAPlanWithExercisesReordersEditsAndReadsItBack() {
        val (controller, _) = openPlanList()
        controller.get().findViewById<View>(R.id.createNewPlan).performClick()
        val editor = started(controller.get(), CreateExercisePlan::class.java)
        // The server gives the new plan id 803; the evaluations are loaded in the same step.
        waitFor("new plan") { currentPlan?.id == "803" && evaluations.isNotEmpty() }

        // the exercises group: search the catalogue, copy what is found into the plan
        editor.findViewById<View>(R.id.addedExercises).performClick()
        // added is reassigned twice below, once for a directly built screen and once for the
        // screen started on completion.
        var added = started(editor, AddedExercises::class.java)
        // waitLoading stays true until the screen has loaded the plan's exercises.
        waitFor("exercises loaded") { !added.waitLoading }
        option(added, R.string.exercises_group).performClick()
        val categories = started(added, ExerciseCategories::class.java)
        categories.binding.findExerciseText.setText("Gatto Ponte")
        categories.binding.searchButton.performClick()
        // The button's label ends with the match count in parentheses, here 2 for the two
        // catalogue exercises matching the search text.
        waitFor("count") { categories.binding.mostraEserciziButton.text.endsWith("(2)") }
        categories.binding.mostraEserciziButton.performClick()
        val found = started(categories, ExerciseList::class.java)
        val columns = listOf(found.binding.exerciseListLayout1, found.binding.exerciseListLayout2)
        // The two results are spread over two columns, so the first child of each column is one
        // exercise.
        waitFor("exercise list") { columns.sumOf { it.childCount } == 2 }
        for ((i, column) in columns.withIndex()) {
            column.getChildAt(0).performClick()
            dialogWith(R.id.copyExerciseButton).performClick()
            // Waiting for the dialog to close before the next click keeps dialogWith from
            // returning the copy button of the dialog that was just used.
            waitFor("exercise copied") { addedExercises.size == i + 1 && !ShadowDialog.getLatestDialog().isShowing }
        }
        assertEquals(listOf("Gatto-cammello", "Ponte laterale"), addedExercises.map { it.description })

        // drag the second exercise above the first, then add an empty one (the new order is sent first)
        added = Robolectric.buildActivity(AddedExercises::class.java).setup().get()
        val recycler = added.findViewById<RecyclerView>(R.id.addedExercisesList)
        waitFor("exercises shown") { recycler.adapter?.itemCount == 2 }
        // RecyclerView creates view holders only after measure and layout. 1080 px wide and up to
        // 5000 px tall fits both rows, so both findViewHolderForAdapterPosition calls return
        // non-null.
        fun layOut() {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
            recycler.layout(0, 0, 1080, recycler.measuredHeight)
        }
        layOut()
        val drag = AddedExercisesItemTouchHelperCallback(added)
        // onMove swaps positions 0 and 1, and clearView ends the drag on the holder now at
        // position 0. The asserted order later shows "Ponte laterale" first.
        drag.onMove(recycler, recycler.findViewHolderForAdapterPosition(0)!!, recycler.findViewHolderForAdapterPosition(1)!!)
        drag.clearView(recycler, recycler.findViewHolderForAdapterPosition(0)!!)
        option(added, R.string.add_an_empty_exercise).performClick()

        // the empty exercise's edit dialog: its text, then its series and objective
        dialogWith(R.id.modifyExerciseButton).performClick()
        (dialogWith(R.id.notesEditText) as EditText).setText("Allungamento laterale")
        // exercisesEdited becomes true once the text is saved, and the series and objective fields
        // appear after that.
        dialogWith(R.id.saveNotesButton).performClick()
        waitFor("text saved") { added.exercisesEdited }
        (dialogWith(R.id.serieEsercizioEditText) as EditText).setText("3")
        (dialogWith(R.id.obiettivoSpinner) as Spinner).setSelection(2)
        // Lets the spinner's selection callback run before completing, so the chosen objective is
        // sent with the exercise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        dialogWith(R.id.completeButton).performClick()

        // read back: the editor reopens with the plan as the server keeps it
        added = started(added, AddedExercises::class.java)
        // Three exercises: the two copied and the empty one now holding its text.
        waitFor("plan read back") { added.findViewById<RecyclerView>(R.id.addedExercisesList).adapter?.itemCount == 3 }
        assertEquals(listOf("Ponte laterale", "Gatto-cammello", "Allungamento laterale"), addedExercises.map { it.description })
        // The objective at spinner position 2 reads back as "Mobilizzazione", and the series as
        // "3".
        assertEquals("3" to "Mobilizzazione", addedExercises[2].serie to addedExercises[2].obiettivo)

        // back to the plan and save it: nothing of the plan itself changed, so it just closes
        added.findViewById<View>(R.id.backAddedExercise).performClick()
        // The back button starts CreateExercisePlan again rather than only finishing, so the
        // editor is taken from the started intent.
        val saved = started(added, CreateExercisePlan::class.java)
        saved.findViewById<View>(R.id.salva).performClick()
        // Saving with no change to the plan closes the editor, yet planUpdated is still set, which
        // the next line checks.
        waitFor("plan saved") { saved.isFinishing }
        assertTrue(CreateExercisePlan.planUpdated)
    }

    @Test
    fun leavingAsksForTheObjectiveOfAnExerciseNotOnScreen() {
        // plan 802's three exercises, and a fourth, last, with no objective yet (the stand-in keeps its rows in memory)
        synchronized(StandIns.clinic) {
            // Rows are changed while holding the lock on StandIns.clinic, so the change does not
            // overlap other code that locks the same object.
            val exercises = AppTest.standInRows("plan_exercises")
            // The new row copies plan 802's last row, taking a new exercise id, number 4 and a
            // null objective.
            exercises.add(exercises.last { it["piano_id"] == "802" }.toMutableMap().apply { putAll(mapOf("esercizio_id" to "240610105", "numero" to "4", "obiettivo" to null)) })
        }
        val (controller, layout) = openPlanList()
        card(layout, "802").withText(controller.get().getString(R.string.modify)).single().performClick()
        val editor = started(controller.get(), CreateExercisePlan::class.java)
        val evaluation = editor.findViewById<Spinner>(R.id.evaluationSpinner)
        waitFor("evaluations") { evaluation.adapter?.count == 2 }
        // as a user, who can't reach the page under the loading dialog: its exercises loaded, it closes
        waitFor("exercises loaded") { !editor.dialog.isShowing }
        editor.findViewById<View>(R.id.addedExercises).performClick()
        val added = started(editor, AddedExercises::class.java)
        // Four exercises: the plan's three and the one added above without an objective.
        waitFor("exercises loaded") { !added.waitLoading && addedExercises.size == 4 }
        added.findViewById<View>(R.id.backAddedExercise).performClick()
        // The error dialog's OK button appearing is the check here; the list shows no objective
        // prompt on screen for that exercise.
        dialogWith(R.id.errorOk)
        // While the error is shown, the back press starts no activity.
        assertEquals(null, shadowOf(added).nextStartedActivity)
    }

    /** "Add exercise" opens the options panel; returns the option with this text. */
    private fun option(added: AddedExercises, text: Int): View {
        // The add button is pressed only when the option is not already visible.
        if (added.window.decorView.withText(added.getString(text)).isEmpty()) added.findViewById<View>(R.id.aggiungiEsercizio).performClick()
        var button: View? = null
        waitFor("option") { added.window.decorView.withText(added.getString(text)).firstOrNull().also { button = it } != null }
        return button!!
    }

    @Test
    fun editsAndDeletesAPlanAndPromptsForUnsavedChanges() {
        val (controller, layout) = openPlanList()
        val list = controller.get()
        val modify = list.getString(R.string.modify)

        // no change: back closes the editor without asking
        card(layout, "801").withText(modify).single().performClick()
        // editor is reused for the second plan below.
        var editor = started(list, CreateExercisePlan::class.java)
        waitFor("evaluations") { evaluations.isNotEmpty() }
        editor.findViewById<View>(R.id.backCreatePlan).performClick()
        // With nothing changed, back finishes the editor with no dialog.
        waitFor("editor closed") { editor.isFinishing }

        // changes: back asks, and saving sends them (modifica) and the list shows them
        card(layout, "802").withText(modify).single().performClick()
        editor = started(list, CreateExercisePlan::class.java)
        val evaluation = editor.findViewById<Spinner>(R.id.evaluationSpinner)
        waitFor("evaluations") { evaluation.adapter?.count == 2 }
        // as a user, who can't reach the page under the loading dialog: its exercises loaded, it closes
        waitFor("exercises loaded") { !editor.dialog.isShowing }
        // Three changes are made: the frequency, the evaluation at spinner position 1, and the
        // conclusion notes entered in a dialog.
        editor.findViewById<EditText>(R.id.frequency).setText("3")
        evaluation.setSelection(1)
        editor.findViewById<View>(R.id.notesConclusion).performClick()
        (dialogWith(R.id.notesEditText) as EditText).setText("Curva stabile")
        dialogWith(R.id.saveNotesButton).performClick()
        editor.findViewById<View>(R.id.backCreatePlan).performClick()
        // The unsaved-changes prompt offers saving, and saving finishes the editor.
        dialogWith(R.id.saveButton).performClick()
        waitFor("editor saved") { editor.isFinishing }
        assertTrue(CreateExercisePlan.planUpdated)
        // The list is reloaded by pausing and resuming PlanList; the wait that follows checks that
        // the reload shows the new frequency.
        controller.pause().resume()
        waitFor("plan updated") { plans.find { it.id == "802" }?.frequenza == "3" }
        // Spinner position 1 held evaluation 611, and the notes text is stored as the conclusion.
        assertEquals(listOf("611", "Curva stabile"), plans.single { it.id == "802" }.let { listOf(it.sedutescoliosievaluationId, it.noteconclusione) })

        // delete
        waitFor("cards") { layout.childCount == 3 }
        card(layout, "801").withText(list.getString(R.string.delete)).single().performClick()
        dialogWith(R.id.yesDeletePlan).performClick()
        // The plan is gone from both the global list and the layout, which leaves 802's card and
        // the extra child.
        waitFor("plan deleted") { plans.map { it.id } == listOf("802") && layout.childCount == 2 }
    }

    @Test
    fun opensPrintsAndMailsThePlanPdf() {
        val (controller, layout) = openPlanList()
        val list = controller.get()
        val card = card(layout, "802")
        // "more" is pressed first; the PDF, print and mail buttons sit on the card.
        card.withText(list.getString(R.string.more)).single().performClick()

        card.findViewById<View>(R.id.pdf_white).performClick()
        var intent: Intent? = null
        waitFor("pdf viewer") { shadowOf(list).nextStartedActivity?.also { intent = it } != null }
        // The started intent is a chooser that wraps the view intent in EXTRA_INTENT.
        val view = intent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW to "application/pdf", view.action to view.type)
        // The file is written to the app's external Documents directory and named after the plan's
        // date.
        val pdf = File(list.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "piano_${day(-6)}.pdf")
        // The first four bytes "%PDF" are the PDF file signature, which checks that a real PDF was
        // written.
        assertEquals("%PDF", pdf.readBytes().copyOf(4).decodeToString())

        card.findViewById<View>(R.id.printer_white).performClick()
        // Waits until the looper has no pending work and the latest dialog has closed.
        waitFor("print job") { shadowOf(Looper.getMainLooper()).isIdle && !ShadowDialog.getLatestDialog().isShowing }

        // mail: a mail app is installed, and the chooser offers it the PDF as an attachment
        val mailApp = ComponentName("org.example.mail", "org.example.mail.Compose")
        // Registering an activity that accepts ACTION_SEND for application/pdf lets the mail
        // action find an app and start the chooser.
        shadowOf(list.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(list.packageManager).addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SEND, "application/pdf").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        card.findViewById<View>(R.id.mail_white).performClick()
        waitFor("mail chooser") { shadowOf(list).nextStartedActivity?.also { intent = it } != null }
        val send = intent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", send.action to send.type)
        assertEquals("Piano del ${day(-6)} di Rossi Mario", send.getStringExtra(Intent.EXTRA_SUBJECT))
        // The attachment is the same PDF shared through FileProvider under the "LANRETIA"
        // authority.
        assertEquals(FileProvider.getUriForFile(list, "LANRETIA", pdf), send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
    }
}
