/*
 * Shows the user's daily corset routine: how much of the allowed time without the corset is left
 * today, a seven-day compliance ring chart, and buttons to take the corset off or put it on, open
 * the history pages, or enter past hours by hand. Loading is a chain of OkHttp calls. The
 * prescription comes first and leads to the current corset record, while a parallel branch fetches
 * the thermobrace data and then the corset history that feeds the chart. Results go into shared
 * globals such as globalPrescription, globalCorset and globalCorsetHistory, and the global
 * waitLoading flag keeps the buttons inert until a loading path clears it. Take-off and put-on
 * times are mirrored in small text files under the app's external files folder and sent with
 * update_record, while a PreciseCountdownTimer counts the remaining free time down and sets the
 * isGoing flag that the take-off/put-on button reads.
 */
package com.lanretia.isikotlin.client.corset

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.anychart.APIlib
import com.anychart.AnyChart
import com.anychart.AnyChartView
import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.chart.common.dataentry.ValueDataEntry
import com.anychart.chart.common.listener.Event
import com.anychart.chart.common.listener.ListenersInterface
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Corset
import com.lanretia.isikotlin.classes.CorsetHistory
import com.lanretia.isikotlin.classes.Prescription
import com.lanretia.isikotlin.classes.ThermoBraceCurrent
import com.lanretia.isikotlin.classes.ThermoBraceStoric
import com.lanretia.isikotlin.classes.correnteData
import com.lanretia.isikotlin.classes.globalCorset
import com.lanretia.isikotlin.classes.globalCorsetHistory
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.storicoResults
import com.lanretia.isikotlin.corset
import com.lanretia.isikotlin.databinding.FragmentCorsetBinding
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.onTouchListener
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.floor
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

@SuppressLint("SimpleDateFormat", "ClickableViewAccessibility")
class CorsetFragment : Fragment() {

    /**
     * Built by createCountDown from the value leftTimeInMillis holds at that moment. Each
     * chronometer rebuild replaces it with a new instance, and the take-off/put-on button starts
     * or pauses whichever instance is current.
     */
    private lateinit var countDownTimer: PreciseCountdownTimer
    private lateinit var dialogBuilderCorrect: AlertDialog.Builder
    private lateinit var dialogCorrect: AlertDialog
    /**
     * The cancel option of the manual-entry dialog reads this field when clicked, which works
     * because insertHours assigns it before showing the dialog.
     */
    lateinit var dialog: AlertDialog
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Root of the inflated binding; all view lookups in onCreateView go through it.
     */
    private var viewCorset: View? = null

    private var storicCorset: AppCompatButton? = null
    private var takeOffPutCorset: AppCompatButton? = null
    private var thermoBrace: AppCompatButton? = null
    private var insertByHandCorset: AppCompatButton? = null

    private var chronometerCorsetLayout: LinearLayout? = null
    var pieCorsetLayout: LinearLayout? = null
    private var sevenDaysCorset: TextView? = null
    private var freeTimeCorset: TextView? = null
    /**
     * Milliseconds of free time left today, measured against an allowance of 24 hours minus the
     * prescribed daily hours. It becomes negative once the allowance is overrun, and each new
     * countdown starts from whatever it holds when createCountDown runs.
     */
    private var leftTimeInMillis: Long = 0
    private lateinit var chronometerCorset: TextView
    private lateinit var dialogBuilderError: AlertDialog.Builder
    private lateinit var dialogError: AlertDialog
    /**
     * Set false when the history request starts and true on any failure; the pie chart update is
     * launched only while it is still false.
     */
    private var corsetHistoryError = true
    /**
     * True when the parsed history list is empty; reloadPage puts it back to true before
     * refetching.
     */
    private var noCorsetHistoryBoolean = true
    /**
     * Follows the countdown: true on every tick and on resume, false on pause and finish. A false
     * value is one of the conditions that sends a button press to the take-off branch.
     */
    private var isGoing = false
    /**
     * Set when the server's latest record says the corset is off right now, from today or carried
     * over from yesterday, so the next press must put it on. readData clears it when handling that
     * put-on.
     */
    private var isGoingFromInternet = false
    /**
     * True from each update_record request until an Ok reply. While it is set, the take-off/put-on
     * handler skips both of its branches unless isGoingFromInternet is also set.
     */
    var waitUpdateRecord = false
    /**
     * Gate for the guide. onCreateView sets it false, and tutorial shows the guide only when it is
     * true.
     */
    private var firstTimeCorset = false
    /**
     * Set when the user quits the guide, so the dismiss listeners stop opening the next step.
     */
    private var cancelTutorial = false
    private lateinit var dialogBuilderCalendar: AlertDialog.Builder
    private lateinit var dialogCalendar: AlertDialog

    /**
     * Day picked in the manual-entry calendar, as yyyy-MM-dd. It defaults to yesterday each time
     * the calendar opens.
     */
    private var daySelected : String = ""
    private val nowDay = Calendar.getInstance() // creo un object di tipo Calendar e li inserisco il getInstance() e cost è un istanza di Calendar che rappresenta la data e ora attuali del sistema
    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Formatted once when the fragment is built, so it keeps that date if the page stays open past
     * midnight. saveData writes it to oggi.txt, and readData and the server checks compare against
     * it.
     */
    private val today : String = sdf.format(nowDay.time)
    /**
     * In-memory copies of user/ora2.txt and user/ora1.txt as HH:mm:ss text. The code keeps
     * firstHour minus secondHour equal to the free time used so far today. For example, a take-off
     * at 10:00:00 followed by a put-on at 10:30:00 leaves 10:30:00 and 10:00:00, which is thirty
     * minutes used.
     */
    private var secondHour = ""
    private var firstHour = ""
    /**
     * ora1Tolgo is the latest take-off time, set in readData; the next put-on measures the off
     * period just ended from it. ora2Metto is that put-on time.
     */
    private var ora1Tolgo = ""
    private var ora2Metto = ""
    /**
     * Record identifier read from record.txt when that folder's day.txt holds today. It stays
     * empty otherwise, and updateRecord then builds an identifier from nowDay.
     */
    private var corsetRecord = ""
    private var dayRecord = ""
    /**
     * The server's second hour, kept by setTodayCorset and setYesterdayCorset when the last event
     * is a take-off.
     */
    private var secondHourFromInternet = ""

    /**
     * The binding is nullable, and the getter returns the nullable value, so each use goes through
     * a safe call.
     */
    private var _binding: FragmentCorsetBinding? = null
    private val binding get() = _binding

