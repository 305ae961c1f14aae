/*
 * Drives a physiotherapy screen with two donut charts, one for minutes done today and one for this
 * week, measured against the plan's targets, plus buttons to start the plan, open the record, run
 * guided exercises or enter minutes by hand. onCreateView binds the views and then either requests
 * the plan id through PlanIdCallback or calls createPage at once. createPage starts the stopwatch
 * request and then either reuses globalExercises or calls exercisesOpenHTTP, whose callbacks fill
 * globalExercises, write them to files and hand on to the history step; addCharts then draws both
 * donuts from globalExercises and globalPhysioHistory. Requests complete on OkHttp threads and
 * coroutines, and UI work switches back through withContext(Dispatchers.Main) or runOnUiThread.
 * The global waitLoading flag blocks all four buttons while data loads, and reloadPage empties the
 * shared lists and error flags before running createPage again.
 */
package com.lanretia.isikotlin.client.fisio

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CalendarView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.actionFree
import com.lanretia.isikotlin.classes.Exercises
import com.lanretia.isikotlin.classes.PhysioHistory
import com.lanretia.isikotlin.classes.StopWatch
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.classes.globalStopWatch
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.data.FisioData
import com.lanretia.isikotlin.databinding.FragmentFisioBinding
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.onTouchListener
import com.lanretia.isikotlin.physioBody
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variablePhysio
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.takeStatistics
import com.lanretia.isikotlin.tappedBack
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.roundToInt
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
import org.json.JSONArray
import org.json.JSONObject
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType

/**
 * Members marked internal can be reached from the callback classes that receive this fragment,
 * namely PhysioHistoryCallback, PlanIdCallback and PlanIdOpenCallback.
 */
class FisioFragment : Fragment() {

    /**
     * Each builder and dialog pair is rebuilt every time its pop-up opens, so these fields hold
     * only the latest instance; the pop-up's own button listeners cancel it through the field.
     */
    private lateinit var dialogBuilderCorrectLoad: AlertDialog.Builder
    private lateinit var dialogCorrectLoad: AlertDialog
    private lateinit var dialogBuilderError: AlertDialog.Builder
    private lateinit var dialogError: AlertDialog
    private lateinit var dialogBuilderCalendar: AlertDialog.Builder
    private lateinit var dialogCalendar: AlertDialog
    private lateinit var dialogBuilderMinutes: AlertDialog.Builder
    internal lateinit var dialogMinutes: AlertDialog
    /**
     * loadingLayout and donutLayout are switched by alpha rather than visibility: createPage and
     * reloadPage set the donuts to 0 and the loader to 1, and addCharts swaps them back.
     */
    internal var loadingLayout: FrameLayout? = null
    internal var donutLayout: LinearLayout? = null
    internal var autoCorrectionError = false
    /**
     * Set to true by reloadPage.
     */
    internal var reload = false
    /**
     * Sent as the string extra "backMessage" when FisioRecord opens; this class keeps it at 0.
     */
    private var back = 0
    internal var textTodayLayout: LinearLayout? = null
    internal var textWeekLayout: LinearLayout? = null
    /**
     * Returns the nullable _binding, so every view lookup below goes through ?. and does nothing
     * once the binding is null.
     */
    private val binding get() = _binding

    private var fisioView: View? = null
    private var fisioFragment: FrameLayout? = null
    private var fisioLayout: LinearLayout? = null
    private var planNotFound: LinearLayout? = null
    /**
     * Set to true by both plan id requests and back to false by reloadPage.
     */
    internal var passFromPlan: Boolean = false
    private var todayDonutLayout: FrameLayout? = null
    private var weekDonutLayout: FrameLayout? = null

    private var storic_exercises: AppCompatButton? = null
    private var plan_exercises: AppCompatButton? = null
    private var how_exercises: TextView? = null
    private var guided: AppCompatButton? = null
    private var insertByHand: AppCompatButton? = null
    private var centerTextToday: TextView? = null
    private var centerTextWeek: TextView? = null
    private var _binding: FragmentFisioBinding? = null
    /**
     * Minutes typed into the manual-entry dialog; reset to 0 whenever the screen is left through a
     * button or reloaded.
     */
    internal var minutesInserted = 0
    /**
     * Stays true until stopWatchOpenHTTP parses a successful answer; reloadPage sets it back to
     * true before the next fetch.
     */
    private var stopWatchError = true
    /**
     * Recomputed from globalPhysioHistory.size when arriving from the main activity; reset to true
     * when leaving for guided exercises or reloading.
     */
    internal var noPhysioHistoryBoolean = true

    /**
     * Day used for manual minute entry. It starts as today in yyyy-MM-dd, but the calendar
     * listener writes month and day without zero padding, for example "2024-3-5", and loadMinutes
     * pads them again.
     */
    private var daySelected = ""

    /**
     * Set by either exit control of the tutorial; the createGuideView listeners read it so that no
     * further page opens after the user quits.
     */
    private var cancelTutorial = false
    private var firstTimeFisio = false
    /**
     * Cleared by planNotFound, noExercises and internetNotFound, which stops the delayed tutorial
     * start from showing guides over an error screen.
     */
    private var showFisio = true
    /**
     * True when the host activity's intent carries "pass" equal to "main". createPage reads it
     * once and resets it to false in every branch, so later reloads always fetch over the network.
     */
    private var main = false

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // View references are copied out of the binding into fields so that coroutines and network
        // callbacks can update them later.
        _binding = FragmentFisioBinding.inflate(inflater, container, false)
        fisioView = binding?.root
        fisioFragment = binding?.fisioFragment
        fisioLayout = binding?.fisioLayout
        planNotFound = binding?.planNotFound
        textWeekLayout = binding?.textWeekLayout
        textTodayLayout = binding?.textTodayLayout
        weekDonutLayout = binding?.weekDonutLayout
        todayDonutLayout = binding?.todayDonutLayout
        loadingLayout = binding?.loadingChatsLayout
        storic_exercises = binding?.storicExercises
        plan_exercises = binding?.planExercises
        how_exercises = binding?.howExercises
        guided = binding?.guided
        insertByHand = binding?.insertByHand
        donutLayout = binding?.donutLayout
        centerTextToday = binding?.centerTextToday
        centerTextWeek = binding?.centerTextWeek

        // Set before any loading starts, so every button handler below ignores taps until a page
        // is drawn, a load fails, or the tutorial ends.
        waitLoading = true

