/*
 * Shows the user's corset wear history as a ring of average compliance and one card per day, for a
 * seven-day window or a calendar month, and lets them log hours for a day. The arrow listeners
 * move the counters back and backMonth and call createPage, which walks controlDay from firstDate
 * to secondDate calling addView, while setDataToPieChart averages compliance on an IO coroutine
 * and attaches the chart on the main thread. A card tap leads through insertHours, createRecord
 * and loadHours to an update_record request. correctInsert and error clear globalCorsetHistory
 * and, after 1.5 s, corsetHistoryOpenHTTP refills it and restarts the activity.
 */
package com.lanretia.isikotlin.client.corset

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.anychart.APIlib
import com.anychart.AnyChart
import com.anychart.AnyChartView
import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.chart.common.dataentry.ValueDataEntry
import com.anychart.chart.common.listener.Event
import com.anychart.chart.common.listener.ListenersInterface
import com.anychart.charts.Pie
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.CorsetHistory
import com.lanretia.isikotlin.classes.globalCorsetHistory
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.ActivityCorsetRecordBinding
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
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

/**
 * Every day value and chart figure comes from globalCorsetHistory, which this activity reads,
 * clears and refills but never sorts; each lookup finds an entry by matching its day string in
 * yyyy-MM-dd form.
 */
class CorsetRecord : AppCompatActivity() {
    private lateinit var binding: ActivityCorsetRecordBinding
    private lateinit var recordCorsetDates: TextView
    private lateinit var corsetRecordDetails: TextView
    private lateinit var backButton : ImageButton
    private lateinit var backRecordCorset : ImageButton
    private lateinit var forwardRecordCorset : ImageButton
    private lateinit var parentDayCardCorset : LinearLayout
    lateinit var recordCorsetChart: LinearLayout
    /**
     * Days the view has stepped back, a multiple of 7: 0 and 7 are the two week views, 14 and
     * above are month views.
     */
    private var back = 0
    /**
     * Month offset for the month views. Going from 7 to 14 sets it to -1 (last month), from 14 to
     * 21 sets it to -2, and the forward arrow reverses each step.
     */
    private var backMonth = 0
    /**
     * firstDate and secondDate bound the shown window inclusively and feed the header text, and
     * controlDay is the day addView is drawing. All three persist between createPage calls, so the
     * week case moves secondDate relative to where the previous build left it.
     */
    private var firstDate = Calendar.getInstance()
    /**
     * Display format for cards and for the day comparisons in the loops; history entries and the
     * server use yyyy-MM-dd instead.
     */
    private val sdf = SimpleDateFormat("dd-MM-yyyy")
    private var secondDate = Calendar.getInstance()
    private var controlDay = Calendar.getInstance()
    private val nowDay = Calendar.getInstance()
    /**
     * Fixed when the activity is built, so day.txt gets this date even if the activity stays open
     * past midnight.
     */
    private val today = sdf.format(nowDay.time)
    private var dayRecord = ""
    /**
     * Set false when a history request starts and true on any failure or confirmation tap;
     * corsetHistoryOpenHTTP restarts the activity only while it is still false.
     */
    private var corsetHistoryError = true
    /**
     * Set true whenever the history is cleared, then recomputed as emptiness after a successful
     * fetch.
     */
    private var noCorsetHistoryBoolean = true
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Tells createPage which arrow led there; it starts true so the first week build shifts
     * secondDate one day back to yesterday.
     */
    private var clickedBack = true
    private lateinit var dialogBuilderError: AlertDialog.Builder
    private lateinit var dialogBuilderCorrect: AlertDialog.Builder
    private lateinit var  dialogError: AlertDialog
    private lateinit var  dialogCorrect: AlertDialog

    /**
     * Shared by the hours dialog and the loading dialog; whichever was created last is the one the
     * cancel button and a successful history reload dismiss.
     */
    lateinit var  dialog: AlertDialog




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCorsetRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        recordCorsetDates = binding.recordCorsetDates
        corsetRecordDetails = binding.corsetRecordDetails
        backButton = binding.backButton
        backRecordCorset = binding.backRecordCorset
        forwardRecordCorset = binding.forwardRecordCorset
        parentDayCardCorset = binding.parentDayCardCorset
        recordCorsetChart = binding.recordCorsetChart