    /**
     * Builds the page and starts loading. It returns the root at once, while the network callbacks
     * later replace the spinners with the chart and the chronometer.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCorsetBinding.inflate(inflater, container, false)
        viewCorset = binding?.root

        storicCorset = viewCorset?.findViewById(R.id.storicCorset)
        thermoBrace = viewCorset?.findViewById(R.id.thermoBrace)
        insertByHandCorset = viewCorset?.findViewById(R.id.insertByHandCorset)
        takeOffPutCorset = viewCorset?.findViewById(R.id.takeOffPutCorset)
        sevenDaysCorset = viewCorset?.findViewById(R.id.sevenDaysCorset)
        freeTimeCorset = viewCorset?.findViewById(R.id.freeTimeCorset)
        pieCorsetLayout = viewCorset?.findViewById(R.id.pieCorsetLayout)
        chronometerCorsetLayout = viewCorset?.findViewById(R.id.chronometerCorsetLayout)

        // Buttons ignore touches from here until a chronometer, chart overlay, guide or failure
        // path sets the flag false again.
        waitLoading = true
        readFirstTime()
        // With this false, the delayed step in tutorial clears waitLoading instead of showing the
        // guide.
        firstTimeCorset = false
        // This must run before the requests start, because the response callbacks write to
        // chronometerCorset, which this call creates.
        settingLayoutParams()
        // If today's record folder has a day.txt holding today, its stored identifier is reused. A
        // missing folder or another date writes a fresh identifier for today through saveRecord.
        val folderRecord = File(activity?.getExternalFilesDir(null)?.absolutePath, "record/corsetRecord_$today/day.txt")
        if (folderRecord.exists()) {
            dayRecord = readFileRecord("corsetRecord_$today/day")
            if (dayRecord == today) {
                corsetRecord = readFileRecord("corsetRecord_$today/record")
            }
            else {
                saveRecord(today)
            }
        }
        else {
            saveRecord(today)
        }
        setButtons()

        // Spinners hold the chart and chronometer slots until a response clears them with
        // removeAllViews.
        pieCorsetLayout?.addView(createProgressIndicator())
        chronometerCorsetLayout?.addView(createProgressIndicator())

        // Starts the loading chain. The prescription response calls createView for the chart, then
        // either corsetOpenHTTP for the chronometer or the not-prescribed state.
        prescriptionOpenHTTP()

        return viewCorset
    }

    /**
     * Wires the four buttons through the shared onTouchListener helper. Each action runs only
     * while waitLoading is false, and the two history buttons also need at least one parsed
     * history day before they open their pages.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun setButtons() {
        storicCorset?.setOnTouchListener { v, event ->
            onTouchListener(event!!, storicCorset!!.alpha, storicCorset!!) {
                if (!waitLoading) {
                    val intent = Intent(requireContext(), CorsetRecord::class.java)
                    if (globalCorsetHistory.isNotEmpty()) {
                        startActivity(intent)
                    }
                }
            }
            true
        }
        thermoBrace?.setOnTouchListener { v, event ->
            onTouchListener(event!!, thermoBrace!!.alpha, thermoBrace!!) {
                if (!waitLoading) {
                    val intent = Intent(requireContext(), ThermoBracePage::class.java)
                    if (globalCorsetHistory.isNotEmpty()) {
                        startActivity(intent)
                    }
                }
            }
            true
        }

        // now and nowTime are captured by the lambda below and refreshed on each press.
        var now: Calendar
        val sdfOra = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        var nowTime: String
        takeOffPutCorset?.setOnTouchListener { v, event ->
            onTouchListener(event!!, takeOffPutCorset!!.alpha, takeOffPutCorset!!) {
                if (!waitLoading) {
                    now = Calendar.getInstance()
                    nowTime = sdfOra.format(now.time)
                    val fileOra1 = File(activity?.getExternalFilesDir(null)?.absolutePath, "user/ora1.txt")
                    val fileOra2 = File(activity?.getExternalFilesDir(null)?.absolutePath, "user/ora2.txt")
                    println("isGoingFromInternet: $isGoingFromInternet")
                    println("isGoing: $isGoing")
                    println("waitUpdateRecord: $waitUpdateRecord")
                    println("leftTimeInMillis: $leftTimeInMillis")
                    println("fileOra1.exists(): ${fileOra1.exists()}")
                    println("fileOra2.exists(): ${fileOra2.exists()}")
                    // Outside the isGoingFromInternet state, a press takes the corset off when the
                    // countdown is not running, no update is pending and free time remains. Any
                    // other press puts it on, unless an update is still pending. Example: after a
                    // put-on the timer is paused with 2 h left, so isGoing is false and
                    // leftTimeInMillis is positive, and the press takes it off.
                    if (!isGoingFromInternet) {
                        if (!isGoing && !waitUpdateRecord && leftTimeInMillis > 0) { //-->TOLGO
                            takeOffPutCorset?.text = activity?.getString(R.string.put_corset)
                            // A missing ora1.txt means saveData has not written the files yet. The
                            // take-off time becomes ora2 with an empty ora1, the countdown starts
                            // from the current leftTimeInMillis, and a toglie record goes out with
                            // both hours equal to now.
                            if (!fileOra1.exists()) { //-->TOLGO
                                saveData("", nowTime)
                                println("[TOLGO]: il file non esiste")
                                countDownTimer = createCountDown()
                                countDownTimer.start()
                                updateRecord("toglie", nowTime, nowTime, today)
                            } else { //-->TOLGO
                                println("[TOLGO]: il file esiste, path: ${fileOra1.path}")
                                // With the files present, readData(false) computes the free time
                                // already used, sends the record and starts the countdown itself.
                                readData(false)
                            }
                        } else { //--> METTO
                            if (!waitUpdateRecord) {
                                // Both put-on paths call readData(true), which saves ora1 and
                                // sends the mette record. They then switch the label and pause the
                                // countdown so free time stops draining.
                                if (fileOra2.exists()) { //--> METTO
                                    readData(true)
                                    takeOffPutCorset?.text = activity?.getString(R.string.take_off_corset)
                                    // unassigned here too when no corset is prescribed (see below)
                                    if (::countDownTimer.isInitialized) {
                                        countDownTimer.pause()
                                    }
                                } else { //--> METTO
                                    // When the server record for today has a second hour, the
                                    // current secondHour is written as ora2 with an empty ora1
                                    // before readData reads the files back.
                                    if (globalCorset.day == today && globalCorset.secondHour != "null") {
                                        saveData("", secondHour)
                                    }
                                    readData(true)
                                    takeOffPutCorset?.text = activity?.getString(R.string.take_off_corset)
                                    if (::countDownTimer.isInitialized) {
                                        countDownTimer.pause()
                                    }
                                }
                            }
                        }
                    } else {
                        // In the isGoingFromInternet state every press puts the corset on.
                        // readData(true) clears the flag, so later presses follow the file-based
                        // branch above.
                        if (fileOra2.exists()) { //--> METTO
                            readData(true)
                            takeOffPutCorset?.text = activity?.getString(R.string.take_off_corset)
                            countDownTimer.pause()
                        } else { //--> METTO
                            if (globalCorset.day == today && globalCorset.secondHour != "null") {
                                saveData("", secondHour)
                            }
                            readData(true)
                            takeOffPutCorset?.text = activity?.getString(R.string.take_off_corset)
                            countDownTimer.pause()
                        }
                    }
                }
            }
            true
        }

        insertByHandCorset?.setOnTouchListener { v, event ->
            onTouchListener(event!!, insertByHandCorset!!.alpha, insertByHandCorset!!) {
                if (!waitLoading) {
                    // Manual entry opens a calendar limited to yesterday and earlier, then the
                    // hours picker for the chosen day.
                    dialogBuilderCalendar = AlertDialog.Builder(requireContext())
                    val popUp = layoutInflater.inflate(R.layout.pop_up_calendar, null)
                    val calendar = popUp.findViewById<CalendarView>(R.id.popUpCalendar)
                    val buttonOk = popUp.findViewById<TextView>(R.id.popUpCalendarOk)
                    val buttonCancel = popUp.findViewById<TextView>(R.id.popUpCalendarCancel)

                    val nowDayMax = Calendar.getInstance()
                    // The local today below holds yesterday's date and hides the field of the same
                    // name. It is both the default selection and, through maxDate, the latest day
                    // the calendar allows.
                    nowDayMax.add(Calendar.DAY_OF_MONTH, -1)
                    val today = sdf.format(nowDayMax.time)
                    daySelected = today
                    calendar.maxDate = nowDayMax.timeInMillis

                    // OK opens the hours picker for whatever daySelected holds, so pressing OK
                    // without touching the calendar enters hours for yesterday.
                    buttonOk.setOnClickListener {
                        dialogCalendar.cancel()
                        insertHours(daySelected)
                    }
                    buttonCancel.setOnClickListener {
                        dialogCalendar.cancel()
                    }

                    // The month arrives zero-based from CalendarView, so it is shifted by one:
                    // March comes in as 2 and is stored as 03, padded as the stored yyyy-MM-dd days are.
                    calendar.setOnDateChangeListener { _, year, month, dayOfMonth ->
                        daySelected = "%d-%02d-%02d".format(year, month + 1, dayOfMonth)
                    }
                    dialogBuilderCalendar.setView(popUp)
                    dialogCalendar = dialogBuilderCalendar.create()
                    dialogCalendar.show()
                    // The window exists once show() has run. Making its background transparent
                    // leaves only the custom layout visible.
                    dialogCalendar.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
            true
        }
    }

    private fun settingLayoutParams() {
        // chronometer params: - - - - - - - - - -
        chronometerCorset = TextView(this.requireContext()).apply { setTextColor(Color.parseColor("#E83232")) }
        // chronometerCorset, created just above in code rather than inflated, is the view that
        // each chronometer state later swaps into chronometerCorsetLayout with removeAllViews and
        // addView.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        chronometerCorset.layoutParams = params

        // animations params: - - - - - - - - - -
        activity?.baseContext?.let {
            // One scale-in animation instance is started on all four buttons; nothing runs when
            // the activity is already gone.
            val animation = AnimationUtils.loadAnimation(it, R.anim.scale_in)
            storicCorset?.startAnimation(animation)
            thermoBrace?.startAnimation(animation)
            insertByHandCorset?.startAnimation(animation)
            takeOffPutCorset?.startAnimation(animation)
        }

        // texts params: - - - - - - - - - -
            sevenDaysCorset?.textSize = 14f / scale
            sevenDaysCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            // Text sizes are divided by the global scale throughout, so with scale 2 a size of 12f
            // becomes 6f.
            storicCorset?.textSize = 12f / scale
            storicCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            thermoBrace?.textSize = 12f / scale
            thermoBrace?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            insertByHandCorset?.textSize = 20f / scale
            insertByHandCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            takeOffPutCorset?.textSize = 20f / scale
            takeOffPutCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            freeTimeCorset?.textSize = 16f / scale
            freeTimeCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            chronometerCorset.textSize = 20f / scale
            chronometerCorset.typeface = Typeface.create("Roboto", Typeface.BOLD)
    }

    /**
     * Starts the chart path. It makes a fresh chart view on each call and hands it down the
     * request chain, which later attaches the chart and its overlay to it.
     */
    private fun createView() {
        // 7 days text params: - - - - - - - - - -
            sevenDaysCorset?.textSize = 14f / scale
            sevenDaysCorset?.typeface = Typeface.create("Roboto", Typeface.NORMAL)

                // pieChart build:
            val pieChart = AnyChartView(requireContext())

            // working on IO to protect UI thread
            CoroutineScope(Dispatchers.IO).launch {
                    // The scope is not bound to the fragment, so the chain can finish after the
                    // fragment is detached. The isAdded checks further down guard the view work in
                    // that case.
                    thermoBraceOpenHTTP(pieChart)
                }

    }


    /**
     * Builds the seven-day compliance ring from globalCorsetHistory and mounts it on the given
     * view. The data is computed on the calling dispatcher, and only the view work moves to Main.
     */
    internal suspend fun setDataToPieChart(pieChart: AnyChartView) {

            // AnyChart draws into the active chart view, so the target is set before
            // AnyChart.pie() builds the chart.
            APIlib.getInstance().setActiveAnyChartView(pieChart)

            // The square is 60% of the screen width, so a width of 1080 px gives 648 by 648.
            val params = LinearLayout.LayoutParams(
                (deviceWidth * 0.6).toInt(),
                (deviceWidth * 0.6).toInt()
            )
            val pie = AnyChart.pie()


            //background
            if (isAdded){
                // toHexString of an opaque ARGB colour gives eight digits, so dropping the first
                // two removes the alpha byte. For example, 0xFF102030 becomes "ff102030" and then
                // "102030".
                val bgColor: String =
                    Integer.toHexString(ContextCompat.getColor(requireContext(), R.color.background))
                val bg = bgColor.substring(2)
                pie.background("#$bg")
            }

            //data
            val data: MutableList<DataEntry> = ArrayList()
            val format = SimpleDateFormat("yyyy-MM-dd")
            var totCompliance = 0F
            val instance = Calendar.getInstance()
            // Walks over the seven days before today, not counting today. Each step subtracts i
            // days, looks up that day, then adds i days back so the next step starts from today
            // again.
            for (i in 1..7) {
                instance.add(Calendar.DAY_OF_MONTH,-i)
                val dayFormatted = format.format(instance.time)
                println("dayFormatted: $dayFormatted, con i: $i")
                // Only the first history entry for a day counts. Days without an entry add nothing
                // but still count in the division by 7.
                for (i2 in globalCorsetHistory.indices) {
                    if (dayFormatted == globalCorsetHistory[i2].day) {
                        totCompliance += globalCorsetHistory[i2].compliance.toFloat() * 100
                        println("totCompliance: $totCompliance")
                        break
                    }
                }
                instance.add(Calendar.DAY_OF_MONTH,i)
            }
            // Example: compliance 0.8 on three days and 1.0 on four gives (3·80 + 4·100) / 7 ≈
            // 91.43.
            totCompliance /= 7

            // The ring has two slices, x for the kept share and y for the rest. At 100% or more
            // the rest is not positive, so a single z slice of 100 replaces both.
            data.add(ValueDataEntry("x", totCompliance))
            val lastPartOfTheData = 100 - totCompliance
            data.add(ValueDataEntry("y", lastPartOfTheData))
            if (lastPartOfTheData <= 0F){
                data.clear()
                data.add(ValueDataEntry("z", 100))
            }


        pie.title(false)
        pie.labels(false)
        pie.legend(false)


        //on click actions
        val tags = arrayOf(("").toString(), "")
        // The click listener has empty tags and an empty body, so taps on the chart run no code
        // here.
        pie.setOnClickListener(object : ListenersInterface.OnClickListener(tags) {
            override fun onClick(event: Event) {
            }
        })

        pie.data(data)
        // An inner radius of 65% turns the pie into a ring, and overlapTrial writes the percentage
        // in the hole.
        pie.innerRadius("65%")

        // The label value is rounded, so 91.43 shows as 91%.
        val totComplianceFormat = totCompliance.roundToInt()


        // run on UI thread
        withContext(Dispatchers.Main) {

        // The fragment may have been detached while the history loaded, so the chart, overlay and
        // guide are set up only while it is still added.
        if (isAdded) {
            pie.palette(arrayOf("#4ACA36", "#D6D6D6"))

                // setting things
                pieChart.layoutParams = params
                pieChart.setChart(pie)
                pieChart.addView(overlapTrial("$totComplianceFormat%"))

                // TUTORIAL
                tutorial()
            }
        }

    }

