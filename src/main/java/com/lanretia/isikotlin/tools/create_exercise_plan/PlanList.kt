/*
 * Shows the current patient's saved exercise plans as a list of cards and lets the user create,
 * edit, view, delete, open, print or email each one. loadPlans downloads the list into the shared
 * plans list and then rebuilds the cards. Each card's buttons do one of three things: hand a plan
 * to CreateExercisePlan through the shared currentPlan and oldPlanParameters; open a dialog whose
 * exercises are downloaded into globalExercises and laid out one by one; or call deletePlan, which
 * reloads the list when the server reports success. The dialog field is shared: loading() and
 * deletePlanDialog() replace it, and the network callbacks cancel whatever it holds when they
 * finish, so it must be set before a request is queued. Replies arrive on OkHttp background
 * threads, and the card rebuild and the toasts are posted to the UI thread with runOnUiThread.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.children

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.Exercises
import com.lanretia.isikotlin.classes.Plan
import com.lanretia.isikotlin.classes.currentPlan
import com.lanretia.isikotlin.classes.evaluations
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.oldPlanParameters
import com.lanretia.isikotlin.classes.plans
import com.lanretia.isikotlin.data.ExercisePlanData
import com.lanretia.isikotlin.queries.generateUrlLanretia

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.math.floor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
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

@Suppress("DEPRECATION")
class PlanList : AppCompatActivity() {
    /**
     * Reassigned by loading() and deletePlanDialog() each time they build a dialog; only the
     * latest builder is kept.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Holds the loading or delete-confirmation dialog shown most recently. The callbacks of
     * loadPlans, loadSavedExercises and deletePlan cancel whatever this points to when they run,
     * so loading() or deletePlanDialog() must assign it before any of those callbacks fires. Being
     * lateinit, reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var dialog: AlertDialog

    /**
     * Container for the plan cards. Its first child comes from the layout file and survives every
     * rebuild in loadPlans; cards are appended after it.
     */
    private lateinit var plansLayout: LinearLayout
    private lateinit var titlePagePlanList: TextView
    private lateinit var createNewPlan: MaterialCardView
    private lateinit var createNewPlanText: TextView
    private lateinit var backPlanList: ImageView

    /**
     * onResume also runs right after onCreate, so if CreateExercisePlan.planUpdated is already
     * true at start-up the list is fetched twice. This path does not call loading(), so its
     * callbacks cancel whatever dialog currently holds.
     */
    override fun onResume() {
        super.onResume()
        println("CreateExercisePlan.planUpdated: ${CreateExercisePlan.planUpdated}")
        if (CreateExercisePlan.planUpdated) loadPlans()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_list)

        plansLayout = findViewById(R.id.planList)
        createNewPlan = findViewById(R.id.createNewPlan)
        createNewPlanText = findViewById(R.id.createNewPlanText)
        titlePagePlanList = findViewById(R.id.titlePagePlanList)
        backPlanList = findViewById(R.id.backPlanList)

        titlePagePlanList.setTextSize(24F / scale)
        createNewPlanText.setTextSize(22F / scale)

        // runOnUiThread runs its block at once when called on the main thread, so the loading
        // dialog is assigned to dialog here, before loadPlans queues the request whose callbacks
        // cancel it.
        loading()
        loadPlans()

        createNewPlan.setOnClickListener {
            // The date pattern is the one loadPlans writes into plan.data, so currentPlan becomes
            // the plan already saved today, or null if there is none. oldPlanParameters gets the
            // same reference, and evaluations is emptied, before CreateExercisePlan starts.
            val today = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("dd MM yyyy", Locale.getDefault())
            val intent = Intent(this, CreateExercisePlan::class.java)
            evaluations.clear()
            currentPlan = plans.firstOrNull { it.data == dateFormat.format(today.time) }
            oldPlanParameters = currentPlan
            startActivity(intent)
        }

        backPlanList.setOnClickListener {
            finish()
        }
    }

    /**
     * Requests the plan list for the current user and patient, replaces the shared plans list with
     * the parsed entries, then redraws the cards. The request is signed: chiave is the current
     * Unix time in seconds, and calcolato is HashTextTest.sha1 of that key followed by the user's
     * private token. Both are sent together with the public token.
     */
    private fun loadPlans() {
        // floor returns a Double, so key is the Double's text form; for example 12345678 seconds
        // gives "1.2345678E7". The same text is both hashed and sent, so the two always match.
        val key = floor(System.currentTimeMillis()/1000.0).toString()
        val encrypt = key+globalUser.privateToken
        val calculated = HashTextTest.sha1(encrypt)

        val url = generateUrlLanretia(
            "update_piano",
            "evento" to "elenco_piani",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to globalPatient.comunePersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to calculated
        )

        val request = Request.Builder().url(url).build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // A missing body yields null, whose toString is "null". That fails the check
                // below, and the screen closes.
                val body = response.body?.string()?.let { getJsonFromString(it) }
                if (!body.toString().contains("\"code\":\"Ok\"")) { // "code": "Ok" marks a successful response
                    println("Failed to get plans")
                    // On a reply without the success code, the loading dialog is closed and the
                    // activity finishes.
                    runOnUiThread {
                        dialog.cancel()
                        finish()
                    }
                    return
                }
                try {
                    // plans is cleared before parsing. If parsing fails part-way, the list holds
                    // only the entries read so far, and the finally block still draws them.
                    plans.clear()
                    val jsonPlans = JSONObject(body.toString())
                    val plansArray = jsonPlans.getJSONArray("risposta")

                    // Jackson maps each element of "risposta" onto Plan. The Kotlin module is set
                    // so JSON nulls stay null rather than becoming empty collections, empty maps
                    // or default values, and strict null checks are off.
                    val mapper: ObjectMapper = jacksonObjectMapper().registerModule(
                        KotlinModule.Builder()
                            .withReflectionCacheSize(512)
                            .configure(KotlinFeature.NullToEmptyCollection, false)
                            .configure(KotlinFeature.NullToEmptyMap, false)
                            .configure(KotlinFeature.NullIsSameAsDefault, false)
                            .configure(KotlinFeature.StrictNullChecks, false)
                            .build()
                    )

                    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val outputFormat = SimpleDateFormat("dd MM yyyy", Locale.getDefault())

                    for (i in 0 until plansArray.length()) {
                        val planObject = plansArray.getJSONObject(i)
                        val planObjectString = planObject.toString()
                        val plan: Plan = mapper.readValue(planObjectString)

                        // plan.data arrives as year-month-day and is rewritten in place as day,
                        // month and year separated by spaces. The new-plan button, the card text
                        // and the export file names all use that form. A null date stays null;
                        // text inputFormat cannot parse throws ParseException, which the catch
                        // below handles.
                        plan.data?.let {
                            val date = inputFormat.parse(it)
                            plan.data = date?.let { outputFormat.format(date) }
                        }

                        plans.add(plan)
                    }
                    // The success path closes the loading dialog here as well as in finally;
                    // cancelling it a second time has no further effect.
                    dialog.cancel()

                } catch (e: Exception) {
                    println("Failed to catch plans: $e")
                    // A parse failure closes the dialog and finishes the activity. The finally
                    // block still runs afterwards.
                    runOnUiThread {
                        dialog.cancel()
                        finish()
                    }
                }finally {
                    // finally runs after both the success path and the catch, so the card rebuild
                    // is posted in either case.
                    runOnUiThread {
                        // Remove every child except the first one
                        for (index in plansLayout.childCount - 1 downTo 1) {
                            plansLayout.removeViewAt(index)
                        }
                        // Cards are numbered in reverse. With three plans the first card shows "3"
                        // and the last shows "1", counting down through the order the server
                        // returned.
                        plans.forEachIndexed { index, plan ->
                            plansLayout.addView(createCardView((plans.size-index).toString(), plan))
                        }
                        dialog.cancel()
                    }
                }
            }

            // A network error, such as no connection or a timeout, closes the dialog and the
            // activity without touching the cards.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to get plans: Call = $call; IOException = $e")
                runOnUiThread {
                    dialog.cancel()
                    finish()
                }
            }
        })
    }

    /**
     * Builds one card. A FrameLayout holds a horizontal row whose weights 10/80/10 split the width
     * between the number, the details column and the "more" column. When the export overlay is
     * open, it sits on top as the FrameLayout's last child. The overlay counts as open exactly
     * when its background is this card's semiTransparentDrawable instance. Each card has its own
     * overlay and drawable.
     */
    private fun createCardView(number: String, plan: Plan): MaterialCardView {
        // 15 dp in pixels; at density 2.0 this is 30 px.
        val pageMargin = (15 * resources.displayMetrics.density).toInt()

        val cardView = MaterialCardView(this).apply {
            layoutParams =
                (ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                ))
                .apply {
                    setMargins(pageMargin, pageMargin, pageMargin, pageMargin)
                }
            radius = 10 * resources.displayMetrics.density
            cardElevation = 5 * resources.displayMetrics.density
            // Density is truncated to an Int before multiplying, so at density 2.75 the stroke is
            // 3*2 = 6 px.
            strokeWidth = 3 * resources.displayMetrics.density.toInt()
            strokeColor = ContextCompat.getColor(this@PlanList, R.color.blue_lanretia)
        }

        // Create the main layout
        val mainLayout = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        cardView.addView(mainLayout)

        val mainLinear = LinearLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setPadding(pageMargin, pageMargin, pageMargin, pageMargin)
            orientation = LinearLayout.HORIZONTAL
        }
        mainLayout.addView(mainLinear)

        // Left TextView
        val textViewLeft = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 10f)
            gravity = android.view.Gravity.CENTER
            setTextSize(23F / scale)
            setTypeface(null, Typeface.BOLD)
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            setTextColor(ContextCompat.getColor(this@PlanList, R.color.blue_lanretia))
            text = number
        }
        mainLinear.addView(textViewLeft)

        // Central linear layout with the plan details
        val rightLayout = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 80f)
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER
            setPadding((10*resources.displayMetrics.density).toInt(), 0, (10*resources.displayMetrics.density).toInt(), 0)
        }
        mainLinear.addView(rightLayout)

        // Inflate the layout for hidden export icons
        val semiTransparentDrawable = ContextCompat.getDrawable(this, R.drawable.semi_transparent_background)
        // Inflated once per card and kept detached until the "more" button adds it. A null
        // background marks it as hidden.
        val paddingForegroundLayout = LayoutInflater.from(this).inflate(R.layout.pop_up_more_plan, null)
        paddingForegroundLayout.background = null
        paddingForegroundLayout.findViewById<ImageView>(R.id.pdf_white).setOnClickListener {
            // Each export icon derives two paths from the plan's formatted date:
            // "piano_<data>.pdf" in the app's external Documents folder, and "<data>.txt" in a
            // "user" folder under the app's external files folder, which mkdirs creates on first
            // use. deletePlan removes files with these same names, so both places must change
            // together.
            val pdfUri = File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "piano_${plan.data}.pdf")
            val file = File(getExternalFilesDir(null)?.absolutePath, "user")
            if (!file.exists()) {
                file.mkdirs()
            }
            val filePdf = File(file, "${plan.data}.txt")
            CoroutineScope(Dispatchers.Main).launch {
                // Runs on the main dispatcher, so openPlanPdf starts on the UI thread.
                openPlanPdf(pdfUri, filePdf, plan)
            }
        }
        paddingForegroundLayout.findViewById<ImageView>(R.id.printer_white).setOnClickListener {
            // Same two paths as the PDF icon, handed to printPlanPdf instead.
            val pdfUri = File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "piano_${plan.data}.pdf")
            val file = File(getExternalFilesDir(null)?.absolutePath, "user")
            if (!file.exists()) {
                file.mkdirs()
            }
            val filePdf = File(file, "${plan.data}.txt")
            CoroutineScope(Dispatchers.Main).launch {
                printPlanPdf(pdfUri, filePdf, plan)
            }
        }
        paddingForegroundLayout.findViewById<ImageView>(R.id.mail_white).setOnClickListener {
            // Same two paths again, handed to emailPlanPdf.
            val pdfUri = File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "piano_${plan.data}.pdf")
            val file = File(getExternalFilesDir(null)?.absolutePath, "user")
            if (!file.exists()) {
                file.mkdirs()
            }
            val filePdf = File(file, "${plan.data}.txt")
            CoroutineScope(Dispatchers.Main).launch {
                emailPlanPdf(pdfUri, filePdf, plan)

            }
        }

        // Add inner layouts and textviews
        addInnerLayoutsAndTextViews(rightLayout, plan, paddingForegroundLayout)


        // Column on the right holding the "more" button
        val linearLowerRight = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 10f)
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER
        }


        val textViewMore = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = android.view.Gravity.TOP
            setTextSize(15F / scale)
            setPadding(
                0,
                0,
                0,
                (if (this.id == 0) 10 else 15)*resources.displayMetrics.density.toInt()
            )
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            setTypeface(Typeface.create("Roboto", Typeface.BOLD))
            setTextColor(ContextCompat.getColor(this@PlanList, R.color.blue_lanretia))
            text = ContextCompat.getString(this@PlanList, R.string.more)

            // setCompoundDrawables draws with the drawable's current bounds, unlike the
            // WithIntrinsicBounds variant, so the icon is sized to 30 dp square first.
            val moreIcon = ContextCompat.getDrawable(this@PlanList, if (deviceNight) R.drawable.dots_white else R.drawable.dots)
            val size = 30 * resources.displayMetrics.density
            moreIcon?.setBounds(0, 0, size.toInt(), size.toInt())
            setCompoundDrawables(null, moreIcon, null, null)

            setOnClickListener{
                // If the overlay is hidden, it is marked with the shared drawable and added on top
                // of the card. Otherwise mainLayout's last child is removed; that child is the
                // overlay, since it is the only view added after mainLinear. The background is
                // then cleared so the next tap opens the overlay again.
                if (paddingForegroundLayout.background != semiTransparentDrawable) {
                    paddingForegroundLayout.background = semiTransparentDrawable
                    mainLayout.addView(paddingForegroundLayout)
                }else{ // remove the previously added foregroundLayout
                    mainLayout.removeView(mainLayout.children.last())
                    paddingForegroundLayout.background = null
                }
            }
        }
        // Takes the remaining height with weight 1, keeping the "more" button at the top of its
        // column.
        val pushUp = View(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
        }
        mainLinear.addView(linearLowerRight)
        linearLowerRight.addView(textViewMore)
        linearLowerRight.addView(pushUp)

        // Tapping elsewhere on the card closes an open overlay with the same last-child removal.
        // When the overlay is hidden, the tap does nothing.
        mainLayout.setOnClickListener {
            if (paddingForegroundLayout.background == semiTransparentDrawable) { // remove the previously added foregroundLayout
                mainLayout.removeView(mainLayout.children.last())
                paddingForegroundLayout.background = null
            }
            }
        return cardView
    }

    /**
     * Fills the details column with three rows: bold labels, then the plan's date and operator
     * name under them, then the modify, look and delete buttons. A null date or name shows as the
     * text "null", because of toString and string templates.
     */
    private fun addInnerLayoutsAndTextViews(parentLayout: LinearLayout, plan: Plan, foregroundLayout: View) {
        // First inner layout
        val innerLayout1 = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }

        val stringDate = ContextCompat.getString(this, R.string.date_plan)
        val stringOperator = ContextCompat.getString(this, R.string.operator)
        innerLayout1.addView(createTextView(stringDate, true))
        innerLayout1.addView(createTextView(stringOperator, true))
        parentLayout.addView(innerLayout1)

        // Second inner layout
        val innerLayout2 = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }

        innerLayout2.addView(createTextView(plan.data.toString(), false))
        innerLayout2.addView(createTextView("${plan.operatorName} ${plan.operatorSurname}", false))
        parentLayout.addView(innerLayout2)

        // Third inner layout
        val innerLayout3 = createButtonRow(
            ContextCompat.getString(this, R.string.modify),
            if (deviceNight) R.drawable.plan_edit_white else R.drawable.plan_edit,
            ContextCompat.getString(this, R.string.look),
            if (deviceNight) R.drawable.plan_see_white else R.drawable.plan_see,
            ContextCompat.getString(this, R.string.delete),
            if (deviceNight) R.drawable.plan_delete_white else R.drawable.plan_delete,
            plan, foregroundLayout
        )
        parentLayout.addView(innerLayout3)
    }

    /**
     * Each cell has weight 30, so the two cells of a row share the width equally. Value cells get
     * a bottom padding of 35 times the truncated density; label cells get none.
     */
    private fun createTextView(text: String, isBold: Boolean): TextView {
        return TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                30f
            )
            setPadding(
                0,
                0,
                0,
                (if (isBold) 0 else 35*resources.displayMetrics.density.toInt())
            )
            gravity = android.view.Gravity.CENTER
            setTextSize(22F / scale)
            setTypeface(null, if (isBold) Typeface.BOLD else Typeface.NORMAL)
            setTextColor(
                ContextCompat.getColor(
                    this@PlanList,
                    if (isBold) R.color.blue_lanretia else R.color.black_and_white
                )
            )
            this.text = text
        }
    }

    /**
     * Lays out three equal-weight buttons. The ids 1, 2 and 3 passed here pick each button's
     * action in createButton.
     */
    private fun createButtonRow(
        text1: String, icon1: Int,
        text2: String, icon2: Int,
        text3: String, icon3: Int,
        plan: Plan, foregroundLayout: View
    ): LinearLayout {
        return LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER

            addView(createButton(text1, icon1, 1, plan, foregroundLayout))
            addView(createButton(text2, icon2, 2, plan, foregroundLayout))
            addView(createButton(text3, icon3, 3, plan, foregroundLayout))
        }
    }

    /**
     * Builds a bold blue label with its icon drawn below the text. The id decides the click
     * action: 1 edits the plan, 2 shows it, 3 asks whether to delete it.
     */
    private fun createButton(text: String, iconResId: Int, id: Int, plan: Plan, foregroundLayout: View): TextView {
        val size = 30 * resources.displayMetrics.density
        return TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            gravity = android.view.Gravity.CENTER
            setTextSize(17F / scale)
            setPadding(
                0,
                0,
                0,
                (if (id == 0) 10 else 15)*resources.displayMetrics.density.toInt()
            )
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            setTypeface(Typeface.create("Roboto", Typeface.BOLD))
            setTextColor(ContextCompat.getColor(this@PlanList, R.color.blue_lanretia))
            this.text = text

            val icon = ContextCompat.getDrawable(this@PlanList, iconResId)
            icon?.setBounds(0, 0, size.toInt(), size.toInt())
            setCompoundDrawables(null, null, null, icon)
            val semiTransparent = ContextCompat.getDrawable(this@PlanList, R.drawable.semi_transparent_background)

            setOnClickListener {
                when (id){
                    // Same hand-off as the new-plan button, but with the chosen plan. The shared
                    // currentPlan and oldPlanParameters point to it, and evaluations is emptied
                    // before CreateExercisePlan starts.
                    1 -> {
                        val intent = Intent(this@PlanList, CreateExercisePlan::class.java)
                        evaluations.clear()
                        currentPlan = plan
                        oldPlanParameters = currentPlan
                        startActivity(intent)}
                    2 -> {
                        if (foregroundLayout.background != semiTransparent) {
                            dialogShowPlan(plan)
                        }
                    }
                    // This only opens the confirmation; the delete request is sent from that
                    // dialog's yes button.
                    3 -> deletePlanDialog(plan)
                }
            }
        }
    }

    /**
     * Uses a local dialog, so the dialog field is untouched until loading() runs. A launch on
     * Dispatchers.Main from the UI thread is dispatched to a later main-loop turn, so
     * dialog.show() below runs first and the loading dialog then appears above it.
     * loadSavedExercises' callbacks cancel the field, which is that loading dialog, and leave the
     * plan dialog open.
     */
    private fun dialogShowPlan(plan: Plan){
        val dialogBuilder = AlertDialog.Builder(this)
        val popOutSaver =
            layoutInflater.inflate(R.layout.pop_up_show_plan, null)
        dialogBuilder.setView(popOutSaver)
        val dialog = dialogBuilder.create()
        CoroutineScope(Dispatchers.Main).launch {
            loading()
            createShowPlanView(dialog = dialog, dialogView = popOutSaver, plan = plan)
        }
        dialog.show()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Looks up the dialog's views, has fillPlanPopUp fill the header fields on the main
     * dispatcher, then starts the exercise download. The local named scrollView is the
     * LinearLayout planInfoLayout that receives the exercise rows. The pdf flag is only passed
     * along.
     */
    private suspend fun createShowPlanView(dialog: AlertDialog? = null, dialogView: View, plan: Plan, pdf: Boolean = false) {
        val cancelPopUpShowPlan = dialogView.findViewById<ImageView>(R.id.cancelPopUpShowPlan)
        val fixedName = dialogView.findViewById<TextView>(R.id.fixedNamePopUpShowPlan)
        val fixedNumber = dialogView.findViewById<TextView>(R.id.fixedNumberPopUpShowPlan)
        val number = dialogView.findViewById<TextView>(R.id.numberPopUpShowPlan)
        val name = dialogView.findViewById<TextView>(R.id.namePopUpShowPlan)
        val fixedDate = dialogView.findViewById<TextView>(R.id.fixedDatePopUpShowPlan)
        val date = dialogView.findViewById<TextView>(R.id.datePopUpShowPlan)
        val fixedTherapist = dialogView.findViewById<TextView>(R.id.fixedTherapistPopUpShowPlan)
        val therapist = dialogView.findViewById<TextView>(R.id.therapistPopUpShowPlan)
        val fixedFrequency = dialogView.findViewById<TextView>(R.id.fixedFrequencyPopUpShowPlan)
        val frequency = dialogView.findViewById<TextView>(R.id.frequencyPopUpShowPlan)
        val fixedNextTreatment = dialogView.findViewById<TextView>(R.id.fixedNextTreatmentPopUpShowPlan)
        val nextTreatment = dialogView.findViewById<TextView>(R.id.nextTreatmentPopUpShowPlan)
        val fixedNotes = dialogView.findViewById<TextView>(R.id.fixedNotesPopUpShowPlan)
        val notes = dialogView.findViewById<TextView>(R.id.notesPopUpShowPlan)
        val scrollView = dialogView.findViewById<LinearLayout>(R.id.planInfoLayout)
        val showPlanLayout = dialogView.findViewById<ScrollView>(R.id.showPlanLayout)
        withContext(Dispatchers.Main) {
            fillPlanPopUp(cancelPopUpShowPlan, fixedName, name,fixedNumber, number,
                fixedDate, date, fixedTherapist, therapist,fixedFrequency, frequency,
                fixedNextTreatment, nextTreatment, fixedNotes, notes, plan, dialog)
        }
        loadSavedExercises(plan, scrollView, showPlanLayout, pdf)
    }

    /**
     * Uses the same signing scheme as loadPlans, but for the exercises of plan.id. The expected
     * reply has the shape {"code":"Ok","0":{...},"1":{...}}. Once the code entry is removed,
     * length() counts the remaining keys, and they are read as "0" up to length-1; two exercises
     * give keys "0" and "1".
     */
    private fun loadSavedExercises(plan: Plan, scrollView: LinearLayout, showPlanLayout: ScrollView, pdf: Boolean) {
        val key = floor(System.currentTimeMillis()/1000.0).toString()
        val encrypt = key+globalUser.privateToken
        val calculated = HashTextTest.sha1(encrypt)

        val url = generateUrlLanretia(
            "esercizi_video",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to plan.id,
            "comuneperson_id" to globalPatient.comunePersonId,
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to calculated
        )

        val request = Request.Builder().url(url).build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

         client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()?.let { getJsonFromString(it) }

                if (!body.toString().contains("\"code\":\"Ok\"")) { // "code": "Ok" marks a successful response
                    println("Failed to get exercises")
                    runOnUiThread {
                        scrollView.removeAllViews()
                        // dialog here is the activity field, which holds the loading dialog, not
                        // the plan dialog.
                        dialog.cancel()
                    }
                    return
                }
                try {
                    // Emptied so it holds only this plan's exercises. If parsing stops part-way,
                    // the entries parsed so far remain, and finally still lays them out.
                    globalExercises.clear()
                    val jsonExercises =
                        JSONObject(body.toString().replace("\"code\":\"Ok\",",""))

                    val mapper = ObjectMapper()
                    // Lets Jackson accept field names without quotes when turning each entry into
                    // a map.
                    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)

                    // Loop through each exercise entry in the JSONObject
                    for (i in 0 until jsonExercises.length()) {
                        // Get the JSONObject for each exercise
                            val jsonExercise = jsonExercises.get(i.toString()).toString() // Convert JSONObject to a JSON string
                            val exerciseMap: Map<String, Any> = mapper.readValue(jsonExercise)
                        // A missing or JSON-null field becomes the text "null" through toString
                        // and is stored that way. frequency and minutes fall back to 5 and 20 in
                        // that case, while any other non-integer text makes toInt throw, which the
                        // catch handles. imageUrl stays "null" when figura is null; otherwise it
                        // is built from figura as a gif name.
                        globalExercises.add(
                            Exercises(
                                id = exerciseMap["esercizio_id"].toString(),
                                number = exerciseMap["numero"].toString(),
                                text = exerciseMap["testo"].toString(),
                                imageUrl = when (exerciseMap["figura"].toString()) {
                                    "null" -> "null"
                                    else ->  "https://assets.example/assets/esercizi/${exerciseMap["figura"]}.gif"
                                },
                                repetitions = exerciseMap["ripetizioni"].toString(),
                                series = exerciseMap["serie"].toString(),
                                seconds = exerciseMap["secondi"].toString(),
                                surname = exerciseMap["cognome"].toString(),
                                name = exerciseMap["nome"].toString(),
                                status = exerciseMap["qualifica"].toString(),
                                planId = exerciseMap["piano_id"].toString(),
                                planDate = exerciseMap["datapiano"].toString(),
                                frequency = when (exerciseMap["frequenza"].toString()) {
                                    "null" -> 5

                                    else -> exerciseMap["frequenza"].toString().toInt()
                                },
                                minutes = when (exerciseMap["minuti"].toString()) {
                                    "null" -> 20

                                    else -> exerciseMap["minuti"].toString().toInt()
                                },
                                videoUrl = exerciseMap["vimeo_id"].toString(),
                                updatedAt = exerciseMap["updated_at"].toString(),
                                path = exerciseMap["video_path"].toString(),
                                tries = exerciseMap["ora_1"].toString(),
                                backExercise = exerciseMap["indietro"].toString(),
                                nextExercise = exerciseMap["avanti"].toString(),
                                notes = exerciseMap["notepiano"].toString()
                            )
                        )
                    }
                } catch (e: Exception) {
                    println("Failed to get exercises: $e")
                    runOnUiThread {
                        scrollView.removeAllViews()
                    }
                }finally {
                    // Always posted, after success or after the catch: it clears the rows, closes
                    // the loading dialog and lays out globalExercises from index 0.
                    runOnUiThread {
                        scrollView.removeAllViews()
                        dialog.cancel()
                        createExercise(scrollView)
                    }
                }
            }

            // After a network error no exercises are laid out; the plan dialog stays open with an
            // empty list.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to get exercises: Call = $call; IOException = $e")
                runOnUiThread {
                    scrollView.removeAllViews()
                    dialog.cancel()
                }
            }
        })
    }

    /**
     * Starts the one-at-a-time chain at index 0 on the UI thread.
     */
    private fun createExercise(scrollView: LinearLayout) {
        runOnUiThread { addExercisesToLayout(scrollView, 0) }
    }

    /**
     * Adds one exercise view at a time. Each ExercisePlanData exposes a Deferred layout, and the
     * next index starts only when the current one completes, so rows appear in globalExercises
     * order. A failed or cancelled Deferred makes getCompleted throw; runCatching turns that into
     * null, so the exercise is skipped and the chain continues. Recursion ends once the index
     * reaches the list size.
     */
    private fun addExercisesToLayout(parentLayout: LinearLayout, exerciseIndex: Int) {
        if (exerciseIndex >= globalExercises.size) return
        val deferredLayout: Deferred<LinearLayout?> = ExercisePlanData(context = this@PlanList,
            self = false, index = exerciseIndex).layoutDeferred

        deferredLayout.invokeOnCompletion { _ ->
            val createdLayout = runCatching { deferredLayout.getCompleted() }.getOrNull()
            // The completion handler may run on any thread, so the view is added and the next step
            // started on the UI thread.
            runOnUiThread {
                if (createdLayout != null) {
                    parentLayout.addView(createdLayout)
                }
                addExercisesToLayout(parentLayout, exerciseIndex + 1)
            }
        }
    }

    /**
     * Stores the confirmation dialog in the shared field. On yes, it cancels that dialog, and
     * loading() then replaces the field with a loading dialog. Because loading() runs at once on
     * the main thread, the field is set before deletePlan queues its request. On no, it only
     * closes the confirmation.
     */
    private fun deletePlanDialog(plan: Plan){
        dialogBuilder = AlertDialog.Builder(this)
        val popUpDeletePlan =
            layoutInflater.inflate(R.layout.pop_up_delete_plan, null)
        val textDeletePlan = popUpDeletePlan.findViewById<TextView>(R.id.textDeletePlan)
        val yesDeletePlan = popUpDeletePlan.findViewById<TextView>(R.id.yesDeletePlan)
        val noDeletePlan = popUpDeletePlan.findViewById<TextView>(R.id.noDeletePlan)
        val trashPlan = popUpDeletePlan.findViewById<ImageView>(R.id.trashPlan)
        trashPlan.setImageDrawable(ContextCompat.getDrawable(this, if (deviceNight) R.drawable.trash_plan_white else R.drawable.trash_plan))
        textDeletePlan.setTextSize(22F/ scale)
        textDeletePlan.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        yesDeletePlan.setTextSize(22F / scale)
        yesDeletePlan.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        noDeletePlan.setTextSize(22F / scale)
        noDeletePlan.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        yesDeletePlan.setOnClickListener {
            dialog.cancel()
            loading()
            deletePlan(plan)
        }

        noDeletePlan.setOnClickListener {
            dialog.cancel()
        }
        dialogBuilder.setView(popUpDeletePlan)
        dialog = dialogBuilder.create()
        dialog.show()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Sends the signed delete request for plan.id. A reply containing "successo" anywhere counts
     * as success: the local text and PDF copies are removed, a toast confirms it, and the list is
     * reloaded. Any other reply, a body-read error or a network error cancels the dialog and shows
     * an error toast.
     */
    private fun deletePlan(plan: Plan) {
        val key = floor(System.currentTimeMillis()/1000.0).toString()
        val encrypt = key+globalUser.privateToken
        val calculated = HashTextTest.sha1(encrypt)

        val url = generateUrlLanretia(
            "update_piano",
            "evento" to "elimina_piano",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to plan.id,
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to calculated
        )

        val request = Request.Builder().url(url).build()
        println("elimina piano using $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS))
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body?.string()?.let { getJsonFromString(it) }
                    println("body: $body")
                    runOnUiThread {
                        if (body != null && body.contains("successo")) {

                            // Same file names the export icons use, so the local copies of this
                            // plan are removed together with it.
                            val file = File(getExternalFilesDir(null)?.absolutePath, "user")
                            if (!file.exists()) {
                                file.mkdirs()
                            }
                            val filePdf = File(file, "${plan.data}.txt")

                            val pdfFile = File(
                                getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                                "piano_${plan.data}.pdf")

                            if (filePdf.exists()){ //delete the plan .txt file
                                filePdf.delete()
                            }
                            if (pdfFile.exists()){ //delete the plan pdf file
                                pdfFile.delete()
                            }
                            Toast.makeText(
                                this@PlanList,
                                "SUCCESSO: piano eliminato con successo",
                                Toast.LENGTH_LONG
                            ).show()
                            // The loading dialog stays open here; loadPlans' callbacks close it
                            // once the list is redrawn, or finish the activity on failure.
                            loadPlans()
                        } else {
                            dialog.cancel()
                            Toast.makeText(
                                this@PlanList,
                                "ERRORE: Il piano non è stato eliminato",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                } catch (e: Exception) {
                    println("Exception: $e")
                    runOnUiThread {
                        dialog.cancel()
                        Toast.makeText(
                            this@PlanList,
                            "ERRORE: Il piano non è stato eliminato",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("onFailure: $e")
                runOnUiThread {
                    dialog.cancel()
                    Toast.makeText(
                        this@PlanList,
                        "ERRORE: Il piano non è stato eliminato",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        })
    }

    /**
     * Starts fetchPlanPdf on the main dispatcher with the print and email flags, and returns
     * immediately.
     */
    internal fun downloadPdf(plan: Plan, print: Boolean, email: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            fetchPlanPdf(
                plan = plan,
                print = print,
                email = email
            )
        }
    }
    internal fun openPdfFile(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "LANRETIA", file)
        } else {
            Uri.fromFile(file)
        }

        // Check if the file is a PDF
        if (file.toString().contains(".pdf")) {
            intent.setDataAndType(uri, "application/pdf")
        } else {
            // Set a generic type for non-PDF files
            intent.setDataAndType(uri, "*/*")
        }

        startActivity(Intent.createChooser(intent, "Open with"))
    }

    /**
     * Wraps the file path in PdfDocumentAdapter and passes empty PrintAttributes, leaving paper
     * and other choices to the system print dialog.
     */
    internal fun printPdf(file: File) {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = "Document" // Nome del lavoro di stampa
        val pdfPath = file.path
        val printAdapter: PrintDocumentAdapter = PdfDocumentAdapter(pdfPath)

        // Opzioni di stampa predefinite
        val printAttributes = PrintAttributes.Builder()
            .build()

        // Avvia la stampa
        printManager.print(jobName, printAdapter, printAttributes)
    }

    internal fun sendEmailWithPdf(file: File, plan: Plan) {
        // Chooses the URI the same way as openPdfFile; the subject combines the plan's formatted
        // date and the patient's name.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "LANRETIA", file)
        } else {
            Uri.fromFile(file)
        }

        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf" // Set the MIME type
            putExtra(Intent.EXTRA_SUBJECT, "Piano del ${plan.data} di ${globalPatient.nameSurname}") // Subject of the email
            putExtra(Intent.EXTRA_TEXT, "In allegato il piano richiesto.") // Body of the email
            putExtra(Intent.EXTRA_STREAM, uri) // Attach the PDF
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION // Grant permission to read the file
        }

        // Verify that there is an app to handle the intent
        if (emailIntent.resolveActivity(packageManager) != null) {
            startActivity(Intent.createChooser(emailIntent, "Invia email con:")) // Start the email app chooser
        } else {
            Toast.makeText(this, "Non ci sono applicazioni email installate", Toast.LENGTH_SHORT).show() // Show error if no email app found
        }
    }
    // Method to handle permission request results
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 is the only one handled. An empty grantResults, which happens when the
        // request is interrupted, is also treated as denied.
        when (requestCode) {
            1 -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied!", Toast.LENGTH_SHORT).show() // Show error if permission denied
                }
            }
        }
    }

    /**
     * Builds a loading dialog that cannot be cancelled and stores it, with its builder, in the
     * shared fields. Because setCancelable(false) blocks the back key and outside taps, only a
     * cancel() call from code closes it. On the main thread it runs at once; from other threads it
     * is posted.
     */
    internal fun loading() {
        runOnUiThread {
            dialogBuilder = AlertDialog.Builder(this)
            val dialogInflater =
                layoutInflater.inflate(R.layout.pop_up_loading, null)

            dialogBuilder.setView(dialogInflater)
            dialog = dialogBuilder.create()
            dialog.setCancelable(false)

            dialog.show()
            // Replaces the default window background with a transparent one, so only the inflated
            // layout is drawn.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