        // Sizes are divided by the shared scale, so with a scale of 2 the 26 given here becomes
        // 13.
        recordCorsetDates.textSize = 26f / scale
        recordCorsetDates.typeface = Typeface.create("Roboto", Typeface.BOLD)
        corsetRecordDetails.textSize = 19f / scale
        corsetRecordDetails.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        backButton.setOnClickListener {
            finish()
        }


        // The header total uses the first history entry's appRecordValue; with no history the
        // {hours} placeholder becomes an empty string.
        val hoursConsumedString = if(globalCorsetHistory.isNotEmpty()) globalCorsetHistory[0].appRecordValue.toString() else ""
        val details = getString(R.string.corset_details)
        corsetRecordDetails.text = details.replace("{hours}", hoursConsumedString)


        // Each tap steps one week back, and from 14 onward each step also moves one month back.
        // Trace: 0 to 7 shows the previous week, 7 to 14 last month, 14 to 21 the month before.
        backRecordCorset.setOnClickListener {
            back += 7
            if(back > 13){
                backMonth -= 1
            }
            println("back : $back, backMonth: $backMonth")
            // Day cards are cleared here, not in createPage, so the first build from onCreate adds
            // to the layout's initial content.
            parentDayCardCorset.removeAllViews()
            clickedBack = true
            createPage()
        }