    /**
     * Builds the overlay that carries the percentage. It is a transparent square the size of the
     * chart, outlined in the page background colour with a stroke 4% of the screen width thick,
     * holding the label between two spacers.
     */
    private fun overlapTrial(totCompliance: String): LinearLayout {
            val linearLayout = LinearLayout(requireContext())
            linearLayout.orientation = LinearLayout.HORIZONTAL
            val params = LinearLayout.LayoutParams((deviceWidth * 0.6).toInt(), (deviceWidth * 0.6).toInt())

            params.gravity = Gravity.CENTER
            linearLayout.layoutParams = params
            linearLayout.setBackgroundColor(Color.TRANSPARENT)
            // getting color
            val border: Int = ContextCompat.getColor(requireContext(), R.color.background)

            val shape = GradientDrawable()
            shape.setColor(Color.TRANSPARENT)

            shape.setStroke((deviceWidth * 0.04).toInt(), border)


            linearLayout.setBackground(shape)

            val firstView = View(requireContext())
            val secondView = TextView(requireContext())
            val thirdView = View(requireContext())

            val viewParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0.15f)
            // build params put the layout in the center
            val params2 = LinearLayout.LayoutParams(0, 1, 1f)
            // The two spacers have zero width and weight 1, so they split the free width equally
            // around the label, which takes only a 0.15 share and sits in the middle.
            firstView.layoutParams = params2
            thirdView.layoutParams = params2


            secondView.setTextColor(ContextCompat.getColor(requireContext(),R.color.black_and_white))
            secondView.typeface = Typeface.create("Roboto", Typeface.BOLD)
            secondView.textSize = 23f/scale
            secondView.text = totCompliance


        viewParams.gravity = Gravity.CENTER
        secondView.layoutParams = viewParams
        secondView.background = ContextCompat.getDrawable(requireContext(),R.color.background)

            linearLayout.addView(firstView)
            linearLayout.addView(secondView)
            linearLayout.addView(thirdView)

        // Building this overlay is the point where the chart path hands the buttons back to the
        // user.
        waitLoading = false