        // set an animation to the buttons
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.scale_in)
        storic_exercises?.startAnimation(animation)
        storic_exercises?.startAnimation(animation)
        guided?.startAnimation(animation)
        insertByHand?.startAnimation(animation)

        // The same true/false pair is passed to updateDonutView when the charts are filled,
        // marking which donut is daily and which is weekly.
        binding?.donutToday?.today = true
        binding?.donutWeek?.today = false

        readFirstTime()
        // firstTimeFisio is false at this point, so createPage takes the branch that clears
        // waitLoading instead of calling tutorial.
        firstTimeFisio = false

        main = activity?.intent?.getStringExtra("pass") == "main"
        println("main value: ${activity?.intent?.getStringExtra("pass")}")
        println("main fisio: $main")

        val notificationManager =
            requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // activeNotifications exists only from API 23. On newer systems notification 100 is
        // cancelled only when it is listed as active; older ones call cancel unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val notifications = notificationManager.activeNotifications
            val notificationId = 100
            // check if the notification is shown
            for (notification in notifications) {
                if (notification.id == notificationId) {
                    // if the notification is shown, dismiss
                    notificationManager.cancel(notificationId)
                    break
                }
            }
        } else {
            notificationManager.cancel(100)
        }

        // One params object serves both text boxes. It is 40% of the screen width by 10% of its
        // height, for example 432 x 234 px on a 1080 x 2340 screen, with 20 px margins.
        val params = LinearLayout.LayoutParams(
            (deviceWidth * .4).toInt(),
            (deviceHeight * .1).toInt()
        )
        params.setMargins(20, 20, 20, 20)
        textWeekLayout?.layoutParams = params
        textWeekLayout?.setPadding(5, 5, 5, 5)
        textTodayLayout?.layoutParams = params
        textTodayLayout?.setPadding(5, 5, 5, 5)

        // get the plan ID
        println("globalUser.appUserId: ${globalUser.appUserId}")
        println("globalLastPlanId.planId: ${globalLastPlanId.planId}")
        // With no stored plan id, the id is requested first and PlanIdCallback takes over from
        // there; otherwise the page is built right away with the known id.
        if (globalLastPlanId.planId == "")
            planIdOpenHTTP(false, "")
        else createPage()

        // Text sizes here and below are divided by the global scale; for example 10f with a scale
        // of 1.25 gives 8.
        storic_exercises?.textSize = 10f / scale
        storic_exercises?.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        storic_exercises?.textSize = 10f / scale
        storic_exercises?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        how_exercises?.textSize = 20f / scale
        how_exercises?.typeface = Typeface.create("Roboto", Typeface.BOLD)
        guided?.textSize = 18f / scale
        guided?.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        insertByHand?.textSize = 18f / scale
        insertByHand?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

        // Touch for ON Exercise Plan
        plan_exercises?.let { button ->
            button.setOnTouchListener { _, event ->
                onTouchListener(event, button.alpha, button) {
                    if (!waitLoading) {
                        // launchPianoTasks runs in a new scope that is not bound to this
                        // fragment's lifecycle, so it keeps running after the activity is finished
                        // below. Selection state is cleared and waitLoading set before
                        // StartExercisePlan opens.
                        CoroutineScope(Dispatchers.Default).launch {
                            launchPianoTasks(this@FisioFragment)
                        }
                        val intent = Intent(context, StartExercisePlan::class.java)
                        daySelected = ""
                        minutesInserted = 0
                        tappedBack = false
                        waitLoading = true
                        activity?.finish()
                        startActivity(intent)
                    }
                }
                true
            }
        }
        // Touch for Storic Exercises
        storic_exercises?.let { button ->
            button.setOnTouchListener { _, event ->
                onTouchListener(event, button.alpha, button) {
                    if (!waitLoading) {
                        // Without loaded exercises the tap does nothing.
                        val intent = Intent(context, FisioRecord::class.java)
                        intent.putExtra("backMessage", back.toString())
                        if (globalExercises.isNotEmpty())
                            startActivity(intent)
                    }
                }
                true
            }
        }
        // Touch for Free Exercises
        guided?.let { button ->
            button.setOnTouchListener { _, event ->
                onTouchListener(event, button.alpha, button) {
                    if (!waitLoading) {
                        // The plan id string may be empty or the literal "null". In both cases,
                        // instead of calling takeStatistics directly, the id is fetched again with
                        // fromStatistics set to true and the same action name.
                        if (globalExercises.isNotEmpty()) {
                            actionFree("piano_esegui")
                            if (globalLastPlanId.planId != "" && globalLastPlanId.planId != "null")
                                takeStatistics("piano_esegui", globalUser.appUserId, globalLastPlanId.planId)
                            else
                                planIdOpenHTTP(true, "piano_esegui")

                            val intent = Intent(context, ExercisesGuided::class.java)
                            // All error flags go back to true and the entry state is cleared
                            // before this activity finishes, so the next load of this screen
                            // starts without stale data.
                            stopWatchError = true
                            variableExercises.exerciseError = true
                            variableExercises.noExercisesBoolean = true
                            variablePhysio.physioHistoryError = true
                            noPhysioHistoryBoolean = true
                            daySelected = ""
                            minutesInserted = 0
                            activity?.finish()
                            startActivity(intent)
                        }
                    }
                }
                true
            }
        }
        // Touch for Insert By Hand
        insertByHand?.let { button ->
            button.setOnTouchListener { _, event ->
                onTouchListener(event, button.alpha, button) {
                    if (!waitLoading) {
                        // The calendar dialog and its layout are rebuilt on every tap.
                        dialogBuilderCalendar = AlertDialog.Builder(context)

                        @SuppressLint("InflateParams") val layoutView =
                            layoutInflater.inflate(R.layout.pop_up_calendar, null)
                        val calendarView: CalendarView =
                            layoutView.findViewById(R.id.popUpCalendar)
                        val calendarOk: TextView = layoutView.findViewById(R.id.popUpCalendarOk)
                        val calendarCancel: TextView =
                            layoutView.findViewById(R.id.popUpCalendarCancel)
                        calendarCancel.textSize = 17f / scale
                        calendarCancel.typeface =
                            Typeface.create("Roboto", Typeface.BOLD)
                        calendarOk.textSize = 17f / scale
                        calendarOk.typeface =
                            Typeface.create("Roboto", Typeface.BOLD)
                        // daySelected defaults to today in case the user confirms without touching
                        // the calendar, and maxDate stops future days from being picked.
                        val c = Calendar.getInstance()
                        val format = SimpleDateFormat("yyyy-MM-dd")
                        val date = c.time
                        daySelected = format.format(date)
                        calendarView.maxDate = c.timeInMillis
                        c.add(Calendar.DAY_OF_MONTH, -7)
                        // CalendarView reports months counted from 0, hence month + 1; picking 5
                        // March 2024 gives "2024-3-5".
                        calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
                            daySelected = "$year-${month + 1}-$dayOfMonth"
                        }
                        // OK closes the calendar before opening the minutes dialog for the chosen
                        // day; Cancel only closes it.
                        calendarOk.setOnClickListener {
                            dialogCalendar.cancel()
                            insertMinutes(daySelected)
                        }
                        calendarCancel.setOnClickListener { dialogCalendar.cancel() }
                        dialogBuilderCalendar.setView(layoutView)
                        dialogCalendar = dialogBuilderCalendar.create()
                        dialogCalendar.show()
                        // The window exists once show() has run; a transparent background lets the
                        // layout's own shape show through.
                        dialogCalendar.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                }
                true
            }
        }
        return fisioView
    }

    /**
     * Puts the chart area into its loading state and starts loading the data. The two text views
     * created here are passed down the whole chain until addCharts fills them. Today's stopwatch
     * records are requested only when not coming from the main activity, and that request is not
     * awaited. The final line runs at once, before the coroutine has done any work.
     */
    @SuppressLint("SimpleDateFormat")
    internal fun createPage() {
        val textToday = TextView(context)
        val textWeek = TextView(context)

        println("crea pagina, user name: ${globalUser.name}, user surname: ${globalUser.surname}")
        if (!main)
            stopWatchOpenHTTP()

        // The loader area is 200 px tall, full width and centred.
        val layout = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            200
        )
        layout.gravity = Gravity.CENTER
        donutLayout?.alpha = 0f
        loadingLayout?.alpha = 1f
        loadingLayout?.layoutParams = layout
        // The old content is removed first, so repeated calls, for example from reloadPage, do not
        // stack loaders.
        val loadingView = FisioData(requireContext()).layoutLoading
        loadingLayout?.removeAllViews()
        loadingLayout?.addView(loadingView)

        val color = ContextCompat.getColor(
            requireContext(),
            R.color.blue_lanretia
        )

        textToday.gravity = Gravity.CENTER
        textToday.setTextColor(color)
        textToday.textSize = 14 / scale
        textToday.typeface =
            Typeface.create("Roboto", Typeface.BOLD)

        textWeek.gravity = Gravity.CENTER
        textWeek.setTextColor(color)
        textWeek.textSize = 14 / scale
        textWeek.typeface =
            Typeface.create("Roboto", Typeface.BOLD)

        centerTextToday?.setTextColor(color)
        centerTextToday?.textSize = 20 / scale
        centerTextToday?.typeface =
            Typeface.create("Roboto", Typeface.BOLD)

        centerTextWeek?.setTextColor(color)
        centerTextWeek?.textSize = 20 / scale
        centerTextWeek?.typeface =
            Typeface.create("Roboto", Typeface.BOLD)

        // Arriving from the main activity with exercises already in globalExercises, they are
        // reused. An exercise error shows the no-internet page. A physioBody without "code":"Ok"
        // marks the history as failed but still draws the charts. A valid body combined with a
        // history error shows the no-internet page; otherwise the charts are drawn. Every other
        // case fetches the exercises through exercisesOpenHTTP.
        CoroutineScope(Dispatchers.IO).launch {
            println("main: $main")
            if (main && globalExercises.isNotEmpty()) {
                if (variableExercises.exerciseError) {
                    main = false
                    println("came from main activity: variableExercises.exerciseError")
                    variableExercises.noExercisesBoolean = globalExercises.size == 0
                    noPhysioHistoryBoolean = globalPhysioHistory.size == 0
                    internetNotFound()
                } else {
                    main = false
                    println("came from main activity: !variableExercises.exerciseError")
                    variableExercises.noExercisesBoolean = globalExercises.size == 0
                    noPhysioHistoryBoolean = globalPhysioHistory.size == 0
                    println("number of exercises: ${globalExercises.size}")

                    // Checked by substring on the raw global response text, without parsing it.
                    if (!physioBody.contains("\"code\":\"Ok\"")) {
                        println("physioBody: $physioBody")
                        println("came from main activity: !physioBody.contains(\"\\\"code\\\":\\\"Ok\\\"\")")
                        variablePhysio.physioHistoryError = true
                        addCharts(textToday, textWeek)
                    } else {
                        if (variablePhysio.physioHistoryError) {
                            println("came from main activity: variablePhysio.physioHistoryError")
                            internetNotFound()
                        } else {
                            println("came from main activity: easy")
                            addCharts(textToday, textWeek)
                        }
                    }
                }
            } else {
                main = false
                println("didn't came from main activity")
                // get the exercises
                exercisesOpenHTTP(textToday, textWeek)
            }
        }
        // exercisesOpenHTTP sets waitLoading to true again when it starts, so the value set here
        // can be overwritten by the coroutine.
        if (firstTimeFisio) tutorial() else waitLoading = false
    }

    /**
     * Builds the guide pages in reverse order. Each page is created with the page that should
     * follow it, and its listener shows that page on dismissal. The last one built, eightPageView,
     * is shown first, and the chain ends at the sections page on the bottom toolbar. If a target
     * view is null, no page from that point on is built, eightPageView stays null and nothing is
     * shown. waitLoading stays true until the report-a-bug page is dismissed or an exit control is
     * used.
     */
    private fun tutorial() {
        waitLoading = true
        val reportSectionTitle = requireActivity().getString(R.string.sections)
        val reportSectionText = requireActivity().getString(R.string.tutorial_sections)
        // The sections page has no guide listener because no page follows it.
        val reportSectionView =
            GuideView.Builder(requireContext())
                .setTitle(reportSectionTitle.uppercase(Locale.getDefault()))
                .setContentText(reportSectionText)
                .setTitleTextSize(20)
                .setContentTextSize(16)
                .setDismissType(DismissType.anywhere)
                .setTargetView(requireActivity().findViewById(R.id.bottomOperatorTollBar))
                .build()

        val reportButton = createFloatingActionButton(reportSectionView)
        reportSectionView.addView(reportButton)
        var guideView: GuideView? = null
        val reportBugTitle = requireActivity().getString(R.string.report_a_bug)
        val reportBugText = requireActivity().getString(R.string.tutorial_bug_report)
        val reportBugTarget = requireActivity().findViewById<View>(R.id.rightButton)
        // Each createGuideView call receives the previously built page as its successor.
        guideView = createGuideView(
            reportSectionView,
            reportBugTitle,
            reportBugText,
            reportBugTarget
        )
        val cancelFabFisio = createFloatingActionButton(guideView)
        guideView.addView(cancelFabFisio)
        var reportReloadSectionView: GuideView? = null
        val reportReloadTitle = requireActivity().getString(R.string.reload_page)
        val reportReloadText = requireActivity().getString(R.string.tutorial_reload_page)
        val reportReloadTarget = requireActivity().findViewById<View>(R.id.leftButton)
        reportReloadSectionView = createGuideView(
            guideView,
            reportReloadTitle,
            reportReloadText,
            reportReloadTarget
        )
        val cancelFabTasks = createFloatingActionButton(reportReloadSectionView)
        reportReloadSectionView.addView(cancelFabTasks)
        var thirdPageView: GuideView? = null
        val thirdPageTitle = requireActivity().getString(R.string.weekly_chart)
        val thirdPageText = requireActivity().getString(R.string.tutorial_weekly_chart)
        // Pages three to eight target fragment views that may be null, so each is built only if
        // the page built just before it exists.
        val thirdPageTarget = weekDonutLayout
        if (thirdPageTarget != null)
            thirdPageView = createGuideView(
                reportReloadSectionView,
                thirdPageTitle,
                thirdPageText,
                thirdPageTarget
            )
        if (thirdPageView != null) {
            val cancelFabAi = createFloatingActionButton(thirdPageView)
            thirdPageView.addView(cancelFabAi)
        }
        var fourthPageView: GuideView? = null
        val fourthPageTitle = requireActivity().getString(R.string.daily_chart)
        val fourthPageText = requireActivity().getString(R.string.tutorial_daily_chart)
        val fourthPageTarget = todayDonutLayout
        if (thirdPageView != null)
            if (fourthPageTarget != null)
                fourthPageView =
                    createGuideView(
                        thirdPageView,
                        fourthPageTitle,
                        fourthPageText,
                        fourthPageTarget
                    )
        if (fourthPageView != null) {
            val cancelFabExercises = createFloatingActionButton(fourthPageView)
            fourthPageView.addView(cancelFabExercises)
        }
        var fifthPageView: GuideView? = null
        val fifthPageTitle = requireActivity().getString(R.string.record_fisio)
        val fifthPageText = requireActivity().getString(R.string.tutorial_record_exercises)
        val fifthPageTarget = storic_exercises
        if (fourthPageView != null)
            if (fifthPageTarget != null)
                fifthPageView =
                    createGuideView(fourthPageView, fifthPageTitle, fifthPageText, fifthPageTarget)
        if (fifthPageView != null) {
            val cancelFabRecord = createFloatingActionButton(fifthPageView)
            fifthPageView.addView(cancelFabRecord)
        }
        var sixthPageView: GuideView? = null
        val sixthPageTitle = requireActivity().getString(R.string.insert_by_hand)
        val sixthPageText = requireActivity().getString(R.string.tutorial_insert_by_hand)
        val sixthPageTarget = insertByHand
        if (fifthPageView != null)
            if (sixthPageTarget != null)
                sixthPageView = createGuideView(fifthPageView, sixthPageTitle, sixthPageText, sixthPageTarget)
        if (sixthPageView != null) {
            val cancelFabRecord = createFloatingActionButton(sixthPageView)
            sixthPageView.addView(cancelFabRecord)
        }
        var seventhPageView: GuideView? = null
        val seventhPageTitle = requireActivity().getString(R.string.guided_exercises)
        val seventhPageText = requireActivity().getString(R.string.tutorial_guided_exercises_1)
        val seventhPageTarget = guided
        if (sixthPageView != null)
            if (seventhPageTarget != null)
                seventhPageView = createGuideView(sixthPageView, seventhPageTitle, seventhPageText, seventhPageTarget)
        if (seventhPageView != null) {
            val cancelFabGuided = createFloatingActionButton(seventhPageView)
            seventhPageView.addView(cancelFabGuided)
        }
        var eightPageView: GuideView? = null
        val eightPageTitle = requireActivity().getString(R.string.plan_exercises)
        val eightPageText = requireActivity().getString(R.string.tutorial_plan_exercises_1)
        val eightPageTarget = storic_exercises
        if (seventhPageView != null)
            if (eightPageTarget != null)
                eightPageView =
                    createGuideView(seventhPageView, eightPageTitle, eightPageText, eightPageTarget)
        if (eightPageView != null) {
            val cancelFabPlan = createFloatingActionButton(eightPageView)
            eightPageView.addView(cancelFabPlan)
        }

        // After one second, and only if no error screen has cleared showFisio in the meantime,
        // saveFirstTime stores false so that readFirstTime reports the tutorial as seen, and the
        // first page opens.
        Handler().postDelayed({
            if (showFisio) {
                saveFirstTime()
                eightPageView?.show()
            }
        }, 1000)
    }

    /**
     * Builds the exit control added to each guide page: a round button with a cancel icon above a
     * label, in a vertical layout. The margins push it toward the bottom-right corner; on a 1080 x
     * 2340 screen with scale 2 the top margin is 2240 and the left margin 980. Tapping the layout
     * or the button sets cancelTutorial, fades the given page out, and after 290 ms dismisses it
     * and clears waitLoading, which gives the animation time to play first.
     */
    private fun createFloatingActionButton(guideView: GuideView): LinearLayout {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = (deviceHeight - 200 / scale).toInt()
        params.leftMargin = (deviceWidth - 200 / scale).toInt()
        layout.layoutParams = params
        val dimension = resources.getDimension(R.dimen.icon_size)
        val buttonSize = dimension.toInt()

        println("deviceNight: $deviceNight")
        val floatingActionButton = FloatingActionButton(requireContext())
        // SRC_ATOP paints blue_lanretia over the icon's opaque pixels and keeps its transparent
        // areas.
        val cancelIconD: Drawable? = if (deviceNight) {
            ContextCompat.getDrawable(requireContext(), R.drawable.cancel_icon_black)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.cancel_icon_blue)
        }
        cancelIconD?.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.blue_lanretia),
            PorterDuff.Mode.SRC_ATOP
        )
        floatingActionButton.setImageDrawable(cancelIconD)
        floatingActionButton.setPadding(0, 0, 0, 0)
        floatingActionButton.backgroundTintList = AppCompatResources.getColorStateList(
            requireContext(),
            R.color.white
        )
        val layoutParams = ViewGroup.MarginLayoutParams(buttonSize, buttonSize)
        floatingActionButton.layoutParams = layoutParams

        val bottomSheetMessage = TextView(requireContext())
        bottomSheetMessage.textSize = 17 / scale
        bottomSheetMessage.typeface =
            Typeface.create("Roboto", Typeface.NORMAL)
        bottomSheetMessage.setTextColor(Color.WHITE)
        bottomSheetMessage.text = requireActivity().getString(R.string.exit_tutorial)
        bottomSheetMessage.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // The label box is 80/scale px larger than the button in both directions, for example 40
        // px more at scale 2.
        val params2 = ViewGroup.MarginLayoutParams(
            (80 / scale).toInt() + buttonSize,
            buttonSize + (80 / scale).toInt()
        )
        params2.topMargin = (20 / scale).toInt()
        bottomSheetMessage.layoutParams = params2

        layout.addView(floatingActionButton)
        layout.addView(bottomSheetMessage)

        // cancelTutorial is set before the dismissal, so a guide listener that runs afterwards
        // does not open the next page.
        layout.setOnClickListener {
            cancelTutorial = true

            val animation = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.fade_out
            )
            guideView.startAnimation(animation)

            Handler().postDelayed({
                guideView.dismiss()
                waitLoading = false
            }, 290)
        }

        floatingActionButton.setOnClickListener {
            cancelTutorial = true

            val animation = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.fade_out
            )
            guideView.startAnimation(animation)

            Handler().postDelayed({
                guideView.dismiss()
                waitLoading = false
            }, 290)
        }
        return layout
    }

    /**
     * Builds one guide page aimed at view. Its listener shows guideView next unless the tutorial
     * was cancelled. When the report-a-bug page's listener runs, it also clears waitLoading; the
     * title is compared against the same string resource it was built from, so the match holds in
     * any locale.
     */
    private fun createGuideView(
        guideView: GuideView,
        title: String,
        text: String,
        view: View
    ): GuideView {
        return GuideView.Builder(requireContext())
            .setTitle(title.uppercase(Locale.getDefault()))
            .setContentText(text)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(view)
            .setGuideListener {
                if (!cancelTutorial) {
                    guideView.show()
                }
                if (title == requireActivity().getString(R.string.report_a_bug)) {
                    waitLoading = false
                }
            }
            .build()
    }

    /**
     * Shows the minute-entry dialog for the given day. Record does nothing when the field is
     * empty. Otherwise it adds a spinner to the dialog, stores the parsed number in
     * minutesInserted, and hands the day, the layout and the spinner to insertMinutesLoad on an IO
     * coroutine. The dialog stays open while that runs.
     */
    @SuppressLint("InflateParams")
    private fun insertMinutes(daySelected: String) {
        dialogBuilderMinutes = AlertDialog.Builder(context)
        val layoutView = layoutInflater.inflate(R.layout.pop_up_insert_minutes, null)
        val insertMinutesLayout: LinearLayout =
            layoutView.findViewById(R.id.insertMinutesLayout)
        val insertMinutesEditText: EditText =
            layoutView.findViewById(R.id.insertMinutes)
        val insertRecord: TextView = layoutView.findViewById(R.id.insertRecord)
        val insertCancel: TextView = layoutView.findViewById(R.id.insertCancel)
        val insertMinutesTitle: TextView =
            layoutView.findViewById(R.id.insertMinutesTitle)

        insertMinutesTitle.textSize = 17f / scale
        insertMinutesTitle.typeface =
            Typeface.create("Roboto", Typeface.BOLD)
        insertMinutesEditText.textSize = 17f / scale
        insertMinutesEditText.typeface =
            Typeface.create("Roboto", Typeface.NORMAL)
        insertRecord.textSize = 17f / scale
        insertRecord.typeface =
            Typeface.create("Roboto", Typeface.NORMAL)
        insertCancel.textSize = 17f / scale
        insertCancel.typeface =
            Typeface.create("Roboto", Typeface.NORMAL)

        insertCancel.setOnClickListener {
            dialogMinutes.cancel()
        }
        insertRecord.setOnClickListener {
            if (insertMinutesEditText.text.toString() != "") {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.CENTER
                val progressIndicator = CircularProgressIndicator(requireContext())
                progressIndicator.isIndeterminate = true
                progressIndicator.layoutParams = params
                insertMinutesLayout.addView(progressIndicator)
                minutesInserted = insertMinutesEditText.text.toString().toInt()
                CoroutineScope(Dispatchers.IO).launch {
                    insertMinutesLoad(
                        daySelected,
                        insertMinutesLayout,
                        progressIndicator
                    )
                }

            }
        }
        dialogBuilderMinutes.setView(layoutView)
        dialogMinutes = dialogBuilderMinutes.create()
        dialogMinutes.show()
        dialogMinutes.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Counts the decimal digits of n, ignoring the sign: 0 and 7 give 1, 45 gives 2, -123 gives 3.
     */
    private fun length(n: Int) = if (n != 0) 1 + log10(Math.abs(n).toDouble()).toInt() else 1

    /**
     * Sends an update_record request for minutesVal minutes on daySelected. A reply containing
     * "code":"Ok" hands on to minutesLoadResponse; any other reply, or a network failure, opens
     * the error dialog. daySelected must be year-month-day with three dash-separated parts.
     */
    internal suspend fun loadMinutes(
        daySelected: String,
        minutesVal: Int,
        insertMinutesLayout: LinearLayout,
        progressIndicator: CircularProgressIndicator
    ) {
        var minutes = minutesVal.toString()
        // Pads to two digits for the ora_2 field; 5 becomes "05", giving ora_2 "00:05:00".
        if (length(minutesVal) < 2) minutes = "0$minutesVal"

        // Only the time of day of c1 is formatted, so the fixed date serves only as an 18:00:00
        // start. Adding 45 minutes gives "18:45:00"; adding 90 gives "19:30:00".
        val c1 = Calendar.getInstance()// today
        val date = Date()
        date.year = 2021
        date.month = 11
        date.date = 3
        date.hours = 18
        date.minutes = 0
        date.seconds = 0

        println("dayselected: $daySelected")
        c1.time = date
        c1.add(Calendar.MINUTE, minutesVal)
        val sdf = SimpleDateFormat("HH:mm:ss")
        val hour = sdf.format(c1.time)
        var hours = ""
        // valore stays empty unless stopwatch records were loaded. Otherwise it reads, for
        // example, "2024-3-5_18:00:00_18:45:00", with daySelected exactly as passed in.
        if (globalStopWatch.isNotEmpty())
            hours = "${daySelected}_18:00:00_$hour"

        /********************************************/
        val c2 = Calendar.getInstance()// today
        val sdf2 = SimpleDateFormat("yyyy-MM-dd")
        // Month and day are padded to two digits so the record name has a fixed width; "2024-3-5"
        // gives "client_ev_fis_20240305".
        val newDate = daySelected.split("-")
        val yyyy = newDate[0]
        var month = newDate[1]
        var dayS = newDate[2]
        println("month: $month")
        println("month length: ${month.length}")
        println("dayS: $dayS")
        println("dayS length: ${dayS.length}")
        if (month.length == 1) month = month.replace(month, "0$month")
        if (dayS.length == 1) dayS = dayS.replace(dayS, "0$dayS")
        date.year = yyyy.toInt()
        date.month = month.toInt()
        date.date = dayS.toInt()
        val fisiorecord = "$yyyy$month$dayS"
        val fisiorecordFinal = "client_ev_fis_$fisiorecord"
        println("fisiorecord: $fisiorecordFinal")
        // The key is the current Unix time in seconds, turned into a Double string.
        // Double.toString switches to E notation from 10^7 upward, so 1700000123 becomes
        // "1.700000123E9". The same value joined with the private token goes through
        // HashTextTest.sha1, and the two are sent as chiave and calcolato.
        val keyUpdateRecord =
            floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val keyString2 = keyUpdateRecord + globalUser.privateToken
        val calculatedUpdateRecord = HashTextTest.sha1(keyString2)
        val finalDay =
            if (length(date.date) == 1) "0${date.date}" else date.date.toString()
        val finalMonth =
            if (length(date.month) == 1) "0${date.month}" else date.month.toString()
        val finalYear = date.year.toString()
        // ora_1 is the current time of day from c2, which is never moved. giorno is daySelected as
        // passed in.
        val recordRequest: String = generateUrlLanretia(
            "update_record",
            "appuser_id" to globalUser.appUserId,
            "valore" to hours,
            "ora_1" to sdf.format(c2.time),
            "ora_2" to "00:$minutes:00",
            "giorno" to daySelected,
            "record" to fisiorecordFinal,
            "cosa" to "fisioterapia_new",
            "pubblico" to globalUser.publicToken,
            "chiave" to keyUpdateRecord,
            "calcolato" to calculatedUpdateRecord,
            "update" to "1"
        )
        val bodyRecordRequest = Request.Builder()
            .url(recordRequest)
            .build()

        println("passed with url: $recordRequest")
        OkHttpClient.Builder().connectionSpecs(
            listOf(
                ConnectionSpec.COMPATIBLE_TLS
            )
        ).build().newCall(bodyRecordRequest)
            .enqueue(object : Callback {
                // Runs on an OkHttp worker thread. A null body leaves objectClass null, whose
                // toString is "null", so the "code":"Ok" check fails and the error dialog is
                // shown; error() itself switches to the UI thread.
                override fun onResponse(call: Call, response: Response) {
                    val responseBody = response.body
                    var objectClass: Any? = null
                    if (responseBody != null)
                        objectClass = getJsonFromString(responseBody.string())
                    if (!objectClass.toString().contains("\"code\":\"Ok\"")) {
                        println("Failed to load minutes")
                        error()
                    } else {
                        val loadMinutesBody = JSONObject(objectClass.toString())
                        println("loadMinutesBody: $loadMinutesBody")
                        CoroutineScope(Dispatchers.IO).launch {
                            minutesLoadResponse(
                                insertMinutesLayout,
                                progressIndicator,
                                minutesVal
                            )
                        }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    println("Failed to execute request to load minutes")
                    error()
                }
            })
    }

    /**
     * Switches to the main thread and shows the success dialog, with {minutes} in the title string
     * replaced by the saved amount. The thanks button always reloads the page, while cancelling
     * the dialog reloads only when globalExercises is not empty. reloadPage in turn cancels this
     * dialog.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    internal suspend fun correctLoad(minutes: Int) {
        withContext(Dispatchers.Main) {
            dialogBuilderCorrectLoad = AlertDialog.Builder(context)
            val layoutView = layoutInflater.inflate(
                R.layout.pop_up_correct_load_minutes,
                null
            )
            val correctText: TextView = layoutView.findViewById(R.id.correctMinutesText)
            val insertThanks: Button = layoutView.findViewById(R.id.insertThanks)
            val correctInsert: TextView =
                layoutView.findViewById(R.id.correctInsertTitle)
            correctText.textSize = 18f / scale
            correctText.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            insertThanks.textSize = 18f / scale
            insertThanks.typeface =
                Typeface.create("Roboto", Typeface.NORMAL)
            correctInsert.text = requireActivity().getString(R.string.insert_correctly)
                .replace("{minutes}", minutes.toString())

            insertThanks.setOnClickListener {
                reloadPage()
            }
            dialogBuilderCorrectLoad.setView(layoutView)
            dialogCorrectLoad = dialogBuilderCorrectLoad.create()
            dialogCorrectLoad.setOnCancelListener {
                if (globalExercises.isNotEmpty())
                    reloadPage()
            }
            dialogCorrectLoad.show()
            dialogCorrectLoad.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Returns the screen to its loading state and discards all cached data before calling
     * createPage again. Error flags go to true and the global lists are emptied, so
     * exercisesOpenHTTP takes its fresh-load branch. main is already false after the first
     * createPage, so the data comes from the network. It touches views directly, so it has to be
     * called on the main thread.
     */
    internal fun reloadPage() {
        passFromPlan = false
        reload = true
        textWeekLayout?.removeAllViews()
        textTodayLayout?.removeAllViews()
        donutLayout?.alpha = 0f
        loadingLayout?.alpha = 1f
        stopWatchError = true
        globalStopWatch.clear()
        variableExercises.exerciseError = true
        variableExercises.noExercisesBoolean = true
        globalExercises.clear()
        variablePhysio.physioHistoryError = true
        noPhysioHistoryBoolean = true
        globalPhysioHistory.clear()
        // The isInitialized check is needed because the success dialog may never have been created
        // when this runs.
        if (::dialogCorrectLoad.isInitialized) dialogCorrectLoad.cancel()
        daySelected = ""
        minutesInserted = 0
        createPage()
    }

    /**
     * Fills both donuts on the main thread, the week first and then today. It then clears
     * waitLoading and swaps the loader for the charts with a fade-in. setDataToPieChartToday reads
     * globalExercises[0], so the list must not be empty when this is called.
     */
    internal suspend fun addCharts(
        textToday: TextView,
        textWeek: TextView
    ) {
        withContext(Dispatchers.Main) {
            setDataToPieChartWeek(textWeek)
            setDataToPieChartToday(textToday)
            waitLoading = false
            val animation =
                AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
            loadingLayout?.alpha = 0f
            donutLayout?.alpha = 1f
            weekDonutLayout?.startAnimation(animation)
            todayDonutLayout?.startAnimation(animation)
        }
    }

    /**
     * Make a Map from the JSONObject given
     *
     * @param object    The object to convert
     * @return    The converted map
     */
    private fun toMap(`object`: JSONObject): Map<String, Any?> {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        val keysItr = `object`.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            var value: Any? = `object`[key]
            // Nested objects are converted recursively and JSONObject.NULL becomes null. An array
            // is first rewritten as an object keyed "0", "1", and so on, then turned back into the
            // list of its converted values, so elements that are objects also become maps.
            if (value is JSONArray) {
                val array = value
                // arrays are converted through an index-keyed object
                val indexed = (0 until array.length()).associate { Pair(it.toString(), array[it]) }
                value = toMap(JSONObject(indexed)).values.toList()
            } else if (value is JSONObject) {
                value = toMap(value)
            } else if (value == JSONObject.NULL) {
                value = null
            }
            map[key] = value
        }
        return map
    }

    /**
     * Requests the plan's exercises. The error flag is cleared up front and set again on every
     * failure path. The reply is expected to be an object with "code" followed by entries keyed
     * "0", "1", and so on, each holding one exercise. When globalExercises is empty, every entry
     * is parsed, stored in the list and on disk, and exercisesOnResponseHistory follows. If
     * exercises are already present, they are kept and exercisesOnResponseHistoryReload follows. A
     * non-Ok reply leads to exercisesOnResponseNoInternet, a parse exception to
     * exercisesOnResponsePlan, and a network failure to exercisesOnFailure, each after clearing
     * waitLoading.
     */
    suspend fun exercisesOpenHTTP(
        textToday: TextView,
        textWeek: TextView
    ) {
        waitLoading = true
        variableExercises.exerciseError = false
        // Uses the same key and hash scheme as loadMinutes.
        val key1 =
            floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val keyString = key1 + globalUser.privateToken
        val calculated = HashTextTest.sha1(keyString)
        val exerciseRequest: String = generateUrlLanretia(
            "esercizi_video",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to globalLastPlanId.planId,
            "pubblico" to globalUser.publicToken,
            "chiave" to key1,
            "calcolato" to calculated
        )
        val bodyExercisesRequest = Request.Builder()
            .url(exerciseRequest)
            .build()

        println("passed with url: $exerciseRequest")
        OkHttpClient.Builder().connectionSpecs(
            listOf(
                ConnectionSpec.COMPATIBLE_TLS
            )
        ).build().newCall(bodyExercisesRequest)
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val responseBody = response.body
                    var objectClass: Any? = null
                    if (responseBody != null)
                        objectClass =
                            getJsonFromString(responseBody.string())
                    if (!objectClass.toString().contains("\"code\":\"Ok\"")) {
                        println("Failed to get exercises")
                        variableExercises.exerciseError = true
                        waitLoading = false
                        CoroutineScope(Dispatchers.IO).launch {
                            exercisesOnResponseNoInternet()
                        }
                    } else {
                        // variableExercises exists
                        try {
                            // Removing the "code" pair together with its trailing comma leaves
                            // only the numbered entries, so length() counts the exercises. A key
                            // missing from the sequence 0 to n-1 throws and ends in the catch
                            // below.
                            val exercisesBody = JSONObject(
                                objectClass.toString()
                                    .replace("\"code\":\"Ok\",", "")
                            )

                            // only if there ae no exercises charged to the user
                            if (globalExercises.isEmpty()) {

                                for (i in 0 until exercisesBody.length()) {
                                    // ALLOW_UNQUOTED_FIELD_NAMES lets Jackson read entry text
                                    // whose field names have no quotes.
                                    val mapper = ObjectMapper().apply {
                                        configure(
                                            JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                                    }
                                    // Each entry is read as a map. Missing or null fields become
                                    // the string "null" through toString, and in that case
                                    // frequency defaults to 5 and minutes to 20; an entry without
                                    // "minuti" gets a 20-minute target. An image address is built
                                    // only when "figura" is present.
                                    val exercisesResponse = mapper.readValue(
                                        exercisesBody.get(i.toString()).toString(),
                                        object : TypeReference<Map<String, Any?>>() {}
                                    )

                                    // set the class
                                    val exercises = Exercises(
                                        exercisesResponse["esercizio_id"].toString(),
                                        exercisesResponse["numero"].toString(),
                                        exercisesResponse["testo"].toString(),
                                        if (exercisesResponse["figura"].toString() != "null")
                                            "https://media.example/assets/esercizi/${exercisesResponse["figura"]}.gif"
                                        else "null",
                                        exercisesResponse["ripetizioni"].toString(),
                                        exercisesResponse["serie"].toString(),
                                        exercisesResponse["secondi"].toString(),
                                        exercisesResponse["cognome"].toString(),
                                        exercisesResponse["nome"].toString(),
                                        exercisesResponse["qualifica"].toString(),
                                        exercisesResponse["piano_id"].toString(),
                                        exercisesResponse["datapiano"].toString(),
                                        if (exercisesResponse["frequenza"].toString() != "null")
                                            exercisesResponse["frequenza"].toString().toInt()
                                        else 5,
                                        if (exercisesResponse["minuti"].toString() != "null")
                                            exercisesResponse["minuti"].toString().toInt()
                                        else 20,
                                        exercisesResponse["vimeo_id"].toString(),
                                        exercisesResponse["updated_at"].toString(),
                                        exercisesResponse["video_path"].toString(),
                                        exercisesResponse["ora_1"].toString(),
                                        exercisesResponse["indietro"].toString(),
                                        exercisesResponse["avanti"].toString(),
                                        exercisesResponse["notepiano"].toString()
                                    )
                                    // to add the exercise to the global var
                                    globalExercises.add(exercises)

                                    // to save the exercise locally
                                    if (i < globalExercises.size)
                                        // i always equals the index of the exercise just added,
                                        // because the list started empty and grows by one per
                                        // pass. Each entry is therefore saved to its own
                                        // exercises[i] folder.
                                        saveExercises(globalExercises[i], i)
                                }

                                // True when the reply held no numbered entries.
                                variableExercises.noExercisesBoolean =
                                    globalExercises.size == 0

                                // FIle exercises Number
                                val rootDirectory = context!!.getExternalFilesDir(null)
                                // The exercise count is written to user/exercisesNumber.txt in the
                                // app's external files directory; write errors are printed and
                                // otherwise ignored.
                                val userDirectory = File(rootDirectory, "user")
                                userDirectory.mkdirs()
                                val myFileExercisesNumber =
                                    File(userDirectory, "exercisesNumber.txt")
                                try {
                                    myFileExercisesNumber.writeText(
                                        globalExercises.size.toString()
                                    )
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                CoroutineScope(Dispatchers.IO).launch {
                                    exercisesOnResponseHistory(
                                        textToday,
                                        textWeek
                                    )
                                }
                            } else {
                                // A list that is already filled, for example by an earlier call,
                                // is left untouched, and only the history is loaded again.
                                variableExercises.noExercisesBoolean = false
                                CoroutineScope(Dispatchers.IO).launch {
                                    exercisesOnResponseHistoryReload(
                                        textToday,
                                        textWeek
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            variableExercises.exerciseError = true
                            waitLoading = false
                            println("Failed to catch exercises")
                            CoroutineScope(Dispatchers.IO).launch {
                                exercisesOnResponsePlan()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    variableExercises.exerciseError = true
                    waitLoading = false
                    println("Failed to execute request for exercises")
                    CoroutineScope(Dispatchers.IO).launch {
                        exercisesOnFailure()
                    }
                }
            })
    }

    /**
     * Requests the autocorrezione data for the person being viewed: the patient when operator is
     * set, otherwise the user. An empty plan id is sent as null. The reply is compared as a whole
     * with the exact "nessun risultato" error text, which leads to autocorrectionOnResponseClear.
     * Every other reply, including a null body, goes to autocorrectionOnResponse, and a network
     * failure goes to autocorrectionOnFailure.
     */
    suspend fun autocorrectionOpenHTTP() {
        val key1 =
            floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val keyString = key1 + globalUser.privateToken
        val calculated = HashTextTest.sha1(keyString)

        val personId =
            if (operator) globalPatient.comunePersonId
            else globalUser.comunePersonId
        val planId =
            if (globalLastPlanId.planId != "") globalLastPlanId.planId
            else null

        val urlDeleteModality: String = generateUrlLanretia(
            "autocorrezione",
            "appuser_id" to globalUser.appUserId,
            "piano_id" to planId,
            "comuneperson_id" to personId,
            "pubblico" to globalUser.publicToken,
            "chiave" to key1,
            "calcolato" to calculated
        )
        val bodyRequest2 = Request.Builder()
            .url(urlDeleteModality)
            .build()

        println("passed with url: $urlDeleteModality")
        OkHttpClient.Builder().connectionSpecs(
            listOf(
                ConnectionSpec.COMPATIBLE_TLS
            )
        ).build().newCall(bodyRequest2)
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val responseBody2 = response.body
                    var objectClass2: Any? = null
                    if (responseBody2 != null)
                        objectClass2 =
                            getJsonFromString(responseBody2.string())
                    if (
                        objectClass2 == "{\"code\":\"Errore\",\"messaggio\":\"nessun risultato\"}"
                    ) {
                        CoroutineScope(Dispatchers.IO).launch {
                            autocorrectionOnResponseClear()
                        }
                        println("Failed to get selfCorrection")
                    } else {
                        CoroutineScope(Dispatchers.IO).launch {
                            autocorrectionOnResponse()
                        }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    CoroutineScope(Dispatchers.IO).launch {
                        autocorrectionOnFailure()
                    }
                    println("Failed to execute request")
                }
            })
    }

    internal suspend fun physioHistoryOpenHTTP(
        textToday: TextView?,
        textWeek: TextView?
    ) {
        // Clears the history error flag and requests the full physiotherapy history. The reply is
        // handled by PhysioHistoryCallback, which receives this fragment and both text views; note
        // the argument order, week view first and today view last.
        variablePhysio.physioHistoryError = false
        val key1 =
            floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val keyString = key1 + globalUser.privateToken
        val calculated = HashTextTest.sha1(keyString)
        val physioHistoryRequest: String = generateUrlLanretia(
            "fisioterapia_new_leggi_storia",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to key1,
            "calcolato" to calculated
        )
        val bodyPhysioHistoryRequest = Request.Builder()
            .url(physioHistoryRequest)
            .build()

        // get the physio
        println("passed with url: $physioHistoryRequest")
        OkHttpClient.Builder().connectionSpecs(
            listOf(
                ConnectionSpec.COMPATIBLE_TLS
            )
        ).build().newCall(bodyPhysioHistoryRequest)
            .enqueue(PhysioHistoryCallback(textWeek, this, textToday))
    }

    /**
     * Only builds the message view; the caller decides where it is placed.
     */
    internal fun noPlanExercises(): TextView {
        val textView = TextView(context)
        textView.text = requireActivity().getString(R.string.no_plan_exercises)
        textView.textSize = 22f / scale
        textView.typeface =
            Typeface.create("Roboto", Typeface.NORMAL)
        textView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.black_and_white
            )
        )
        textView.gravity = Gravity.CENTER
        return textView
    }

    /**
     * Returns today's minutes from the first history entry whose day equals today's yyyy-MM-dd, or
     * 0 if there is none. secondDate is read as colon-separated fields: the second is minutes and
     * the third is seconds, which add one minute when above 40. "00:12:45" gives 13 and "00:12:40"
     * gives 12. The first field is not read.
     */
    fun updateTodayValues(): Float {
        val todaySdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val currentDate = todaySdf.format(Calendar.getInstance().time)
        var todayMinutes = 0F
        if (!globalPhysioHistory.isNullOrEmpty()) {
            for (i in 0 until globalPhysioHistory.size) {
                if (currentDate == globalPhysioHistory[i].day) {
                    val sumMinutes1: Float = globalPhysioHistory[i].secondDate.split(":")[1].toFloat()
                    val sumMinutes2: Float =
                        if (globalPhysioHistory[i].secondDate.split(":")[2].toFloat() > 40f) 1f else 0f
                    val sumMinutes = sumMinutes1 + sumMinutes2
                    println("readExercises of day $currentDate: null")
                    todayMinutes = sumMinutes
                    break
                }
            }
        }
        return todayMinutes
    }

    /**
     * Sums the minutes from Monday up to today, reading each day the same way as
     * updateTodayValues. Date.toString starts with the English day abbreviation, which sets the
     * number of days to read, from Monday 1 to Sunday 7. Only the first entry for each day counts,
     * and nothing is summed while globalExercises is empty.
     */
    fun updateWeekValues(): Float {
        val todaySdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val createDate = Calendar.getInstance()
        val datePosition = createDate.time.toString()
        val nextWeek: Int
        when {
            datePosition.contains("Mon") -> nextWeek = 1
            datePosition.contains("Tue") -> nextWeek = 2
            datePosition.contains("Wed") -> nextWeek = 3
            datePosition.contains("Thu") -> nextWeek = 4
            datePosition.contains("Fri") -> nextWeek = 5
            datePosition.contains("Sat") -> nextWeek = 6
            datePosition.contains("Sun") -> nextWeek = 7
            else -> nextWeek = 7
        }
        var weekMinutes = 0F
        if (globalExercises.isNotEmpty()) {
            for (j in 0 until nextWeek) {
                // The calendar moves back j days, is formatted, and is moved forward j days again
                // at the end of the pass. On a Wednesday the days read are Wednesday, Tuesday and
                // Monday.
                createDate.add(Calendar.DAY_OF_MONTH, -j)
                val currentDate = todaySdf.format(createDate.time)
                if (globalPhysioHistory.isNotEmpty()) {
                    for (i in 0 until globalPhysioHistory.size) {
                        if (currentDate == globalPhysioHistory[i].day) {
                            val sumMinutes1: Int = globalPhysioHistory[i].secondDate.split(":")[1].toInt()
                            val sumMinutes2: Int =
                                if (globalPhysioHistory[i].secondDate.split(":")[2].toInt() > 40) 1 else 0
                            val sumMinutes = sumMinutes1 + sumMinutes2
                            println("readExercises of day $currentDate: null")
                            weekMinutes += sumMinutes.toFloat()
                            break
                        }
                    }
                }
                createDate.add(Calendar.DAY_OF_MONTH, j)
            }
        }
        return weekMinutes
    }

    /**
     * Sizes the daily donut to 40% of the screen width and its centre to 30%, for example 432 and
     * 324 px at 1080 wide, then fills in the text and percentage. The daily target is the first
     * exercise's minutes. With a target of 20 and 13 minutes done, percDone is 0.65, the text
     * reports 13 done and 7 remaining, and the centre shows 65%. At 20 minutes or more, the
     * completion text is used instead.
     */
    private fun setDataToPieChartToday(textToday: TextView) {
        val params = LinearLayout.LayoutParams(
            (deviceWidth * .4).toInt(),
            (deviceWidth * .4).toInt()
        )
        binding?.todayDonutLayout?.layoutParams = params

        val pa2 = FrameLayout.LayoutParams(
            (deviceWidth * .3).toInt(),
            (deviceWidth * .3).toInt(),
            Gravity.CENTER
        )
        binding?.centerDonutToday?.layoutParams = pa2

        val minutesDone = updateTodayValues()
        val percDone = minutesDone / globalExercises[0].minutes
        val minutesRemain = globalExercises[0].minutes - (globalExercises[0].minutes * percDone)
        // The singular or plural wording follows the remaining minutes.
        val todayActivityMinutes =
            if (percDone < 1)
                requireContext().getString(R.string.minutesDayText)
                    .replace("{minutesDone}", minutesDone.toInt().toString())
                    .replace("{minuteString}",
                        if (minutesRemain > 1) requireContext().getString(R.string.minutesText1)
                        else requireContext().getString(R.string.minutesText2)
                    )
                    .replace("{minutesRemain}",
                        (globalExercises[0].minutes - minutesDone).toInt().toString())
            else
                requireContext().getString(R.string.minutesDayTextComplete)
                    .replace("{minutesDone}", minutesDone.toInt().toString())

        textToday.text = todayActivityMinutes
        println("percDone: $percDone")
        // With a target of 0 and nothing done, percDone is NaN, roundToInt throws, and the centre
        // falls back to "0%".
        val done = try {
            ((percDone * 100).roundToInt()).toString() + "%"
        } catch (e: Exception) {
            "0%"
        }
        centerTextToday?.text = done
        textTodayLayout?.removeAllViews()
        textTodayLayout?.addView(textToday)
        binding?.donutToday?.updateDonutView(true)
    }

    /**
     * Fills the weekly donut using the same sizes as the daily one. The weekly target is the first
     * exercise's minutes times its frequency, with 1 used when the frequency is 0 or no exercise
     * exists; for example 20 x 5 = 100. With 65 minutes done, the text reports 35 remaining and
     * the centre shows 65%. A target of 0 with nothing done gives NaN, which is shown as 0%.
     */
    @SuppressLint("SetTextI18n")
    private fun setDataToPieChartWeek(textWeek: TextView) {
        val params = LinearLayout.LayoutParams(
            (deviceWidth * .4).toInt(),
            (deviceWidth * .4).toInt()
        )
        binding?.weekDonutLayout?.layoutParams = params

        val pa2 = FrameLayout.LayoutParams(
            (deviceWidth * .3).toInt(),
            (deviceWidth * .3).toInt(),
            Gravity.CENTER
        )
        binding?.centerDonutWeek?.layoutParams = pa2

        val frequency =
            if (!globalExercises.isNullOrEmpty() && globalExercises[0].frequency != 0)
                globalExercises[0].frequency
            else 1
        val totWeekMinutesToDo =
            if (!globalExercises.isNullOrEmpty())
                globalExercises[0].minutes * frequency
            else 0
        println("totWeekMinutesToDo: $totWeekMinutesToDo")
        val weekMinutes = updateWeekValues()
        println("totWeekMinutes: $weekMinutes")
        // The singular or plural wording follows the minutes done. The completed text inserts the
        // Float as it is, for example "100.0".
        val weekActivityMinutes: String =
            if (weekMinutes < totWeekMinutesToDo)
                requireActivity().getString(R.string.minutesWeekText)
                    .replace("{minutesDone}", weekMinutes.toInt().toString())
                    .replace("{minuteString}",
                        if (weekMinutes > 1) requireActivity().getString(R.string.minutesText1)
                        else requireActivity().getString(R.string.minutesText2)
                    )
                    .replace("{minutesRemain}",
                        (totWeekMinutesToDo - weekMinutes).toInt().toString()
                    )
            else
                requireActivity().getString(R.string.minutesWeekTextComplete)
                    .replace("{minutesDone}", weekMinutes.toString())
        textWeek.text = weekActivityMinutes

        val percDone = weekMinutes / totWeekMinutesToDo
        val donePercentage = if (percDone.isNaN()) "0%" else ((percDone * 100).roundToInt()).toString() + "%"
        centerTextWeek?.text = donePercentage
        textWeekLayout?.removeAllViews()
        textWeekLayout?.addView(textWeek)
        binding?.donutWeek?.updateDonutView(false)
    }

    /**
     * Loads today's fisioterapia_new records and appends each numbered entry of the reply to
     * globalStopWatch as a StopWatch. It does not clear the list itself; reloadPage does that.
     * stopWatchError becomes false only when every entry parses. createPage does not wait for this
     * request, and loadMinutes later reads globalStopWatch to decide whether to send a valore.
     */
    private fun stopWatchOpenHTTP() {
        val keyDelete =
            floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val keyStringDelete = keyDelete + globalUser.privateToken
        val calculatedDelete = HashTextTest.sha1(keyStringDelete)
        val calendar = Calendar.getInstance()// get the current date
        val currentDateDelete = SimpleDateFormat("yyyy-MM-dd")
        val today: String = currentDateDelete.format(calendar.time)
        val url: String = generateUrlLanretia(
            "leggi_record",
            "appuser_id" to globalUser.appUserId,
            "giorno" to today,
            "cosa" to "fisioterapia_new",
            "pubblico" to globalUser.publicToken,
            "chiave" to keyDelete,
            "calcolato" to calculatedDelete
        )
        val request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")
        OkHttpClient.Builder().connectionSpecs(
            listOf(
                ConnectionSpec.COMPATIBLE_TLS
            )
        ).build().newCall(request)
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val responseBody = response.body
                    var objectClass: Any? = null
                    if (responseBody != null)
                        objectClass =
                            getJsonFromString(responseBody.string())
                    if (objectClass.toString().contains("\"code\":\"Ok\"")) {
                        try {
                            // The reply has the same layout as the exercises reply: dropping the
                            // "code" pair leaves entries keyed "0", "1", and so on.
                            val responseObject =
                                JSONObject(
                                    objectClass
                                        .toString()
                                        .replace("\"code\":\"Ok\",", "")
                                )
                            for (i in 0 until responseObject.length()) {
                                val mapper = ObjectMapper().apply {
                                    configure(
                                        JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true
                                    )
                                }
                                val stopWatchResponse = mapper.readValue(
                                    responseObject[i.toString()].toString(),
                                    object : TypeReference<Map<String, Any?>>() {}
                                )

                                var currentSW = StopWatch(
                                    stopWatchResponse["id"].toString(),
                                    stopWatchResponse["appuser_id"].toString(),
                                    stopWatchResponse["app_record_id"].toString(),
                                    stopWatchResponse["app_record_value"].toString(),
                                    stopWatchResponse["comuneperson_id"].toString(),
                                    stopWatchResponse["cosa"].toString(),
                                    stopWatchResponse["giorno"].toString(),
                                    stopWatchResponse["ora_1"].toString(),
                                    stopWatchResponse["ora_2"].toString(),
                                    stopWatchResponse["testo"].toString(),
                                    stopWatchResponse["updated_at"].toString()
                                )
                                // add the record to the global var
                                globalStopWatch.add(currentSW)
                            }
                            // Reached only after the loop finishes without an exception; any parse
                            // error skips this line and sets the flag back to true.
                            stopWatchError = false
                        } catch (e: Exception) {
                            stopWatchError = true
                            println("Failed to catch stopWatch")
                        }
                    } else {
                        println("Failed to get stopWatch")
                        stopWatchError = true
                    }
                }
                override fun onFailure(call: Call, e: IOException) {
                    stopWatchError = true
                    println("Failed to execute request for stopWatch")
                }
            })
    }

    /**
     * planIdOpenHTTP and planIdOpenHTTPRetrying send the same id_piano request and differ only in the
     * callback that handles the answer.
     */
    internal fun planIdOpenHTTP(fromStatistics: Boolean, fromWhat: String) {
        // passFromPlan is set before sending. The reply goes to PlanIdCallback together with
        // fromStatistics and fromWhat, for example true and "piano_esegui" from the guided button,
        // or false and an empty string from onCreateView.
        passFromPlan = true
        /**
         * Get the plan ID
         */
        val keyUpdate =
            floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val keyString = keyUpdate + globalUser.privateToken
        val calculated = HashTextTest.sha1(keyString)
        val urlUpdateRecord: String = generateUrlLanretia(
            "id_piano",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to keyUpdate,
            "calcolato" to calculated
        )
        val planFisioRequest = Request.Builder()
            .url(urlUpdateRecord)
            .build()

        println("passed with url: $urlUpdateRecord")
        OkHttpClient.Builder().connectionSpecs(
            listOf(
                ConnectionSpec.COMPATIBLE_TLS
            )
        ).build().newCall(planFisioRequest).enqueue(PlanIdCallback(fromStatistics, this, fromWhat))
    }

    internal fun planIdOpenHTTPRetrying(fromStatistics: Boolean, fromWhat: String) {
        passFromPlan = true
        /**
         * Get the plan ID
         */
        val keyUpdate =
            floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val keyString = keyUpdate + globalUser.privateToken
        val calculated = HashTextTest.sha1(keyString)
        val urlUpdateRecord: String = generateUrlLanretia(
            "id_piano",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to keyUpdate,
            "calcolato" to calculated
        )

        val planFisioRequest = Request.Builder()
            .url(urlUpdateRecord)
            .build()

        println("passed with url: $urlUpdateRecord")
        OkHttpClient.Builder().connectionSpecs(
            listOf(
                ConnectionSpec.COMPATIBLE_TLS
            )
        ).build().newCall(planFisioRequest).enqueue(PlanIdOpenCallback(fromStatistics, this, fromWhat))
    }

    /**
     * Overwrites user/planId.txt under the activity's external files directory; write errors are
     * printed and otherwise ignored.
     */
    internal fun saveLastPlanId(planId: String) {
        val myDir2 = activity?.getExternalFilesDir(null)
        val userDir2 = File(myDir2, "user")
        userDir2.mkdirs()
        val myFile2 = File(userDir2, "planId.txt")
        try {
            myFile2.writeText(planId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes one text file per field into user/exercises[i], with the brackets being part of the
     * folder name; for example user/exercises[0]/minutes.txt holds "20". All writes share a single
     * try block, so the first failure leaves the remaining files of that exercise unwritten.
     */
    private fun saveExercises(exercise: Exercises, i: Int) {
        val rootDirectory = requireContext().getExternalFilesDir(null)
        val folder = File(rootDirectory, "user/exercises[$i]")
        folder.mkdirs()
        try {
            File(folder, "id.txt").writeText(exercise.id)
            File(folder, "number.txt").writeText(exercise.number)
            File(folder, "text.txt").writeText(exercise.text)
            File(folder, "imageUrl.txt").writeText(exercise.imageUrl)
            File(folder, "repetitions.txt").writeText(exercise.repetitions)
            File(folder, "series.txt").writeText(exercise.series)
            File(folder, "seconds.txt").writeText(exercise.seconds)
            File(folder, "surname.txt").writeText(exercise.surname)
            File(folder, "name.txt").writeText(exercise.name)
            File(folder, "status.txt").writeText(exercise.status)
            File(folder, "planId.txt").writeText(exercise.planId)
            File(folder, "planDate.txt").writeText(exercise.planDate)
            File(folder, "frequency.txt").writeText(exercise.frequency.toString())
            File(folder, "minutes.txt").writeText(exercise.minutes.toString())
            File(folder, "videoUrl.txt").writeText(exercise.videoUrl)
            File(folder, "updatedAt.txt").writeText(exercise.updatedAt)
            File(folder, "path.txt").writeText(exercise.path)
            File(folder, "tries.txt").writeText(exercise.tries)
            File(folder, "backExercise.txt").writeText(exercise.backExercise)
            File(folder, "nextExercise.txt").writeText(exercise.nextExercise)
            File(folder, "notes.txt").writeText(exercise.notes)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same scheme for one history entry, in user/physioHistory[i].
     */
    internal fun savePhysioHistory(physio: PhysioHistory, i: Int) {
        val rootDirectory = requireContext().getExternalFilesDir(null)
        val folder = File(rootDirectory, "user/physioHistory[$i]")
        folder.mkdirs()
        try {
            File(folder, "appRecordValue.txt").writeText(physio.appRecordValue)
            File(folder, "compliance.txt").writeText(physio.compliance)
            File(folder, "day.txt").writeText(physio.day)
            File(folder, "event.txt").writeText(physio.event)
            File(folder, "firstDate.txt").writeText(physio.firstDate)
            File(folder, "secondDate.txt").writeText(physio.secondDate)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes "false" to user/firsTime/firsTimeFisio.txt, which makes readFirstTime return false
     * from then on.
     */
    private fun saveFirstTime() {
        val rootDirectory = requireContext().getExternalFilesDir(null)
        val folder = File(rootDirectory, "user/firsTime")
        folder.mkdirs()
        try {
            File(folder, "firsTimeFisio.txt").writeText(false.toString())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when the file is missing; otherwise it returns true only if the file's whole
     * text is exactly "true".
     */
    private fun readFirstTime(): Boolean {
        val rootDirectory = requireActivity().getExternalFilesDir(null)
        val folder = File(rootDirectory, "user/firsTime")
        return if (folder.exists() && File(folder, "firsTimeFisio.txt").exists()) {
            val firsTime = File(folder, "firsTimeFisio.txt").inputStream().bufferedReader()
                .use { it.readText() }
            firsTime == "true"
        } else true
    }

    /**
     * Returns early when the fragment is detached, because requireActivity and requireContext
     * below would throw. Otherwise, on the main thread, it clears waitLoading and showFisio and
     * replaces the contents of fisioLayout with a no-plan message.
     */
    internal suspend fun planNotFound() {
        if (!isAdded)
            return
        withContext(Dispatchers.Main) {
            waitLoading = false
            showFisio = false
            println("PLAN NOT FOUND")
            val noPlanFound = TextView(context)
            val layout = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layout.topMargin = 100
            layout.gravity = Gravity.CENTER
            noPlanFound.layoutParams = layout
            noPlanFound.textSize = 12f / scale
            noPlanFound.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            noPlanFound.gravity = Gravity.CENTER
            noPlanFound.text = requireActivity().getString(R.string.no_plan_found)
            noPlanFound.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.hint_text_color
                )
            )
            fisioLayout?.removeAllViews()
            fisioLayout?.addView(noPlanFound)
        }
    }

    /**
     * Uses the same detach check and flags as planNotFound, but puts the message in place of the
     * loading view inside loadingLayout, so the donuts stay hidden at alpha 0.
     */
    internal suspend fun noExercises() {
        if (!isAdded)
            return
        withContext(Dispatchers.Main) {
            waitLoading = false
            showFisio = false
            println("PLAN WITHOUT EXERCISES")
            val textView = TextView(context)
            val layout = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layout.gravity = Gravity.CENTER
            textView.layoutParams = layout
            textView.textSize = 22f / scale
            textView.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            textView.gravity = Gravity.CENTER
            textView.text = requireActivity().getString(R.string.no_plan_exercises)
            textView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.hint_text_color
                )
            )
            loadingLayout?.removeAllViews()
            loadingLayout?.addView(textView)
        }
    }

    /**
     * Replaces everything inside fisioFragment with the message; waitLoading is left as it is
     * here.
     */
    internal suspend fun internetNotFound() {
        if (!isAdded)
            return
        withContext(Dispatchers.Main) {
            showFisio = false
            println("INTERNET NOT FOUND")
            val noInternetFound = TextView(context)
            val layout = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layout.topMargin = 100
            layout.gravity = Gravity.CENTER
            noInternetFound.layoutParams = layout
            noInternetFound.textSize = 12f / scale
            noInternetFound.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            noInternetFound.gravity = Gravity.CENTER
            noInternetFound.text =
                requireActivity().getString(R.string.internet_not_found_search_patient)
            noInternetFound.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.hint_text_color
                )
            )
            fisioFragment?.removeAllViews()
            fisioFragment?.addView(noInternetFound)
        }
    }

    /**
     * Can be called from an OkHttp thread, so the dialog is built inside runOnUiThread. Its OK
     * button reloads the page before closing the dialog.
     */
    @SuppressLint("InflateParams")
    private fun error() {
        requireActivity().runOnUiThread {
            dialogBuilderError = AlertDialog.Builder(context)

            @SuppressLint("InflateParams") val layoutView =
                layoutInflater.inflate(
                    R.layout.pop_up_error,
                    null
                )
            val errorFisio: TextView = layoutView.findViewById(R.id.errorFisio)
            val errorOk: Button = layoutView.findViewById(R.id.errorOk)

            errorFisio.textSize = 24f / scale
            errorFisio.typeface =
                Typeface.create("Roboto", Typeface.BOLD)
            errorOk.textSize = 20f / scale
            errorOk.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            errorOk.setOnClickListener {
                reloadPage()
                dialogError.cancel()
            }
            dialogBuilderError.setView(layoutView)
            dialogError = dialogBuilderError.create()
            dialogError.show()
        }
    }

    /**
     * Shares the dialogError fields with error(); its OK button only closes the dialog.
     */
    @SuppressLint("InflateParams")
    private fun errorFrequency() {
        requireActivity().runOnUiThread {
            dialogBuilderError = AlertDialog.Builder(context)

            @SuppressLint("InflateParams") val layoutView =
                layoutInflater.inflate(R.layout.pop_up_error_frequency, null)
            val errorFisio: TextView = layoutView.findViewById(R.id.errorFrequency)
            val errorOk: Button = layoutView.findViewById(R.id.errorFrequencyOk)

            errorFisio.textSize = 24f / scale
            errorFisio.typeface = Typeface.create("Roboto", Typeface.BOLD)
            errorOk.textSize = 20f / scale
            errorOk.typeface =
                Typeface.create("Roboto", Typeface.NORMAL)

            errorOk.setOnClickListener {
                dialogError.cancel()
            }
            dialogBuilderError.setView(layoutView)
            dialogError = dialogBuilderError.create()
            dialogError.show()
        }
    }
}