        forwardRecordCorset.setOnClickListener {
            // The forward arrow is only made invisible at back 0, so this guard is what makes a
            // tap there do nothing.
            if(back != 0) {
                back -= 7
                // The check runs after the subtraction, undoing what the back arrow did: going
                // from 21 to 14 or from 14 to 7 gives a month back, going from 7 to 0 none.
                if (back > 6) {
                    backMonth += 1
                }
                println("back : $back, backMonth: $backMonth")
                parentDayCardCorset.removeAllViews()
                clickedBack = false
                createPage()
            }
        }
        println("back 0 : $back")
        createPage()
    }

    /**
     * Rebuilds the chart and cards for the current back and backMonth. The pie is computed on an
     * IO coroutine while the cards are built synchronously below, so the spinner stays until the
     * coroutine replaces it.
     */
    private fun createPage(){

        // Invisible at the most recent week, since nothing lies forward of it.
        if(back == 0){
            forwardRecordCorset.alpha = 0f
        } else {
            forwardRecordCorset.alpha = 1f
        }

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        params.topMargin = 50
        params.bottomMargin = 50

        val loadingLayout = CircularProgressIndicator(this)
        loadingLayout.isIndeterminate = true
        loadingLayout.layoutParams = params
        recordCorsetChart.addView(loadingLayout)
        // The chart view is created on the main thread and passed to the coroutine, which attaches
        // it only inside its main-thread block.
        val anyChartView: AnyChartView = AnyChartView(this)
        CoroutineScope(Dispatchers.IO).launch {
            setDataToPieChart(anyChartView, back)
        }

        // back below 8 means 0 or 7, the two week views; any larger value is a month view.
        if(back < 8) {
            // shift the week window: one day back on first load, one week forward when going forward to the current week
            val value = if (back == 0) {
                if (clickedBack) {
                    -1
                } else {
                    7
                }
            } else {
                (back - back * 2)
            }
            // forward from the month view, the week is counted again from yesterday
            if (back == 7 && !clickedBack) { secondDate.time = nowDay.time; secondDate.add(Calendar.DATE, -1) }
            // First-load trace: secondDate starts at now, and adding -1 gives yesterday; firstDate
            // and controlDay become six days before that, a seven-day window ending yesterday.
            secondDate.add(Calendar.DATE, value)
            firstDate.time = secondDate.time
            firstDate.add(Calendar.DATE, -6)
            controlDay.time = secondDate.time
            controlDay.add(Calendar.DATE, -6)
            println("firstDate: ${firstDate.time}, controlDay: ${controlDay.time}, secondDate: ${secondDate.time}")
            // Days are compared as formatted strings, so the time of day held by the calendars
            // does not matter; the loop draws six cards and the call after it draws secondDate,
            // giving seven.
            while (sdf.format(controlDay.time) != sdf.format(secondDate.time)) {
                addView()
                controlDay.add(Calendar.DATE, +1)
            }
            addView()


        }else{
            println("firstDate month0: ${firstDate.time}")
            // The month shown is the pie's: this month shifted by backMonth (-1 is last month).
            firstDate.time = nowDay.time
            firstDate.add(Calendar.MONTH, backMonth)
            println("firstDate month1: ${firstDate.time}")
            // Day 1 is set after the month shift; secondDate then becomes the first of the
            // following month minus one day, the last day of the target month.
            firstDate[Calendar.DAY_OF_MONTH] = 1
            println("firstDate month2: ${firstDate.time}")
            secondDate.time = firstDate.time
            secondDate.add(Calendar.MONTH, 1)
            secondDate.add(Calendar.DATE, -1)
            println("firstDate: ${firstDate.time}, secondDate: ${secondDate.time}")

            // The cards start on the first of that month and run up to secondDate inclusive.
            controlDay.time = firstDate.time
            while (sdf.format(controlDay.time) != sdf.format(secondDate.time)) {
                addView()
                controlDay.add(Calendar.DATE, +1)
            }
            // The last day is drawn after the loop because the loop stops on reaching it; a 30-day
            // month gives 29 cards from the loop plus this one.
            addView()
        }

    }

    /**
     * Appends one card for controlDay and rewrites the header from firstDate and secondDate on
     * every call, so callers must set all three first. The hours and compliance text come from the
     * first history entry whose day equals controlDay.
     */
    private fun addView() {
        val formatter = SimpleDateFormat("d/MM")
        val date= formatter.format(firstDate.time) + " - " + formatter.format(secondDate.time)
        recordCorsetDates.text = date
        val controlDayString = sdf.format(controlDay.time)
        // Formatted now for the click handler, because controlDay keeps moving after this card is
        // built.
        val controlDayDb = SimpleDateFormat("yyyy-MM-dd").format(controlDay.time)
        val layoutParamsTxt = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        layoutParamsTxt.setMargins(15, 15, 15, 15)
        val card = MaterialCardView(this) //create cardview
        card.layoutParams = layoutParamsTxt
        card.elevation = 16f //card elevation
        card.radius = 12f  //border
        card.strokeWidth = 2    //stroke width
        card.setContentPadding(20, 20, 20, 20) //padding inside the card
        card.setStrokeColor(Color.parseColor("#7C7C7C")) //stroke color
        card.background = ContextCompat.getDrawable(this, R.drawable.cardview_fisio_record)
        card.setOnClickListener{
            insertHours(controlDayDb)
        }

        val insideDay = LinearLayout(this)
        val layoutParamsTot = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        insideDay.orientation = LinearLayout.HORIZONTAL;
        insideDay.layoutParams = layoutParamsTot

        val textParamsDate = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textParamsDate.gravity = Gravity.START
        val color = ContextCompat.getColor(this, R.color.blue_lanretia_fixed)
        val textView = TextView(this)
        textView.setTextColor(color)
        textView.textSize = 20f / scale
        textView.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        textView.text = controlDayString
        textView.layoutParams = textParamsDate


        // A zero-width spacer with weight 1 takes the free width, pushing the hours text to the
        // right edge.
        val layoutParamsEmpty = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        )

        val empty = View(this)
        empty.layoutParams = layoutParamsEmpty


        val textParamsHours = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textParamsHours.gravity = Gravity.END
        val textViewHours = TextView(this)
        textViewHours.setTextColor(color)
        textViewHours.textSize = 20f / scale
        textViewHours.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        val formatterCorset = SimpleDateFormat("yyyy-MM-dd")
        var i = 0
        // Linear search: controlStop ends true when the list is empty or no entry matches, and in
        // that case i is never used as an index.
        var controlStop = globalCorsetHistory.isEmpty()
        while(!controlStop && formatterCorset.format(controlDay.time) != globalCorsetHistory[i].day){
            i++
            controlStop = i == globalCorsetHistory.size

        }

        // Hours are compliance times that entry's appRecordValue, truncated: compliance 0.75 with
        // a value of 20 gives 15 hours, shown next to compliance 75. Days without an entry show 0
        // and 0.
        val hoursConsumed =
            if(!controlStop && globalCorsetHistory.isNotEmpty() && i < globalCorsetHistory.size)(globalCorsetHistory[i].compliance * globalCorsetHistory[i].appRecordValue).toInt() else 0
        val compliance = if(!controlStop) (globalCorsetHistory[i].compliance * 100.0).toInt().toString() else "0"
        val recordCorset = getString(R.string.compliance_record)
        textViewHours.text = recordCorset.replace("{hours}", hoursConsumed.toString()).replace("{compliance}", compliance)
        textViewHours.layoutParams = textParamsHours

        card.addView((insideDay))
        insideDay.addView(textView)
        insideDay.addView(empty)
        insideDay.addView(textViewHours)


        parentDayCardCorset.addView(card)


    }

    /**
     * Averages compliance over the same days the cards show and draws it as a ring with a 65%
     * hole. It runs on Dispatchers.IO, and all view changes happen in the withContext(Main) block
     * at the end.
     */
    private suspend fun setDataToPieChart(pieChart: AnyChartView, back:Int) {
        APIlib.getInstance().setActiveAnyChartView(pieChart)
        val size = (deviceWidth * 0.6).toInt()
        val layoutParams =
            LinearLayout.LayoutParams(size, size)
        val pie: Pie = AnyChart.pie()
        val color = ContextCompat.getColor(this, R.color.background)
        // toHexString gives AARRGGBB, and dropping the first two characters leaves RRGGBB for an
        // opaque color, for example ff112233 becomes 112233.
        val hexColor = Integer.toHexString(color).substring(2)
        pie.background("#$hexColor")
        val dataEntryList: MutableList<DataEntry> = ArrayList()
        var i = 0
        var totCompliance = 0F
            val formatterCorset = SimpleDateFormat("yyyy-MM-dd")
            val calendar = Calendar.getInstance()
            // In the week case the days are back+1 to back+7 days before now: back 0 covers 1 to 7
            // days ago, the same week ending yesterday that the cards show, and back 7 covers 8 to
            // 14 days ago.
            i = back + 1
            println("prima i: $i")
            if(back < 8){
                while (i < back + 8) {
                    // The calendar moves back by i and then forward by i again below, so each pass
                    // starts from now.
                    calendar.add(Calendar.DATE, -i)
                    val dayFormatted = formatterCorset.format(calendar.time)
                    println("dayFormatted corset: $dayFormatted, con i: $i")
                    // Only the first entry for a day is counted; days without an entry add nothing
                    // but still count in the divisor.
                    for ((_, g) in globalCorsetHistory.withIndex()) {
                        if (dayFormatted == g.day) {
                            totCompliance += (g.compliance.toFloat() * 100)
                            println("totCompliance: $totCompliance")

                            break
                        }
                    }
                    calendar.add(Calendar.DATE, i)
                    i++
                }
            }else{

                // Same month as createPage: day 1 of this month shifted by backMonth, with
                // secondDayPie its last day, and the loop includes both ends.
                val firstDayPie = Calendar.getInstance()
                firstDayPie[Calendar.DAY_OF_MONTH] = 1
                firstDayPie.add(Calendar.MONTH, backMonth)
                println("firstDay pie month: "+firstDayPie.time)
                val secondDayPie = Calendar.getInstance()
                secondDayPie.time = firstDayPie.time
                secondDayPie.add(Calendar.MONTH, 1)
                secondDayPie.add(Calendar.DATE, -1)

                println("secondDay pie month: "+secondDayPie.time)
                while (!firstDayPie.after(secondDayPie)) {
                    val dayFormatted = formatterCorset.format(firstDayPie.time)
                    for ((e, g) in globalCorsetHistory.withIndex()) {
                        if (dayFormatted == g.day) {
                            println("globalCorsetHistory[$e].day: "+g.day)
                            totCompliance += (g.compliance.toFloat() * 100)
                            println("totCompliance record: $totCompliance")
                            break
                        }
                    }
                    firstDayPie.add(Calendar.DATE, +1)
                }
            }
        // The month divisor is the number of days in firstDate's month, and the week divisor is 7.
        // Example: a week of sums totalling 350 gives an average of 50.
        val endMonth = firstDate.getActualMaximum(Calendar.DATE)
        totCompliance /= if(back < 8) 7f else endMonth.toFloat()

        // The ring pairs the average with its remainder to 100; when the remainder is zero or
        // negative, a single full segment named z replaces both, so no negative value reaches the
        // chart.
        dataEntryList.add(ValueDataEntry("x", totCompliance))


            val y = 100 - totCompliance
            dataEntryList.add(ValueDataEntry("y", y))
            if(y <= 0){
                dataEntryList.clear()
                dataEntryList.add(ValueDataEntry("z", 100))
            }
        pie.title(false);
        pie.labels(false)
        pie.legend(false)


        val setViewTrial = arrayOf("", "")

        pie.setOnClickListener(object : ListenersInterface.OnClickListener(setViewTrial) {
            override fun onClick(event: Event) {
            }
        })
        pie.data(dataEntryList)
        pie.innerRadius("65%")




        // Rounded to the nearest integer for the label, so 72.5 shows as 73%.
        val info = totCompliance.roundToInt().toString()
        withContext(Dispatchers.Main) {
            // replace the loading indicator with the chart and the percentage overlay
            recordCorsetChart.removeAllViews()
            pieChart.layoutParams = layoutParams
            pieChart.setChart(pie)
            recordCorsetChart.addView(pieChart)
            recordCorsetChart.addView(this@CorsetRecord.overlapTrial("$info%"))
        }
    }

    /**
     * Builds a square the same size as the chart, with a transparent fill and a stroke in the
     * background color 4% of deviceWidth wide, and centers the text between two weighted spacers.
     * It also sets the shared waitLoading flag to false.
     */
    fun overlapTrial(text: String): LinearLayout {
        val layoutOverlap = LinearLayout(this)
        layoutOverlap.orientation = LinearLayout.HORIZONTAL
        val size = (deviceWidth * 0.6).toInt()
        val layoutParams = LinearLayout.LayoutParams(size, size)
        layoutParams.gravity = Gravity.CENTER
        layoutOverlap.layoutParams = layoutParams
        layoutOverlap.setBackgroundColor(Color.TRANSPARENT)
        val primaryColor = ContextCompat.getColor(this, R.color.background)
        val gradientDrawable = GradientDrawable()

        gradientDrawable.setColor(Color.TRANSPARENT)
        gradientDrawable.setStroke((deviceWidth * 0.04).toInt(), primaryColor)
        layoutOverlap.background = gradientDrawable

        val layoutParamsText = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.15f)
        // Both spacers share one params object with weight 1 against the text's 0.15, so they
        // split the free width evenly.
        val paramsEmpty = LinearLayout.LayoutParams(0, 1, 1f)
        val emptyView = View(this)
        emptyView.layoutParams = paramsEmpty
        val emptyView2 = View(this)
        emptyView2.layoutParams = paramsEmpty
        val textView = TextView(this)
        textView.setTextColor(ContextCompat.getColor(this, R.color.black_and_white))
        textView.typeface = Typeface.create("Roboto", Typeface.BOLD)
        textView.textSize = 23f / scale
        textView.text = text
        layoutParamsText.gravity = Gravity.CENTER
        textView.layoutParams = layoutParamsText
        textView.background = ContextCompat.getDrawable(this, R.color.background)
        layoutOverlap.addView(emptyView)
        layoutOverlap.addView(textView)
        layoutOverlap.addView(emptyView2)
        waitLoading = false
        return layoutOverlap
    }

    /**
     * Opens the dialog for logging worn hours on daySelected, given as yyyy-MM-dd. The picker's
     * maximum is 24, so a full day can be entered, and the recordHours button reads the picked
     * value and starts the save.
     */
    private fun insertHours(daySelected: String) {
        dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogInsertHours: View = inflater.inflate(R.layout.pop_up_insert_hours_corset, null)
        val hoursPicker = dialogInsertHours.findViewById<NumberPicker>(R.id.hoursPicker)
        val recordHours = dialogInsertHours.findViewById<TextView>(R.id.recordHours)
        val cancelInsertHours = dialogInsertHours.findViewById<TextView>(R.id.cancelInsertCorset)
        val loadingInsertCorset = dialogInsertHours.findViewById<LinearLayout>(R.id.loadingInsertCorset)

        // CREARE LOADING

        hoursPicker!!.maxValue = 24
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER

        // One spinner is created per dialog and reused across taps, which is what lets its parent
        // being non-null mark a request in progress.
        val loadingLayout = CircularProgressIndicator(this)
        loadingLayout.isIndeterminate = true
        loadingLayout.layoutParams = params

        recordHours.setOnClickListener {
            // The spinner is added on a tap and both request callbacks remove it; a tap while it
            // shows is a request already on its way.
            if (loadingLayout.parent != null) return@setOnClickListener
            loadingInsertCorset.addView(loadingLayout)
            val hours = hoursPicker.value
            createRecord(daySelected,hours, loadingInsertCorset, loadingLayout)
        }
        cancelInsertHours.setOnClickListener {
            dialog.cancel()
        }

        dialogBuilder.setView(dialogInsertHours)
        dialog = dialogBuilder.create()
        dialog.show()



    }

    /**
     * Makes sure the day has a local record id, then reads it back and sends it along with the
     * hours.
     */
    private fun createRecord(daySelected: String, hours: Int, loadingInsertCorset: LinearLayout, progressIndicator: CircularProgressIndicator) {
        val dir: File? = getExternalFilesDir(null)
        val filePath = File(dir?.absolutePath, "record/corsetRecord_$daySelected/record.txt")

        // If the day's record id is absent, saveRecord writes record.txt and day.txt for this day
        // before they are read back below.
        val exists = filePath.exists()


        if(!exists) {
            saveRecord(daySelected)
        }

        // readFileRecord opens the file with FileInputStream, which throws FileNotFoundException
        // if record.txt was not written.
        val record = readFileRecord("corsetRecord_$daySelected/record")
        println("day del record: ${readFileRecord("corsetRecord_$daySelected/day")}")

        loadHours(record, daySelected, hours, loadingInsertCorset, progressIndicator)
    }

    /**
     * Sends the hours for daySelected to update_record and hands the response to
     * CorsetRecordLoadHoursCallback, together with the dialog's loading views and the hours.
     */
    private fun loadHours(record: String, daySelected: String, hours: Int, loadingInsertCorset: LinearLayout, progressIndicator: CircularProgressIndicator) {
        // Seconds since the epoch as a Double string; at this size Double.toString uses scientific
        // notation with an E9 exponent, and the same string is sent as chiave and hashed.
        val now = Math.floor(System.currentTimeMillis() / 1000.0).toString()
        // calcolato is the sha1 of that key joined with the private token.
        val cript = now+globalUser.privateToken
        val hashCode = HashTextTest.sha1(cript)

        var index = 0
        // update is 0 when the day has no history entry and 1 when it already has one.
        while (index < globalCorsetHistory.size && daySelected != globalCorsetHistory[index].day) {
            index++
        }
        val update: String = if (index == globalCorsetHistory.size) "0" else "1"


        // ora_2 carries the hours without padding, so 8 becomes 8:00:00; valore reads the first
        // history entry, so the list must not be empty here.
        val url = generateUrlLanretia(
                "update_record",
                "appuser_id" to globalUser.appUserId,
                "valore" to globalCorsetHistory[0].appRecordValue.toString(),
                "ora_1" to "23:59:59",
                "ora_2" to "$hours:00:00",
                "giorno" to daySelected,
                "record" to record,
                "cosa" to "corsetto_new",
                "evento" to "mette",
                "pubblico" to globalUser.publicToken,
                "chiave" to now,
                "calcolato" to hashCode, //sha1
                "update" to update
            )

        val request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")
        // A new client is built for each request, limited to the COMPATIBLE_TLS connection spec.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        // enqueue returns at once, and OkHttp calls the callback on a background thread, so any UI
        // work there must be moved to the main thread.
        client.newCall(request).enqueue(CorsetRecordLoadHoursCallback(loadingInsertCorset, progressIndicator, this, hours))
    }

    /**
     * Confirms the saved hours. Its button clears the history, resets to the current week, shows
     * the loading dialog and after 1500 ms reloads the history, which restarts this activity on
     * success.
     */
    fun correctInsert(hours: Int){
        dialogBuilderCorrect = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogInsertHours: View = inflater.inflate(R.layout.pop_up_correct_load_hours, null)
        val correctInsertTitle = dialogInsertHours.findViewById<TextView>(R.id.correctInsertTitle)
        val insertThanks = dialogInsertHours.findViewById<Button>(R.id.insertThanks)

        correctInsertTitle.text = getString(R.string.correct_load_hours).replace("{hours}", hours.toString())
        insertThanks.setOnClickListener {
            // Set true here, then reset to false when the reload actually starts.
            corsetHistoryError = true
            noCorsetHistoryBoolean = true
            globalCorsetHistory.clear()
            dialogCorrect.cancel()
            back = 0
            loading()
            Handler(Looper.getMainLooper()).postDelayed({
                corsetHistoryOpenHTTP()
            }, 1500)
        }



        dialogBuilderCorrect.setView(dialogInsertHours)
        dialogCorrect = dialogBuilderCorrect.create()
        dialogCorrect.show()
        val window: Window? = dialogCorrect.window
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Runs the same reload as correctInsert's button but leaves back unchanged. It is also what
     * every failed reload shows, so each OK tap starts another reload.
     */
    fun error(){
        dialogBuilderError = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogInsertHours: View = inflater.inflate(R.layout.pop_up_error, null)
        val errorOk = dialogInsertHours.findViewById<Button>(R.id.errorOk)

        errorOk.setOnClickListener {
            corsetHistoryError = true
            noCorsetHistoryBoolean = true
            globalCorsetHistory.clear()
            dialogError.cancel()
            loading()
            Handler(Looper.getMainLooper()).postDelayed({
                corsetHistoryOpenHTTP()
            }, 1500)
        }

        dialogBuilderError.setView(dialogInsertHours)
        dialogError = dialogBuilderError.create()
        dialogError.show()
        val window: Window? = dialogError.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Creates record/corsetRecord_<day>/ under the app's external files dir, writing a record id
     * built from client_ev_cors and nowDay's milliseconds, plus today's date in dd-MM-yyyy.
     * Exceptions are printed and not rethrown.
     */
    private fun saveRecord(day: String){
        val record = "client_ev_cors"+nowDay.timeInMillis
        val dir: File? = getExternalFilesDir(null)
        val nameDirectory = "corsetRecord_$day"
        val nameFileRecord = "record.txt"
        val nameFileDay = "day.txt"
        val dirCorset = File(dir , "record/$nameDirectory")
        dirCorset.mkdirs()
        val file = File(dirCorset, nameFileRecord)
        val fileDay = File(dirCorset, nameFileDay)
        try {
            file.writeText(record)
            fileDay.writeText(today)
            dayRecord = today
        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * content is a path under record without the .txt suffix, such as corsetRecord_<day>/record;
     * the whole file is read as text, and use closes the stream.
     */
    private fun readFileRecord(content:String): String {
        val dir: File? = getExternalFilesDir(null)
        val myExternalFile = File(dir,"record")
        val fileIn: InputStream = FileInputStream(File(myExternalFile, "$content.txt"))
        return fileIn.bufferedReader().use {
            it.readText()
        }
    }

    /**
     * Converts a JSONObject to a Map recursively: nested objects become maps and JSONObject.NULL
     * becomes null. An array is first turned into an object keyed by index, converted, and its
     * values returned as a list.
     */
    private fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateBy({ it }, {
        when (val value = this.get(it)) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { index -> Pair(index.toString(), value.get(index)) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    })

    /**
     * Reloads the full history from corsetto_new_leggi_storia into globalCorsetHistory, signed the
     * same way as loadHours. Success restarts the activity, and any failure calls error().
     */
    private fun corsetHistoryOpenHTTP(){
        corsetHistoryError = false
        val now = Math.floor(System.currentTimeMillis() / 1000.0).toString()
        val cript = now+globalUser.privateToken
        val hashCode = HashTextTest.sha1(cript)

        val url =
            generateUrlLanretia(
                    "corsetto_new_leggi_storia",
                    "appuser_id" to globalUser.appUserId,
                    "pubblico" to globalUser.publicToken,
                    "chiave" to now,
                    "calcolato" to hashCode,
                )
        val request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        client.newCall(request).enqueue(object : Callback {
            //Get response
            override fun onResponse(call: Call, response: Response) {
                // The body is read once, and the text from getJsonFromString is checked for the
                // literal code Ok pair.
                val body = response.body?.string()
                val jsonBody = body?.let { getJsonFromString(it) }
                var data: String
                if(jsonBody.toString().contains("\"code\":\"Ok\"")) {

                    try {
                        // Removing the code pair with its trailing comma leaves an object whose
                        // keys are read as "0" up to length-1; a missing index makes get throw,
                        // and the catch shows the error dialog.
                        val cleanString = jsonBody!!.replace("\"code\":\"Ok\",","")
                        val jsonObj = JSONObject(cleanString)
                        val mapTypeReference = object : TypeReference<Map<String, Any>>() {}
                        val objectMapper = ObjectMapper()
                        // Each item is parsed again with Jackson, which here accepts unquoted
                        // field names.
                        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                        for (j in 0 until jsonObj.length()) {
                            data = jsonObj.get(j.toString()).toString()
                            val dataMap = objectMapper.readValue(data, mapTypeReference)
                            // An app_record_value or compliance whose string form is null becomes
                            // 0 or 0.0; any other non-numeric text throws and lands in the catch.
                            globalCorsetHistory.add(
                                CorsetHistory(
                                    dataMap["giorno"].toString(),
                                    if(dataMap["app_record_value"].toString() == "null") 0 else dataMap["app_record_value"].toString().toInt(),
                                    if(dataMap["compliance"].toString() == "null") 0.0 else dataMap["compliance"].toString().toDouble()
                                )
                            )
                        }



                        noCorsetHistoryBoolean = globalCorsetHistory.size == 0

                        // On success it dismisses the loading dialog, then finishes and starts
                        // this activity again so it opens on the refreshed data.
                        if (!corsetHistoryError) {
                            runOnUiThread {
                                val intent = Intent(this@CorsetRecord, CorsetRecord::class.java)
                                dialog.cancel()
                                finish()
                                startActivity(intent)
                            }
                        }

                    }catch (e: Exception) {
                        // Parse failures are handled like a failed request: the flags are set and
                        // the error dialog is shown on the main thread.
                        waitLoading = false
                        corsetHistoryError = true
                        println("Failed to catch corset history")
                        runOnUiThread {
                            error()
                        }
                    }
                } else {
                    println("Failed to get corset history")
                    corsetHistoryError = true
                    waitLoading = false
                    runOnUiThread {
                        error()
                    }
                }
            }
            //Fail
            override fun onFailure(call: Call, e: IOException) {
                waitLoading = false
                corsetHistoryError = true
                println("Failed to execute request")
                runOnUiThread {
                    error()
                }

            }
        })
    }

    /**
     * Creates a loading dialog that cannot be dismissed, on the main thread, and stores it in
     * dialog, where a successful reload cancels it.
     */
    private fun loading(){
        runOnUiThread {
            dialogBuilder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogLoading: View = inflater.inflate(R.layout.pop_up_loading, null)


            dialogBuilder.setView(dialogLoading)
            dialog = dialogBuilder.create()
            dialog.setCancelable(false)
            dialog.show()
            val window: Window? = dialog.window
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

}