        return linearLayout
    }

    /**
     * An indeterminate spinner, centred with 50 px above and below, used as a placeholder in the
     * chart and chronometer slots.
     */
    private fun createProgressIndicator(): CircularProgressIndicator {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        params.topMargin = 50
        params.bottomMargin = 50
        val progressIndicator = CircularProgressIndicator(requireContext())
        progressIndicator.isIndeterminate = true
        progressIndicator.layoutParams = params
        return progressIndicator
    }

    /**
     * Hours picker for a past day. The picker's maximum is 24 and its minimum stays at
     * NumberPicker's default of 0. The record button adds a spinner to the dialog and passes the
     * day and the chosen hours to createRecord.
     */
    private fun insertHours(daySelected: String){
        dialogBuilder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val layoutResourceID: Int = R.layout.pop_up_insert_hours_corset
        val dialogView = inflater.inflate(layoutResourceID, null)
        val insertRecord: TextView = dialogView.findViewById(R.id.recordHours)
        val cancelOptionInsert: TextView = dialogView.findViewById(R.id.cancelInsertCorset)
        val hoursNumberPicker: NumberPicker = dialogView.findViewById(R.id.hoursPicker)
        val loadingLinearLayout: LinearLayout = dialogView.findViewById(R.id.loadingInsertCorset)

        insertRecord.textSize = 18f/scale
        insertRecord.typeface = Typeface.create("Roboto",Typeface.NORMAL)

        cancelOptionInsert.textSize = 18f/scale
        cancelOptionInsert.typeface = Typeface.create("Roboto",Typeface.NORMAL)

        hoursNumberPicker.maxValue = 24

        //loading gif
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        val thermoBraceProgressIndicator = CircularProgressIndicator(requireContext())
        thermoBraceProgressIndicator.isIndeterminate = true
        thermoBraceProgressIndicator.layoutParams = params



        insertRecord.setOnClickListener{
            // The spinner and its container are handed down to the request callback together with
            // the hours.
            loadingLinearLayout.addView(thermoBraceProgressIndicator)

            val hoursSelected: Int = hoursNumberPicker.value
            createRecord(daySelected, hoursSelected, loadingLinearLayout, thermoBraceProgressIndicator)
        }

        cancelOptionInsert.setOnClickListener{
            //cancel
            dialog.cancel()
        }

            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            // show
            dialog.show()
    }

    /**
     * Resets the chart state and rebuilds it. The shared history is cleared before createView
     * refetches it, because corsetHistoryOpenHTTP appends to globalCorsetHistory instead of
     * replacing it.
     */
    internal suspend fun reloadPage() {
        // put this in the main thread
        withContext(Dispatchers.Main) {
            pieCorsetLayout?.removeAllViews()
            corsetHistoryError = true
            noCorsetHistoryBoolean = true
            globalCorsetHistory.clear()
            daySelected = ""

            // re-create pieChart with animation
            pieCorsetLayout?.addView(createProgressIndicator())
            activity?.runOnUiThread {
                createView()
            }
        }
    }

    private var isCorsetEntryWindowSet = false
    private var floatingInfoEdit: LinearLayout? = null

    // Function to create and show the "Correct Load Hours" dialog
    fun correctInsert(hours: Int) {
        // Creating dialog builder
        dialogBuilderCorrect = AlertDialog.Builder(requireContext())
        // Using layout inflater to set custom layout to dialog
        val dialogView: View =
            layoutInflater.inflate(R.layout.pop_up_correct_load_hours, null)
        // Creating dialog view, finding buttons and texts objects
        val insertTitle = dialogView.findViewById<TextView>(R.id.correctInsertTitle)
        val insertButton = dialogView.findViewById<Button>(R.id.insertThanks)
        // Set text size and font
        insertTitle.textSize = 21F / scale
        insertTitle.typeface = Typeface.create("Roboto", Typeface.BOLD)
        insertButton.textSize = 18F / scale
        insertButton.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        // Replacing placeholder in the string with hours that user wants to set for the corset
        val s = activity?.getString(R.string.correct_load_hours)?.replace("{hours}", hours.toString())
        insertTitle.text = s
        insertTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_lanretia))
        // Setting up dialog button listener
        insertButton.setOnClickListener {
            // The reload runs on an IO coroutine, and the dialog closes at once without waiting
            // for it.
            CoroutineScope(Dispatchers.IO).launch {
                this@CorsetFragment.correctInsertReload()
            }
            dialogCorrect.cancel()
        }
        // Setting custom layout to the dialog and showing on the screen
        dialogCorrect = dialogBuilderCorrect
            .setView(dialogView).create()
        dialogCorrect.show()
    }

    // function to manage an error with a pop up
    fun error() {
        // Creating dialog builder
        dialogBuilderError = AlertDialog.Builder(requireContext())
        // Using layout inflater to set custom layout to dialog
        val dialogView: View =
            layoutInflater.inflate(R.layout.pop_up_error, null)
        // Creating dialog view, finding buttons and texts objects
        val okButton = dialogView.findViewById<Button>(R.id.errorOk)
        val errorTitle = dialogView.findViewById<TextView>(R.id.errorFisio)
        // Set text size and font
        errorTitle.textSize = 24F / scale
        errorTitle.typeface = Typeface.create("Roboto", Typeface.BOLD)
        okButton.textSize = 20F / scale
        okButton.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        // Setting up dialog button listener
        okButton.setOnClickListener {
            // Same pattern as correctInsert: the reload is launched off the main thread, and the
            // dialog closes immediately.
            CoroutineScope(Dispatchers.IO).launch {
                this@CorsetFragment.reloadAfterError()
            }
            dialogError.cancel()
        }
        // Setting custom layout to the dialog and showing on the screen
        dialogBuilderError.setView(dialogView)
        dialogError = dialogBuilderError.create()
        dialogError.show()
        dialogError.window!!.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Converts a JSONObject into a Kotlin map. Nested objects become nested maps and
     * JSONObject.NULL becomes null. Arrays become lists by wrapping their elements in an object
     * keyed "0", "1", …, converting that object and keeping its values, so the elements get the
     * same treatment.
     */
    private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith {

        when (val value = get(it))
        {
            is JSONArray -> {

                // Example: [1, {"a":2}] is wrapped as keys "0" and "1", and the values come back
                // as the list [1, {a=2}].
                val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                JSONObject(map).toMap().values.toList()

            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else            -> value

        }

    }

    // function to modify corset's scheduling defined by daySelected and record that are passed as arguments
    private fun loadHours(
        record: String,
        daySelected: String,
        hours: Int,
        loadingInsertCorset: LinearLayout,
        progressIndicator: CircularProgressIndicator
    ) {
        // Request signature: SHA-1 of the current time in seconds followed by the private token
        val serverDate = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val stringKey = "$serverDate${globalUser.privateToken}"
        val sha1 = HashTextTest.sha1(stringKey)

        // Leaves slotSelected at the index of the first history entry for daySelected, or at the
        // list size when that day has no entry.
        var slotSelected = 0
        while (slotSelected < globalCorsetHistory.size) {
            if (daySelected == globalCorsetHistory[slotSelected].day ) {
                break
            }
            slotSelected++
        }

        // The manual entry goes out as a mette event, with ora_1 fixed at 23:59:59 and ora_2 built
        // from the hours without zero padding, so 8 hours gives "8:00:00".
        val myUrl = generateUrlLanretia("update_record",
            "appuser_id" to globalUser.appUserId,
            "valore" to globalPrescription.dailyCorsetHours,
            "ora_1" to "23:59:59",
            "ora_2" to "${hours}:00:00",
            "giorno" to daySelected,
            "record" to record,
            "cosa" to "corsetto_new",
            "evento" to "mette",
            "pubblico" to globalUser.publicToken,
            "chiave" to serverDate,
            "calcolato" to sha1,
            "update" to "1")
        val request = Request.Builder()
            .url(myUrl)
            .build()
        println("passed with url: $myUrl")
        // A new client is built per call and limited to OkHttp's COMPATIBLE_TLS spec. The call is
        // asynchronous, and LoadHoursCallback receives the dialog views, this fragment and the
        // hours.
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        okHttpClient.newCall(request).enqueue(LoadHoursCallback(loadingInsertCorset, progressIndicator, this, hours))
    }

    /**
     * Fetches thermobrace data into storicoResults and correnteData, then calls
     * corsetHistoryOpenHTTP on every path. A thermobrace failure therefore only hides its button
     * and never skips the history request.
     */
    private suspend fun thermoBraceOpenHTTP(pieChart: AnyChartView) {
        try {
            val serverDate = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
            val stringKey = "$serverDate${globalUser.privateToken}"
            val sha1 = HashTextTest.sha1(stringKey)
            val myUrl = generateUrlLanretia("thermobrace",
                "appuser_id" to globalUser.appUserId,
                "pubblico" to globalUser.publicToken,
                "chiave" to serverDate,
                "calcolato" to sha1)
            val request: Request = Request.Builder()
                .url(myUrl)
                .build()
            println("Fetching ThermoBrace data using $myUrl")
            // Unlike the other requests in this class, this one is limited to OkHttp's MODERN_TLS
            // spec.
            val okHttpClient = OkHttpClient.Builder()
                .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS))
                .build()
            // execute() blocks the calling thread; createView runs this on Dispatchers.IO, off the
            // main thread.
            val response = okHttpClient.newCall(request).execute()
            val responseBody = response.body
            var bodyString = responseBody?.string()
            bodyString = bodyString?.let { getJsonFromString(it) }
            println("Response body: $bodyString")
            // A body containing "successo" counts as success. The code and message fields are then
            // cut out by plain text replacement, so the object keeps only the data arrays.
            if (bodyString != null  && bodyString.contains("successo")) {
                // Both lists are cleared only on success, so a failed load leaves what an earlier
                // load stored.
                storicoResults.clear()
                correnteData.clear()
                val newString = bodyString.toString()
                    .replace("\"code\":\"Ok\",", "")
                    .replace(",\"messaggio\":\"successo\"", "")
                val thermoBraceJSON = JSONObject(newString)
                ObjectMapper().configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                try {
                    val storicoArray = thermoBraceJSON.getJSONArray("storico")
                    for (i in 0 until storicoArray.length()) {
                        val storicoObject = storicoArray.getJSONObject(i)
                        val date = storicoObject.getString("data")
                        val increase = storicoObject.getDouble("risultato")
                        storicoResults.add(ThermoBraceStoric(date, increase))
                    }
                    // Each element of "corrente" is an object, and every key/value pair in it
                    // becomes one entry, with the key as date and the value as text. An element
                    // with two keys adds two entries.
                    val correnteArray = thermoBraceJSON.getJSONArray("corrente")
                    for (i in 0 until correnteArray.length()) {
                        val correnteObject = correnteArray.getJSONObject(i)
                        val date: Iterator<String> = correnteObject.keys()
                        while (date.hasNext()) {
                            val key = date.next()
                            val result = correnteObject.getString(key)
                            correnteData.add(ThermoBraceCurrent(key, result))
                        }
                    }
                    corsetHistoryOpenHTTP(pieChart)
                } catch (e: Exception) {
                    println("Exception while parsing JSON: $e")
                    // View changes go through runOnUiThread because this runs on an IO thread.
                    // When the activity is gone, the safe call skips them.
                    activity?.runOnUiThread{ thermoBrace?.visibility = View.GONE}
                    corsetHistoryOpenHTTP(pieChart)
                }
            }

            else{
                println("no thermobrace")
                activity?.runOnUiThread{ thermoBrace?.visibility = View.GONE}
                corsetHistoryOpenHTTP(pieChart)
            }
        } catch (e: Exception) {
            println("Exception: $e")
            activity?.runOnUiThread{ thermoBrace?.visibility = View.GONE}
            corsetHistoryOpenHTTP(pieChart)
        }
    }

    /**
     * Requests the stored daily history and appends one CorsetHistory per returned entry to
     * globalCorsetHistory. On success it launches updatePieChart on IO, and each failure clears
     * waitLoading and sets corsetHistoryError instead.
     */
    private suspend fun corsetHistoryOpenHTTP(pieChart: AnyChartView) {
        println("storicoResults: $storicoResults")
        println("correnteData: $correnteData")

        // The buttons stay locked while the history loads, and the error flag starts clean for
        // this attempt.
        waitLoading = true
        corsetHistoryError = false

        val currentTime = Math.floor((System.currentTimeMillis()/1000).toDouble()).toString()
        val url = generateUrlLanretia("corsetto_new_leggi_storia",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to currentTime,
            "calcolato" to HashTextTest.sha1(currentTime+globalUser.privateToken)
        )

        val request = Request.Builder().url(url).build()
        println("passed with url: $url")

        val client =
            OkHttpClient.Builder()
                .connectionSpecs(
                    listOf(ConnectionSpec.COMPATIBLE_TLS)
                )
                .build()

        client.newCall(request)
            .enqueue(object : Callback {

                override fun onResponse(call: Call, response: Response) {
                    val res = response.body?.let { getJsonFromString(it.string()) }

                    // Success is recognised by the literal "code":"Ok" in the text. A null res
                    // turns into the text "null", which fails this test.
                    if (res.toString().contains("\"code\":\"Ok\"")) {
                        try {
                            val mostraRisultati =
                                res!!.replace("\"code\":\"Ok\",", "")

                            val jsonObj = JSONObject(mostraRisultati)

                            // Entries are read by key "0", "1", … up to the object's key count, so
                            // three entries left after the code field is removed means keys "0" to
                            // "2".
                            for (i in 0 until jsonObj.length()) {
                                // Parse Result
                                val mapper = ObjectMapper()
                                mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                                val map = mapper.readValue(
                                    jsonObj[i.toString()].toString(),
                                    object : TypeReference<HashMap<*, *>>() {}
                                )

                                val giorno = map["giorno"].toString()
                                // A missing or JSON-null field becomes the text "null" and falls
                                // back to 0. A value that is not numeric throws and lands in the
                                // catch below.
                                val app_record_value = if (map["app_record_value"].toString() != "null") map["app_record_value"].toString().toInt() else 0
                                val compliance = if (map["compliance"].toString() != "null") map["compliance"].toString().toDouble() else 0.0

                                globalCorsetHistory.add(
                                    CorsetHistory(
                                        giorno,
                                        app_record_value,
                                        compliance
                                    )
                                )
                            }

                            // An empty result still counts as success here, so the chart update
                            // runs even with no history days.
                            noCorsetHistoryBoolean = globalCorsetHistory.size == 0

                            // Create charts
                            if (!corsetHistoryError) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    this@CorsetFragment.updatePieChart(pieChart)
                                }
                            }
                        } catch (e: Exception) {
                            waitLoading = false
                            corsetHistoryError = true
                            println("Failed to catch corset history")
                        }
                    } else {
                        println("Failed to get corset history")
                        corsetHistoryError = true
                        waitLoading = false
                    }
                }
                override fun onFailure(call: Call, e: IOException) {
                    waitLoading = false
                    corsetHistoryError = true
                    println("Failed to execute request")
                }
            }
            )
    }

    /**
     * Fetches the prescription and stores entry "0" as globalPrescription. While the fragment is
     * added, it starts the chart through createView, then either loads the corset record or shows
     * the not-prescribed state.
     */
    private fun prescriptionOpenHTTP() {
        waitLoading = true

        // Generate Url
        val currentTime = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val url = generateUrlLanretia("prescrizione",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to currentTime,
            "calcolato" to HashTextTest.sha1(currentTime + globalUser.privateToken))

        val request = Request.Builder().url(url).build()
        println("passed with url: $url")

        val client =
            OkHttpClient.Builder()
                .connectionSpecs(
                    listOf(ConnectionSpec.COMPATIBLE_TLS)
                )
                .build()

        client.newCall(request)
            .enqueue(object : Callback {

                override fun onResponse(call: Call, response: Response) {
                    val res = response.body?.let { getJsonFromString(it.string()) }

                    if (res.toString().contains("\"code\":\"Ok\"")) {
                        try {
                            val mostraRisultati =
                                res!!.replace("\"code\":\"Ok\",", "")

                            val jsonObj = JSONObject(mostraRisultati)
                            // Parse Result
                            val mapper = ObjectMapper()
                            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)

                            // Only the entry under key "0" is read; any further entries are
                            // ignored.
                            val map = mapper.readValue(
                                jsonObj["0"].toString(),
                                object : TypeReference<HashMap<*, *>>() {}
                            )

                            val nome = map["nome"].toString()
                            val cognome = map["cognome"].toString()
                            val comuneperson_id = map["comuneperson_id"].toString()
                            val corsetto_prescritto = map["corsetto_prescritto"].toString()
                            val corsetto_prescritto_quale = map["corsetto_prescritto_quale"].toString()
                            val data = map["data"].toString()
                            val ore_corsetto_gg = map["ore_corsetto_gg"].toString()
                            val vacanza_corsetto_giorni = map["vacanza_corsetto_giorni"].toString()
                            val vacanza_corsetto_ore = map["vacanza_corsetto_ore"].toString()

                            globalPrescription =
                                Prescription(
                                    nome,
                                    cognome,
                                    comuneperson_id,
                                    corsetto_prescritto,
                                    corsetto_prescritto_quale,
                                    data,
                                    ore_corsetto_gg,
                                    vacanza_corsetto_giorni,
                                    vacanza_corsetto_ore
                                )

                            if (isAdded) {
                                activity?.runOnUiThread {
                                    createView()
                                }
                                // A daily hours value of "null" or "0" means no corset is
                                // prescribed. Any other value goes through toInt in the later time
                                // arithmetic.
                                if (globalPrescription.dailyCorsetHours != "null" && globalPrescription.dailyCorsetHours != "0") {
                                    corsetOpenHTTP()
                                } else {
                                    if (isAdded) {
                                        val corsetFadeIn = AnimationUtils.loadAnimation(
                                            requireContext(),
                                            R.anim.fade_in
                                        )
                                        // on the UI thread: it changes the page's views
                                        activity?.runOnUiThread { corsetFree(corsetFadeIn) }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // A parse error shows "Error" in the chronometer slot.
                            waitLoading = false
                            println("Failed to catch prescription")
                            activity?.runOnUiThread {
                                chronometerCorsetLayout?.removeAllViews()
                                chronometerCorsetLayout?.addView(chronometerCorset)
                                chronometerCorset.text = "Error"
                            }
                        }
                    } else {
                        // A reply without "code":"Ok" clears the chronometer slot and shows empty
                        // text instead of an error.
                        waitLoading = false
                        println("Failed to get prescription")
                        if (isAdded) {
                            activity?.runOnUiThread {
                                chronometerCorsetLayout?.removeAllViews()
                                chronometerCorsetLayout?.addView(chronometerCorset)
                                chronometerCorset.text = ""
                            }
                        }
                    }
                }

                // A network failure shows "Error" in the chronometer slot, the same as a parse
                // error.
                override fun onFailure(call: Call, e: IOException) {
                    waitLoading = false
                    println("Failed to execute request")
                    activity?.runOnUiThread {
                        chronometerCorset.text = "Error"
                        chronometerCorsetLayout?.removeAllViews()
                        chronometerCorsetLayout?.addView(chronometerCorset)
                    }
                }
            }
            )
    }

    /**
     * Loads the latest corset record and sets up the chronometer. The exact error JSON with
     * message "nessun risultato" means no record exists and leads to emptyCorset. Otherwise entry
     * "0" becomes globalCorset, and its day and event choose the state. Parse errors and network
     * failures fall back to errorLoadingCorset.
     */
    private fun corsetOpenHTTP() {
        waitLoading = true
        // Generate Url
        val currentTime = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val url = generateUrlLanretia("corsetto_new_leggi",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to currentTime,
            "calcolato" to HashTextTest.sha1(currentTime + globalUser.privateToken))

        val request = Request.Builder().url(url).build()
        println("passed with url: $url")

        val client =
            OkHttpClient.Builder()
                .connectionSpecs(
                    listOf(ConnectionSpec.COMPATIBLE_TLS)
                )
                .build()

        client.newCall(request)
            .enqueue(object : Callback {

                override fun onResponse(call: Call, response: Response) {
                    val res = response.body?.let { getJsonFromString(it.string()) }

                    if (res.toString()
                            .contains("{\"code\":\"Errore\",\"messaggio\":\"nessun risultato\"}")
                    ) {
                        println("Failed to get corset")
                        waitLoading = false
                        if (isAdded) {
                            // With no record, the chronometer starts from the full allowance.
                            emptyCorset()
                        }
                    } else {
                        try {
                            val mostraRisultati = res.toString()
                                .replace("\"code\":\"Ok\",", "")

                            val jsonObj = JSONObject(mostraRisultati)
                            // Parse Result
                            val mapper = ObjectMapper()
                            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)

                            val map = mapper.readValue(
                                jsonObj["0"].toString(),
                                object : TypeReference<HashMap<*, *>>() {}
                            )

                            // Every field goes through toString(), so a missing or JSON-null value
                            // becomes the text "null". Later checks compare secondHour with that
                            // text.
                            globalCorset = Corset(
                                map["app_record_value"].toString(),
                                map["comuneperson_id"].toString(),
                                map["cosa"].toString(),
                                map["evento"].toString(),
                                map["giorno"].toString(),
                                map["ora_1"].toString(),
                                map["ora_2"].toString(),
                                map["updated_at"].toString()
                            )

                            // yesterday is computed from the clock at response time, while today
                            // is the field fixed when the fragment was built.
                            val cal2 = Calendar.getInstance()
                            cal2.add(Calendar.DATE, -1)
                            val yesterday = sdf.format(cal2.time)

                            if (isAdded) {
                                // A record dated today resumes today's state, if it has a second
                                // hour to resume from (a missing one is the text "null"). A record
                                // from yesterday whose last event is "toglie" is carried over.
                                // Anything else starts a new day.
                                if (globalCorset.day == today && globalCorset.secondHour != "null") {
                                    setTodayCorset()
                                } else {
                                    if (globalCorset.day == yesterday && globalCorset.event == "toglie") {
                                        setYesterdayCorset(yesterday)
                                    } else {
                                        setNewDayCorset()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            waitLoading = false
                            println("Failed to catch corset")
                            errorLoadingCorset()
                        }
                    }
                }
                override fun onFailure(call: Call, e: IOException) {
                    waitLoading = false
                    println("Failed to execute request")
                    errorLoadingCorset()
                }
            }
            )
    }

    /**
     * Subtracts start from finish field by field and returns a Time whose toString() is HH:mm:ss.
     * When start's seconds or minutes are larger, the branch lowers finish's next larger field by
     * one and adds 60 to the smaller field before subtracting. These changes are written into
     * finish itself, so the caller's object is modified. Example without that step: 10:05:40 minus
     * 09:00:30 gives 01:05:10.
     */
    private fun difference(finish: Time, start: Time): Time {
        val diff = Time(0, 0, 0)

        if (start.seconds > finish.seconds) {
            --finish.minutes
            finish.seconds += 60
        }
        diff.seconds = finish.seconds - start.seconds
        if (start.minutes > finish.minutes) {
            --finish.hours
            finish.minutes += 60
        }
        diff.minutes = finish.minutes - start.minutes
        diff.hours = finish.hours - start.hours
        return diff
    }

    /**
     * Resumes today's state from globalCorset on the UI thread. The free time used is finish minus
     * the record's second hour, where finish is the record's first hour for a mette event and the
     * current time for a toglie event.
     */
    private fun setTodayCorset() {
        activity?.runOnUiThread {
            val neutralColor = ContextCompat.getColor(requireContext(),R.color.black_and_white)
            val chronometerTextSize = (65 / scale)
            chronometerCorset.setTextSize(chronometerTextSize)
            chronometerCorset.setTextColor(neutralColor)
            val chronometerTypeStyle = Typeface.BOLD
            chronometerCorset.setTypeface(null,chronometerTypeStyle)

            // secondHour must hold three colon-separated numbers; any other text throws here.
            val startHour = globalCorset.secondHour.split(":")[0].toInt()
            val starMinute = globalCorset.secondHour.split(":")[1].toInt()
            val starSecond = globalCorset.secondHour.split(":")[2].toInt()
            val startTime = Time(
                startHour,
                starMinute,
                starSecond
            )
            println("start mette/toglie: " + startTime)

            val finishTime: Time
            if(globalCorset.event == "mette")
            {
                // A mette record is mirrored into ora1.txt and ora2.txt, so the next press starts
                // from the server's state.
                saveData(ora1 = globalCorset.firstHour, ora2 = globalCorset.secondHour)

                val finishHour = globalCorset.firstHour.split(":")[0].toInt()
                val finishMinute = globalCorset.firstHour.split(":")[1].toInt()
                val finishSecond = globalCorset.firstHour.split(":")[2].toInt()
                finishTime = Time(
                    finishHour,
                    finishMinute,
                    finishSecond
                )
                println("finish mette: " + finishTime)
            }
            else if(globalCorset.event == "toglie")
            {
                val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val calendar = Calendar.getInstance()

                val formattedDate = dateFormat.format(calendar.time)
                // A toglie record means the corset is off right now. The flag sends the next press
                // to the put-on path.
                isGoingFromInternet = true
                secondHourFromInternet = globalCorset.secondHour
                val finishHour = formattedDate.split(":")[0].toInt()
                val finishMinute = formattedDate.split(":")[1].toInt()
                val finishSecond = formattedDate.split(":")[2].toInt()
                finishTime = Time(
                    finishHour,
                    finishMinute,
                    finishSecond
                )
                println("finish toglie: " + finishTime)
            }
            else
            {
                // Any other event gives a finish of 00:00:00.
                finishTime = Time(0, 0, 0)
            }

            // Example: a toglie record with second hour 09:00:00, read at 11:30:00 with 22
            // prescribed hours, leaves 2 h minus 2 h 30 min, which is -1,800,000 ms. The negative
            // chronometer then shows the 30-minute overrun.
            setLeftTimeInMillis(
                finish = finishTime,
                start = startTime
            )

            // Integer division truncates toward zero. 10,490,000 ms gives 2 h, 174 − 120 = 54 min
            // and 10,490 − 3,240 − 7,200 = 50 s, while -5,400,000 ms gives −1 h and −30 min.
            val leftHours = leftTimeInMillis.toInt() / 3600000
            val leftMinutes = (leftTimeInMillis.toInt() / (1000 * 60)) - (60 * leftHours)
            val leftSeconds = ( (leftTimeInMillis.toInt() / 1000) - (60 * leftMinutes) - (60 * 60 * leftHours)).toInt()

            val fadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)

            if(leftTimeInMillis > 0)
            {
                setPositiveChronometer(
                    leftHours = leftHours,
                    leftMinutes = leftMinutes,
                    leftSeconds = leftSeconds,
                    fadeIn = fadeIn
                )
            }
            else
            {
                setNegativeChronometer(
                    leftHours = leftHours,
                    leftMinutes = leftMinutes,
                    leftSeconds = leftSeconds,
                    fadeIn = fadeIn
                )
            }

            // The countdown starts only after a toglie record. Either chronometer call above has
            // just created countDownTimer, so start() acts on the new instance.
            if(globalCorset.event == "toglie")
            {
                takeOffPutCorset?.setText(activity?.getString(R.string.put_corset))
                countDownTimer.start()
            }
        }
    }

    /**
     * Handles a take-off that ran past midnight. Yesterday is closed with a mette at 23:59:59
     * using the record's second hour, today opens with a toglie at 00:00:00, and the local files
     * restart with ora2 at 00:00:00. Free time then counts from midnight: at 01:15:00 with 20
     * prescribed hours, 4 h minus 1 h 15 min leaves 2 h 45 min.
     */
    private fun setYesterdayCorset(yesterday: String) {
        secondHourFromInternet = globalCorset.secondHour
        updateRecord(
            event = "mette",
            ora1 = "23:59:59",
            ora2 = globalCorset.secondHour,
            day = yesterday
        )
        updateRecord(
            event = "toglie",
            ora1 = "00:00:00",
            ora2 = "00:00:00",
            day = today
        )

        // Empty ora1 with ora2 at midnight matches the new toglie record sent just above.
        saveData(
            ora1 = "",
            ora2 = "00:00:00"
        )

        val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val calendar = Calendar.getInstance()

        val formattedDate = dateFormat.format(calendar.time)
        isGoingFromInternet = true
        val startHour = "00:00:00".split(":")[0].toInt()
        val starMinute = "00:00:00".split(":")[1].toInt()
        val starSecond = "00:00:00".split(":")[2].toInt()

        val startTime= Time(
            startHour,
            starMinute,
            starSecond
        )
        println("start toglie: " + startTime)

        val finishHour = formattedDate.split(":")[0].toInt()
        val finishMinute = formattedDate.split(":")[1].toInt()
        val finishSecond = formattedDate.split(":")[2].toInt()

        val finishTime = Time(
            finishHour,
            finishMinute,
            finishSecond
        )

        println("finish toglie: " + finishTime)

        setLeftTimeInMillis(
            finish = finishTime,
            start = startTime
        )
        val leftHours = leftTimeInMillis.toInt() / 3600000
        val leftMinutes = (leftTimeInMillis.toInt() / (1000 * 60)) - (60 * leftHours)
        val leftSeconds = ( (leftTimeInMillis.toInt() / 1000) - (60 * leftMinutes) - (60 * 60 * leftHours)).toInt()

        val fadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        // The arithmetic above runs on the response thread, and only the views and the timer start
        // move to the UI thread.
        activity?.runOnUiThread {
            if(leftTimeInMillis > 0)
            {
                setPositiveChronometer(
                    leftHours = leftHours,
                    leftMinutes = leftMinutes,
                    leftSeconds = leftSeconds,
                    fadeIn = fadeIn
                )
            }
            else
            {
                setNegativeChronometer(
                    leftHours = leftHours,
                    leftMinutes = leftMinutes,
                    leftSeconds = leftSeconds,
                    fadeIn = fadeIn
                )
            }
            takeOffPutCorset?.setText(activity?.getString(R.string.put_corset))
            countDownTimer.start()
        }
    }

    /**
     * A new day starts with the whole allowance, so 18 prescribed hours leave 6 h, or 21,600,000
     * ms. setPositiveChronometer creates the timer but does not start it.
     */
    private fun setNewDayCorset() {
        val dailyCorsetOnTimeInHours = globalPrescription.dailyCorsetHours.toInt()
        val leftHours = 24 - dailyCorsetOnTimeInHours
        leftTimeInMillis = leftHours * 3600 * 1000L
        activity?.runOnUiThread {
            // The colour and animation come from baseContext through safe calls. When the activity
            // is gone the animation stays null, and the chronometer is not shown.
            val neutralColor = activity?.baseContext?.let { ContextCompat.getColor(it,R.color.black_and_white) }
            val chronometerTextSize = (65 / scale)
            chronometerCorset.setTextSize(chronometerTextSize)
            if (neutralColor != null) {
                chronometerCorset.setTextColor(neutralColor)
            }
            val chronometerTypeStyle = Typeface.BOLD
            chronometerCorset.setTypeface(null,chronometerTypeStyle)

            val fadeIn = activity?.baseContext?.let {
                AnimationUtils.loadAnimation(it,
                    R.anim.fade_in)
            }

            if (fadeIn != null) {
                setPositiveChronometer(
                    leftHours = leftHours,
                    leftMinutes = 0,
                    leftSeconds = 0,
                    fadeIn = fadeIn
                )
            }
        }
    }

    /**
     * Parses the difference's HH:mm:ss text into milliseconds and subtracts it from the allowance
     * of 24 hours minus the prescribed hours. Example: 20 prescribed hours and a difference of
     * 01:05:10 give 14,400,000 − 3,910,000 = 10,490,000 ms.
     */
    private fun setLeftTimeInMillis(finish: Time, start: Time) {
        val differenceTime = difference(
            finish = finish,
            start = start
        )
        println("difference from internet: " + differenceTime)
        val timeInMillis =
            (differenceTime.toString().split(":")[0].toLong() * 3600 + differenceTime.toString().split(
                ":"
            )[1].toLong() * 60 + differenceTime.toString().split(":")[2].toLong()) * 1000

        leftTimeInMillis = (( 24 - globalPrescription.dailyCorsetHours.toInt() ) * 3600 * 1000L) - timeInMillis
    }

    /**
     * Shows the remaining time as hours, minutes and seconds, and creates a fresh countdown from
     * leftTimeInMillis, so that field must already hold the new value. The timer is not started
     * here. Clearing waitLoading at the end hands the buttons back to the user.
     */
    private fun setPositiveChronometer(
        leftHours: Int,
        leftMinutes: Int,
        leftSeconds: Int,
        fadeIn: Animation
    ) {
        println("[leftTimeInMillis]: hours: $leftHours, minutes: $leftMinutes, seconds: $leftSeconds")
        countDownTimer = createCountDown()
        chronometerCorset.text = activity?.getString(
            R.string.countdown_timer_hours,
            leftHours,
            leftMinutes,
            leftSeconds
        )
        chronometerCorsetLayout?.removeAllViews()
        chronometerCorsetLayout?.addView(chronometerCorset)
        chronometerCorsetLayout?.startAnimation(fadeIn)
        waitLoading = false
    }

    /**
     * Shows an overrun in red, at a smaller size and with hours and minutes only. The parts arrive
     * negative and are flipped, so −1 h and −30 min read as 1 and 30. A countdown is created from
     * the negative value but not started.
     */
    private fun setNegativeChronometer(
        leftHours: Int,
        leftMinutes: Int,
        leftSeconds: Int,
        fadeIn: Animation
    ) {
        val negativeColor = Color.parseColor("#CA3636")
        println("[leftTimeInMillis negative] leftHours: ${leftHours.unaryMinus()}, leftMinutes: ${leftMinutes.unaryMinus()}, leftSeconds: ${leftSeconds.unaryMinus()}")
        countDownTimer = createCountDown()
        chronometerCorset.setTextColor(negativeColor)
        chronometerCorset.textSize = 25/scale
        chronometerCorset.gravity = Gravity.CENTER
        chronometerCorset.text = activity?.getString(
            R.string.countdown_timer_hours_negative,
            leftHours.unaryMinus(),
            leftMinutes.unaryMinus()
        )
        chronometerCorsetLayout?.removeAllViews()
        chronometerCorsetLayout?.addView(chronometerCorset)
        chronometerCorsetLayout?.startAnimation(fadeIn)
        waitLoading = false
    }

    /**
     * Used when the server has no corset record. The full allowance goes into leftTimeInMillis,
     * the chart slot is emptied, and a countdown is created but not started. Example: 22
     * prescribed hours give 2 h, or 7,200,000 ms.
     */
    private fun emptyCorset() {
        activity?.runOnUiThread {
            if (isAdded) {
                val color = ContextCompat.getColor(requireContext(), R.color.black_and_white)
                // Time the corset may stay off: the rest of the day after the prescribed hours
                val hours = 24 - globalPrescription.dailyCorsetHours.toInt()

                leftTimeInMillis = hours * 3600 * 1000L

                pieCorsetLayout?.removeAllViews()

                chronometerCorset.textSize = 65F / scale
                chronometerCorset.setTextColor(color)
                chronometerCorset.setTypeface(null, Typeface.BOLD)
                chronometerCorset.text = activity?.getString(R.string.countdown_timer_hours, hours, 0, 0)
                val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)

                countDownTimer = createCountDown()
                chronometerCorsetLayout?.removeAllViews()
                chronometerCorsetLayout?.addView(chronometerCorset)
                chronometerCorsetLayout?.startAnimation(animation)
            }
        }
    }

    /**
     * Shows the not-prescribed state. The buttons and the free-time text become fully transparent,
     * the seven-day label shrinks to size 0, the chronometer slot shows the not-prescribed message
     * at a smaller size, and the chart slot is emptied.
     */
    private fun corsetFree(fadeIn: Animation) {
        storicCorset?.alpha = 0f
        thermoBrace?.alpha = 0f
        insertByHandCorset?.alpha = 0f
        takeOffPutCorset?.alpha = 0f
        freeTimeCorset?.alpha = 0f
        sevenDaysCorset?.textSize = 0f
        chronometerCorset.text = getString(R.string.corset_not_prescripted)
        chronometerCorsetLayout?.removeAllViews()
        chronometerCorsetLayout?.addView(chronometerCorset)
        chronometerCorset.textSize = 25F / scale
        chronometerCorsetLayout?.startAnimation(fadeIn)
        pieCorsetLayout?.removeAllViews()
    }

    /**
     * Creates, without starting, a PreciseCountdownTimer over leftTimeInMillis with an interval of
     * 1000, and sets the global corset flag that lets its ticks redraw. Each tick copies the time
     * left back into leftTimeInMillis, so a later timer continues from it. The pause and finish
     * callbacks clear isGoing, which the take-off/put-on button reads.
     */
    private fun createCountDown(): PreciseCountdownTimer {
        corset = true
        return object : PreciseCountdownTimer(leftTimeInMillis, 1000) {
            override fun onTick(timeLeft: Long) {
                isGoing = true
                println("leftTimeInMillis: $leftTimeInMillis")
                leftTimeInMillis = timeLeft
                println("OnTick: ${(timeLeft / 1000.0F)}")
                if (corset) {
                    if (isAdded) {
                        // Example: 3,725,000 ms left gives 1 h, 62 − 60 = 2 min and 3,725 − 120 −
                        // 3,600 = 5 s.
                        val hours = (timeLeft / 3600000).toInt()
                        val minutes = (timeLeft / 60000).toInt() - hours * 60
                        val secondsHours = (timeLeft / 1000).toInt() - minutes * 60 - hours * 3600

                        activity?.runOnUiThread {
                            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
                            // hours reaches 24 only when at least 86,400,000 ms remain, as with 0
                            // prescribed hours, and the page then switches to the not-prescribed
                            // state.
                            if (hours == 24) {
                                corsetFree(animation!!)
                            } else {
                                if (leftTimeInMillis > 0) {
                                    chronometerCorset.text = requireContext().getString(
                                        R.string.countdown_timer_hours, hours, minutes,
                                        secondsHours
                                    )
                                    chronometerCorsetLayout?.removeAllViews()
                                    chronometerCorsetLayout?.addView(chronometerCorset)
                                    chronometerCorsetLayout?.startAnimation(animation)
                                } else {
                                    // Free time exceeded: show the overrun in red
                                    chronometerCorset.setTextColor(Color.parseColor("#CA3636"))
                                    chronometerCorset.textSize = 25F / scale
                                    chronometerCorset.gravity = Gravity.CENTER
                                    chronometerCorset.text = getString(
                                        R.string.countdown_timer_hours_negative, -hours,
                                        -minutes
                                    )
                                    chronometerCorsetLayout?.removeAllViews()
                                    chronometerCorsetLayout?.addView(chronometerCorset)
                                    chronometerCorsetLayout?.startAnimation(animation)
                                }
                            }
                        }
                    }
                }
            }

            override fun onFinished() {
                isGoing = false
            }

            override fun onPaused() {
                isGoing = false
                println("onPaused")
            }

            override fun onResumed() {
                isGoing = true
                println("onResumed")
            }
        }
    }

    // Returns the field at the given index of a colon-separated string, or 0 if missing
    private fun toIntDebug(value: String, splitted: Int): Int {
        val string = value.split(":")
        return if (splitted < string.size) {
            // Example: "10:05" at index 2 gives 0, and a field reading "null" or empty gives 0.
            // Other non-numeric text still throws.
            if (string[splitted] != "null" && string[splitted] != "") {
                string[splitted].toInt()
            } else {
                0
            }
        } else {
            0
        }
    }

    /**
     * Builds the guide chain back to front. Each step's dismiss listener shows the step built
     * before it, so the display order is chronometer, take-off/put-on, insert by hand, history,
     * chart, and last the activity's rightButton. A missing view or string makes that step and
     * every step built after it null. The first step to show is then null too, and the guide does
     * not appear.
     */
    private fun tutorial() {
        val titleGuideView = activity?.getString(R.string.corset_info)
        val messageGuideView = activity?.getString(R.string.tutorial_info_corset)
        val guideViewStored = GuideView.Builder(requireContext())
            .setTitle(titleGuideView?.uppercase(Locale.getDefault()))
            .setContentText(messageGuideView)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(activity?.findViewById(R.id.rightButton))
            .build()!!

        guideViewStored.addView(createFloatingActionButton(guideViewStored))

        val titleGuideViewPie = activity?.getString(R.string.daily_chart)
        val messageGuideViewPie = activity?.getString(R.string.tutorial_chart_corset)
        val pieCorsetLayout = this.pieCorsetLayout
        val guideViewPie = if (pieCorsetLayout != null && titleGuideViewPie != null && messageGuideViewPie != null) {
            createGuideView(guideViewStored, titleGuideViewPie, messageGuideViewPie, pieCorsetLayout)
        } else {
            null
        }
        guideViewPie?.addView(createFloatingActionButton(guideViewPie))

        val titleGuideViewStoric = activity?.getString(R.string.storic_corset)
        val messageGuideViewStoric = activity?.getString(R.string.tutorial_storic_corset)
        val storicCorset = this.storicCorset
        val guideViewStoric = if (guideViewPie != null && storicCorset != null && titleGuideViewStoric != null &&
            messageGuideViewStoric != null
        ) {
            createGuideView(guideViewPie, titleGuideViewStoric, messageGuideViewStoric, storicCorset)
        } else {
            null
        }
        guideViewStoric?.addView(createFloatingActionButton(guideViewStoric))

        val titleGuideViewNuevo = activity?.getString(R.string.insert_by_hand)
        val messageGuideViewNuevo = activity?.getString(R.string.tutorial_manual_insert_corset)
        val insertByHandCorset = this.insertByHandCorset
        val guideViewNuevo = if (guideViewStoric != null && insertByHandCorset != null && titleGuideViewNuevo != null &&
            messageGuideViewNuevo != null
        ) {
            createGuideView(guideViewStoric, titleGuideViewNuevo, messageGuideViewNuevo, insertByHandCorset)
        } else {
            null
        }
        guideViewNuevo?.addView(createFloatingActionButton(guideViewNuevo))

        val titleGuideViewTemperatura = activity?.getString(R.string.take_off_put_on)
        val messageGuideViewTemperatura = activity?.getString(R.string.tutorial_take_off_corset)
        val takeOffPutCorset = this.takeOffPutCorset
        val guideViewTemperatura = if (guideViewNuevo != null && takeOffPutCorset != null && titleGuideViewTemperatura != null &&
            messageGuideViewTemperatura != null
        ) {
            createGuideView(guideViewNuevo, titleGuideViewTemperatura, messageGuideViewTemperatura, takeOffPutCorset)
        } else {
            null
        }
        guideViewTemperatura?.addView(createFloatingActionButton(guideViewTemperatura))

        val titleGuideViewTiempo = activity?.getString(R.string.free_time_corset)
        val messageGuideViewTiempo = activity?.getString(R.string.tutorial_chronometer_corset)
        val chronometerCorsetLayout = this.chronometerCorsetLayout
        val guideViewTiempo = if (guideViewTemperatura != null && messageGuideViewTiempo != null && titleGuideViewTiempo != null &&
            chronometerCorsetLayout != null
        ) {
            createGuideView(guideViewTemperatura, titleGuideViewTiempo, messageGuideViewTiempo, chronometerCorsetLayout)
        } else {
            null
        }
        guideViewTiempo?.addView(createFloatingActionButton(guideViewTiempo))

        // After one second the guide shows only when firstTimeCorset is true, and saveFirstTime
        // records that it has been shown. Otherwise this is where waitLoading is cleared.
        Handler().postDelayed({
            if (firstTimeCorset) {
                guideViewTiempo?.show()
                saveFirstTime()
            } else {
                waitLoading = false
            }
        }, 1000)
    }

    /**
     * Exit control added to each guide step: a column with a round icon button and a label, pushed
     * toward the bottom-right corner by margins equal to the screen size minus 200/scale. Tapping
     * the column or the button sets cancelTutorial, fades the step out and dismisses it after 290
     * ms.
     */
    private fun createFloatingActionButton(guideView: GuideView): LinearLayout {
        val ll = LinearLayout(requireContext())
        val linearParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Orientation 1 is LinearLayout.VERTICAL, so the label sits under the icon.
        ll.orientation = 1
        ll.gravity = Gravity.CENTER
        // Example: on a 2000 by 1080 screen with scale 1, the top and left margins are 1800 and
        // 880.
        linearParams.topMargin = (deviceHeight - (200f / scale)).toInt()
        linearParams.leftMargin = (deviceWidth - (200f / scale)).toInt()
        ll.layoutParams = linearParams

        val icSizeInt = resources.getDimension(R.dimen.icon_size).toInt()
        val fab = FloatingActionButton(requireContext())
        val drawable =
            if (deviceNight)
                ContextCompat.getDrawable(requireContext(), R.drawable.cancel_icon_black)
            else
                ContextCompat.getDrawable(requireContext(), R.drawable.cancel_icon_blue)
        // SRC_ATOP keeps the icon's shape and alpha but paints it blue_lanretia in both themes.
        drawable?.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.blue_lanretia),
            PorterDuff.Mode.SRC_ATOP
        )
        fab.setImageDrawable(drawable)
        fab.setPadding(0, 0, 0, 0)
        fab.backgroundTintList = AppCompatResources.getColorStateList(requireContext(), R.color.white)
        val params = ViewGroup.MarginLayoutParams(icSizeInt, icSizeInt)
        fab.layoutParams = params

        // creo la label
        val exitText = TextView(requireContext())
        exitText.setTextSize(17 / scale)
        exitText.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        exitText.setTextColor(Color.WHITE)
        exitText.text = activity?.getString(R.string.exit_tutorial)
        exitText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        val paramsText = ViewGroup.MarginLayoutParams(
            icSizeInt + (80f / scale).toInt(),
            (80f / scale).toInt() + icSizeInt
        )
        paramsText.topMargin = (20 / scale).toInt()
        exitText.layoutParams = paramsText

        ll.addView(fab)
        ll.addView(exitText)
        ll.setOnClickListener {
            // tolgo il tutorial
            cancelTutorial = true
            guideView.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out))
            Handler().postDelayed({
                guideView.dismiss()
                waitLoading = false  // ricevo la prima chiamata con il flag waitLoading a true, così da non consentire di aprire più istanze dei fragment durante il caricamento, ora rendo di nuovo possibile l'apertura di altri fragment
            }, 290)
        }

        fab.setOnClickListener {
            cancelTutorial = true
            guideView.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.fade_out
                )
            )
            Handler().postDelayed({
                guideView.dismiss()
                waitLoading =
                    false  // ricevo la prima chiamata con il flag waitLoading a true, così da non consentire di aprire più istanze dei fragment durante il caricamento, ora rendo di nuovo possibile l'apertura di altri fragment
            }, 290)
        }

        return ll
    }

    /**
     * Creates one guide step on targetView. On dismiss it shows the step passed in as guideView,
     * unless the user has quit the guide. The chart step's listener is also where waitLoading is
     * released when the guide runs to its end.
     */
    private fun createGuideView(guideView: GuideView, title: String, text: String, targetView: View): GuideView {
        return GuideView.Builder(requireContext())
            .setTitle(title.uppercase(Locale.getDefault()))
            .setContentText(text)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(targetView)
            .setGuideListener {
                if (!cancelTutorial) guideView.show()  // se l'utente ha chiuso il tutorial non mostro il prossimo elemento
                if (title == activity?.getString(R.string.daily_chart))
                    waitLoading = false  // ricevo la prima chiamata con il flag waitLoading a true, così da non consentire di aprire più istanze dei fragment durante il caricamento, ora rendo di nuovo possibile l'apertura di altri fragment
            }
            .build()
    }

    private fun createRecord(
        daySelected: String,
        hours: Int,
        loadingInsertCorset: LinearLayout,
        progressIndicator: CircularProgressIndicator
    ) {
        // verifico che ci sia il record corsetRecord_giorno/record, altrimenti lo creo
        if (!File(
                requireContext().getExternalFilesDir(null)?.absolutePath,
                "record/corsetRecord_$daySelected/record.txt"
            ).exists()
        )
            // The record folder is created when record.txt is missing, before the record is read
            // back.
            saveRecord(daySelected)  // creo il record
        val record = readFileRecord("corsetRecord_$daySelected/record")  // recupero il record esistente
        // day.txt written by saveRecord holds today's date, not daySelected, and this printout
        // shows that stored value.
        println("day del record: ${readFileRecord("corsetRecord_$daySelected/day")}")

        loadHours(record, daySelected, hours, loadingInsertCorset, progressIndicator)
    }

    // funzione che legge tutti i file e aggiorna i dati dei pezzi di codice
    private fun readData(put: Boolean) {
        // leggo le ore salvate
        secondHour = readFile("ora2")
        // Reads the saved hours and acts on the press. Outside the isGoingFromInternet state there
        // are four cases: take-off on a day saved today with a put-on time, take-off when the
        // files belong to another day, first put-on today, and a later put-on today. Take-off with
        // oggi equal to today and no first hour, or put-on with oggi on another day, matches none
        // of them and changes nothing.
        firstHour = readFile("ora1")
        // oggi.txt holds the date of the last saveData call. readFile returns "" when it is
        // missing, and "" never equals today.
        val oggi = readFile("oggi")
        val formatter = SimpleDateFormat("HH:mm:ss")

        if (!isGoingFromInternet) {

            if (!put && oggi == today && firstHour != "") {  // tolgo il corsetto ed è già stato messo oggi
                // calcolo la differenza tra firstHour e secondHour
                val now = formatter.format(Calendar.getInstance().time)
                val h2 = secondHour.split(":")[0].toInt()
                val min2 = secondHour.split(":")[1].toInt()
                val sec2 = secondHour.split(":")[2].toInt()
                val time2 = Time(h2, min2, sec2)
                val h1 = firstHour.split(":")[0].toInt()
                val min1 = firstHour.split(":")[1].toInt()
                val sec1 = firstHour.split(":")[2].toInt()
                val time1 = Time(h1, min1, sec1)

                // The free time used so far is firstHour minus secondHour. Example: 10:30:00 and
                // 10:00:00 give 00:30:00, and with 20 prescribed hours leftTimeInMillis becomes
                // 14,400,000 − 1,800,000 = 12,600,000.
                val difference = difference(time1, time2)

                println("[TOLGO]: firstHour != \"\"; oggi == today; difference: $difference")

                val timeMs = difference.hours * 3600 * 1000 + difference.minutes * 60 * 1000 + difference.seconds * 1000

                leftTimeInMillis = ((24 - globalPrescription.dailyCorsetHours.toInt()) * 3600 * 1000 - timeMs).toLong()

                ora1Tolgo = now
                // sottraggo la differenza all'ora corrente
                val formatter1 = SimpleDateFormat("HH:mm:ss")
                // Formatting the difference and parsing it back gives a Calendar, from which
                // hours, minutes and seconds are read again.
                val d = formatter1.parse(difference.toString())
                val cd = Calendar.getInstance()
                cd.time = d

                val h = formatter1.format(cd.time).split(":")[0].toInt()
                val min = formatter1.format(cd.time).split(":")[1].toInt()
                val sec = formatter1.format(cd.time).split(":")[2].toInt()

                // The new second hour is now minus the free time used, so that now minus ora_2
                // keeps measuring it. Example: a take-off at 14:00:00 after 30 minutes used sends
                // ora_1 14:00:00 and ora_2 13:30:00.
                val newCal = Calendar.getInstance()
                newCal.add(Calendar.HOUR_OF_DAY, -h)
                newCal.add(Calendar.MINUTE, -min)
                newCal.add(Calendar.SECOND, -sec)
                println("[TOLGO] Update : ora1=$now, ora2=${formatter1.format(newCal.time)}")

                updateRecord("toglie", now, formatter1.format(newCal.time), today)  // scrivo il dato toglie
                // Only the in-memory value is cleared; ora1.txt keeps its content for the next
                // put-on.
                firstHour = ""  // ora pari a zero la ora1

                countDownTimer = createCountDown()
                countDownTimer.start()
            } else if (!put && oggi != today) {  // se tolgo e lultima volta l'ho acceso un altro giorno
                val now = formatter.format(Calendar.getInstance().time)
                println("[TOLGO]: oggi != today; ora2 = $now, ora1 nulla")
                saveData("", now)

                // Example: 20 prescribed hours give 4 h, or 14,400,000 ms, counted down from the
                // moment just saved as ora2.
                leftTimeInMillis = ((24 - globalPrescription.dailyCorsetHours.toInt()) * 3600 * 1000).toLong()

                countDownTimer = createCountDown()
                countDownTimer.start()
            }
            // metto il corsetto oggi
            else if (put && oggi == today) {
                val cal = Calendar.getInstance()
                val now = formatter.format(cal.time)
                // prima volta
                if (firstHour == "") {
                    // On the first put-on today, ora1 becomes now and ora2 keeps the take-off
                    // time, so their difference is the time spent off.
                    saveData(now, secondHour)
                    println("[METTO]: per la prima volta, ora1: $now, ora2: $secondHour")
                    updateRecord("mette", now, secondHour, today)  // scrivo il dato mette

                } else {
                    println("[METTO]: per la n-esima volta, ora1: $firstHour, ora2: $secondHour")
                    // ogni altra volta salvo un'altra hour però sottraggo tra ora indossato e ora non indossato
                    ora2Metto = now
                    println("[METTO]: per la n-esima volta, ora1Tolgo: $ora1Tolgo, ora2Metto: $ora2Metto")

                    val vh2 = toIntDebug(secondHour, 0)
                    val vmin2 = toIntDebug(secondHour, 1)
                    val vsec2 = toIntDebug(secondHour, 2)
                    val vTimeMetto1 = Time(vh2, vmin2, vsec2)

                    val h2Metto = toIntDebug(firstHour, 0)  // firstHour è il tempo in cui l'ho indossato l'altra volta
                    val min2Metto = toIntDebug(firstHour, 1)
                    val sec2Metto = toIntDebug(firstHour, 2)
                    val timeMetto = Time(h2Metto, min2Metto, sec2Metto)

                    // toIntDebug turns an empty ora1Tolgo, which is its value in a freshly built
                    // fragment, into 00:00:00.
                    val h1Tolgo = toIntDebug(ora1Tolgo, 0)  // ora1Tolgo in questa volta
                    val min1Tolgo = toIntDebug(ora1Tolgo, 1)
                    val sec1Tolgo = toIntDebug(ora1Tolgo, 2)
                    val timeTolgo = Time(h1Tolgo, min1Tolgo, sec1Tolgo)

                    val h2Tolgo = toIntDebug(ora2Metto, 0)  // ora2Metto in questa volta
                    val min2Tolgo = toIntDebug(ora2Metto, 1)
                    val sec2Tolgo = toIntDebug(ora2Metto, 2)
                    val timeMetto2 = Time(h2Tolgo, min2Tolgo, sec2Tolgo)

                    val formatter1 = SimpleDateFormat("HH:mm:ss")
                    // Adds the earlier free time (firstHour minus secondHour) to the off period
                    // just ended (now minus ora1Tolgo) on a Calendar. Example: 00:30:00 earlier
                    // plus 00:20:00 now gives 00:50:00, so a put-on at 15:00:00 saves ora1
                    // 15:00:00 and ora2 14:10:00.
                    var difference = difference(timeMetto, vTimeMetto1)

                    println("[METTO]: difference0: $difference")
                    var d = formatter1.parse(difference.toString())
                    val cd = Calendar.getInstance()
                    cd.time = d
                    difference = difference(timeMetto2, timeTolgo)
                    println("[METTO]: difference1: $difference")
                    d = formatter1.parse(difference.toString())
                    val cd1 = Calendar.getInstance()
                    cd1.time = d

                    cd.add(Calendar.HOUR_OF_DAY, cd1.get(Calendar.HOUR_OF_DAY))
                    cd.add(Calendar.MINUTE, cd1.get(Calendar.MINUTE))
                    cd.add(Calendar.SECOND, cd1.get(Calendar.SECOND))

                    println("[METTO]: differenceTot: ${formatter1.format(cd.time)}")

                    val h = toIntDebug(formatter1.format(cd.time), 0)
                    val min = toIntDebug(formatter1.format(cd.time), 1)
                    val sec = toIntDebug(formatter1.format(cd.time), 2)

                    firstHour = now  // ora corrente impostata
                    cal.add(Calendar.HOUR_OF_DAY, -h)
                    cal.add(Calendar.MINUTE, -min)
                    cal.add(Calendar.SECOND, -sec)
                    val dateString = formatter1.format(cal.time)  // nuova ora2: ora corrente meno la differenza totale
                    secondHour = dateString
                    println("[METTO]: ora1 finale: $firstHour, ora2 finale: $secondHour")

                    saveData(firstHour, secondHour)
                    updateRecord("mette", firstHour, secondHour, today)  // scrivo il dato mette
                }
            }
        } else {
            // sono partito da internet dopo una diconnessione
            // devo metterlo ora, quindi firstHour adesso è ora corrente, e secondHour deve rimanere il millis coerente al fatto che è stato tolto nelle ore scorse
            isGoingFromInternet = false
            // Because the flag is cleared first, the next press goes back to the file-based
            // decision in setButtons. ora2 keeps the in-memory secondHour read at the top.
            val cal = Calendar.getInstance()
            val now = formatter.format(cal.time)
            saveData(now, secondHour)
            updateRecord("mette", now, secondHour, today)
        }
        println("firstHour: $firstHour, secondHour: $secondHour")
    }

    // funzione che legge i file
    private fun readFile(content: String): String {
        // Returns the file's whole text, or "" when the user folder or the file is missing.
        // Callers treat "" as no value.
        val docu = File(requireContext().getExternalFilesDir(null), "user")
        if (docu.exists()) {
            val file = File(docu, "$content.txt")
            if (file.exists()) {
                return file.readText()
            }
        }
        return ""
    }

    // funzione che legge il record
    private fun readFileRecord(content: String): String {
        // Unlike readFile, this has no existence check. readText throws FileNotFoundException for
        // a missing file, so callers check for the folder or create it first.
        val docu = File(requireContext().getExternalFilesDir(null), "record")
        val file = File(docu, "$content.txt")
        return file.readText()
    }

    // funzione che salva le ore ottenute nel file ora1.txt, ora2.txt, oggi.txt
    fun saveData(ora1: String, ora2: String) {
        // Overwrites all three files on each call and stamps oggi.txt with today, so readData can
        // tell whether the hours belong to the current day. Write errors are printed and skipped.
        val docu = File(requireContext().getExternalFilesDir(null), "user")
        docu.mkdirs()
        val ora1File = File(docu, "ora1.txt")
        val ora2File = File(docu, "ora2.txt")
        val oggiFile = File(docu, "oggi.txt")

        try {
            ora1File.writeText(ora1)
            ora2File.writeText(ora2)
            oggiFile.writeText(today)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // funzione che salva il record corsetRecord_day con i file record.txt e day.txt
    fun saveRecord(day: String) {
        // The identifier is a fixed prefix plus nowDay's milliseconds, which are fixed when the
        // fragment is built. It therefore equals the one updateRecord builds when corsetRecord is
        // empty. day.txt receives today, not the day argument.
        val record = "client_ev_cors" + nowDay.timeInMillis
        val docu = File(requireContext().getExternalFilesDir(null), "record/corsetRecord_$day")
        docu.mkdirs()
        val recordFile = File(docu, "record.txt")
        val dayFile = File(docu, "day.txt")
        try {
            recordFile.writeText(record)
            dayFile.writeText(today)
            dayRecord = today
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: java.lang.NumberFormatException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends one take-off or put-on event to update_record and holds waitUpdateRecord until an Ok
     * reply. On a non-Ok reply or a network failure, the matching updateRecordFailed function is
     * launched on IO with this fragment, and this method leaves the flag set.
     */
    private fun updateRecord(event: String, ora1: String, ora2: String, day: String) {
        waitUpdateRecord = true
        // The key is whole seconds since the epoch. floor of an already whole number only yields
        // its Double text, so 123 becomes "123.0".
        val now = System.currentTimeMillis() / 1000
        val floorTime = floor(now.toDouble()).toString()
        val token = floorTime + globalUser.privateToken
        val hashTime = HashTextTest.sha1(token)

        // Without a stored record a new identifier is built from the current day
        val record = if (corsetRecord == "") "client_ev_cors" + nowDay.timeInMillis else corsetRecord

        val url = generateUrlLanretia(
            "update_record",
            "appuser_id" to globalUser.appUserId,
            "valore" to globalPrescription.dailyCorsetHours,
            "ora_1" to ora1,
            "ora_2" to ora2,
            "giorno" to day,
            "record" to record,
            "cosa" to "corsetto_new",
            "evento" to event,
            "pubblico" to globalUser.publicToken,
            "chiave" to floorTime,
            "calcolato" to hashTime,
            "update" to "1"
        )
        val request = Request.Builder().url(url).build()

        //Executing the request
        println("passed with url: $url")
        val tlsSpecs = ConnectionSpec.COMPATIBLE_TLS

        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(tlsSpecs))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val json = body?.let { getJsonFromString(it) }

                val jsonResult = json.toString()
                if (!jsonResult.contains("\"code\":\"Ok\"")) {
                    println("Failed to update record for corset")
                    CoroutineScope(Dispatchers.IO).launch {
                        updateRecordFailedOnResponse(this@CorsetFragment)
                    }
                } else {
                    val jsonObj = JSONObject(json.toString())
                    println("Update corset record: $jsonObj")
                    waitUpdateRecord = false
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request to update corset record")
                CoroutineScope(Dispatchers.IO).launch {
                    updateRecordFailedOnFailure(this@CorsetFragment)
                }
            }
        })
    }

    /**
     * Fallback when the corset record cannot be loaded. The chronometer shows the full allowance,
     * and a countdown is created but not started. With 0 prescribed hours the allowance is 24 h,
     * and then the buttons are hidden and the error message replaces the time.
     */
    private fun errorLoadingCorset() {
        leftTimeInMillis = (24 - globalPrescription.dailyCorsetHours.toLong()) * 3600 * 1000

        activity?.runOnUiThread {
            val textColor = ContextCompat.getColor(requireContext(), R.color.black_and_white)

            // Rimuovi prima il grafico dal container
            pieCorsetLayout?.removeAllViews()

            // Aggiorna le proprietà del TextView prima di aggiungerlo
            chronometerCorset.setTextSize(65f / scale)
            chronometerCorset.setTextColor(textColor)
            chronometerCorset.setTypeface(null, android.graphics.Typeface.BOLD)

            countDownTimer = createCountDown()

            val textString = activity?.let {
                // Example: 5,430,000 ms gives 1 h, 90 − 60 = 30 min and 5,430 − 90·60 = 30 s.
                val hours = (leftTimeInMillis / (1000 * 60 * 60)).toInt()
                val minutes =
                    ((leftTimeInMillis / (1000 * 60 * 60)).toInt()).let {
                        if (it > 0) (leftTimeInMillis / (1000 * 60)) - (it * 60) else (leftTimeInMillis / (1000 * 60))
                    }
                val seconds = ((leftTimeInMillis / (1000 * 60)).toInt()).let {
                    if (it > 0) (leftTimeInMillis / (1000)) - (it * 60) else (leftTimeInMillis / (1000))
                }
                it.getString(R.string.countdown_timer_hours,hours ,minutes ,seconds)
            }

            chronometerCorset.text = textString

            chronometerCorsetLayout?.removeAllViews()
            chronometerCorsetLayout?.addView(chronometerCorset)

            // Avvia l'animazione di transizione
            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
            chronometerCorsetLayout?.startAnimation(animation)

            // Nascondi i bottoni
            if ((leftTimeInMillis / (1000 * 60 * 60)).toInt() == 24) {
                storicCorset?.setAlpha(0f)
                thermoBrace?.setAlpha(0f)
                insertByHandCorset?.setAlpha(0f)
                takeOffPutCorset?.setAlpha(0f)
                freeTimeCorset?.setAlpha(0f)
                sevenDaysCorset?.setTextSize(0f)
                chronometerCorset.setText(getString(R.string.error_loading_corset))

                // Svuota il container e riaggiungi il cronometro
                chronometerCorsetLayout?.removeAllViews()
                chronometerCorsetLayout?.addView(chronometerCorset)
                chronometerCorset.setTextSize(25f / scale)

                pieCorsetLayout?.removeAllViews()
            }
        }
    }

    /**
     * Writes "false" to user/firsTime/firsTimeCorset.txt once the guide has been shown;
     * readFirstTime then returns false.
     */
    private fun saveFirstTime() {
        val fileDir = requireContext().getExternalFilesDir(null)
        val lanretiaDir = File(fileDir, "user/firsTime")
        lanretiaDir.mkdirs()
        val lanretiaFile = File(lanretiaDir, "firsTimeCorset.txt")
        try {
            lanretiaFile.writeText("false")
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
     * Returns true when the flag file is missing or reads exactly "true". Any other content,
     * including the "false" that saveFirstTime writes, gives false.
     */
    private fun readFirstTime(): Boolean {
        val fileDir = activity?.getExternalFilesDir(null)
        val lanretiaDir = File(fileDir, "user/firsTime")
        return if (lanretiaDir.exists() && File(lanretiaDir, "firsTimeCorset.txt").exists()){
            val settings = File(lanretiaDir, "firsTimeCorset.txt")
            val inputStream: InputStream = settings.inputStream()
            inputStream.bufferedReader().use {
                val line = it.readText()
                val isiDateStr = line.toString()
                if (isiDateStr == "true") true else false
            }
        } else {
            //File doesn't exist scenario
            true
        }
    }
}
