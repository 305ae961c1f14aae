package com.lanretia.isikotlin.client.corset

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalCorset
import com.lanretia.isikotlin.classes.globalCorsetHistory
import com.lanretia.isikotlin.databinding.FragmentCorsetBinding
import com.lanretia.isikotlin.onTouchListener
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("SimpleDateFormat", "ClickableViewAccessibility")
class CorsetFragment : Fragment() {

    private lateinit var countDownTimer: PreciseCountdownTimer
    private lateinit var dialogBuilderCorrect: AlertDialog.Builder
    private lateinit var dialogCorrect: AlertDialog
    lateinit var dialog: AlertDialog
    private lateinit var dialogBuilder: AlertDialog.Builder
    private var viewCorset: View? = null

    private var storicCorset: AppCompatButton? = null
    private var takeOffPutCorset: AppCompatButton? = null
    private var thermoBrace: AppCompatButton? = null
    private var insertByHandCorset: AppCompatButton? = null

    private var chronometerCorsetLayout: LinearLayout? = null
    var pieCorsetLayout: LinearLayout? = null
    private var sevenDaysCorset: TextView? = null
    private var freeTimeCorset: TextView? = null
    private var leftTimeInMillis: Long = 0
    private lateinit var chronometerCorset: TextView
    private lateinit var dialogBuilderError: AlertDialog.Builder
    private lateinit var dialogError: AlertDialog
    private var corsetHistoryError = true
    private var noCorsetHistoryBoolean = true
    private var isGoing = false
    private var isGoingFromInternet = false
    var waitUpdateRecord = false
    private var firstTimeCorset = false
    private var cancelTutorial = false
    private lateinit var dialogBuilderCalendar: AlertDialog.Builder
    private lateinit var dialogCalendar: AlertDialog

    private var daySelected : String = ""
    /**
     * today is formatted once, when the fragment is created. An instance that stays alive past
     * midnight keeps the previous date.
     */
    private val nowDay = Calendar.getInstance() // creo un object di tipo Calendar e li inserisco il getInstance() e cost è un istanza di Calendar che rappresenta la data e ora attuali del sistema
    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    private val today : String = sdf.format(nowDay.time)
    private var secondHour = ""
    private var firstHour = ""
    private var ora1Tolgo = ""
    private var ora2Metto = ""
    private var corsetRecord = ""
    private var dayRecord = ""
    private var secondHourFromInternet = ""

    private var _binding: FragmentCorsetBinding? = null
    private val binding get() = _binding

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

        // While waitLoading is true, every button handler below does nothing.
        waitLoading = true
        readFirstTime()
        firstTimeCorset = false
        settingLayoutParams()
        val folderRecord = File(activity?.getExternalFilesDir(null)?.absolutePath, "record/corsetRecord_$today/day.txt")
        // day.txt holds the date its record belongs to. The saved record is reused only if that
        // date is today. Otherwise, or when no file exists yet, a new record is started for today.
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

        // A progress indicator fills each chart area until the prescription data arrives.
        pieCorsetLayout?.addView(createProgressIndicator())
        chronometerCorsetLayout?.addView(createProgressIndicator())

        prescriptionOpenHTTP()

        return viewCorset
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun setButtons() {
        storicCorset?.setOnTouchListener { v, event ->
            onTouchListener(event!!, storicCorset!!.alpha, storicCorset!!) {
                if (!waitLoading) {
                    val intent = Intent(requireContext(), CorsetRecord::class.java)
                    // The history page opens only when there is at least one history entry.
                    // Otherwise the press is ignored.
                    if (globalCorsetHistory.isNotEmpty()) {
                        startActivity(intent)
                    }
                }
            }
            // Returning true consumes the touch, so no other click handling runs for this button.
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

        var now: Calendar
        // This is a 24-hour clock, so the saved times sort and compare as plain text within one
        // day.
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
                    // When the state comes from the server, the press always takes the "put on"
                    // path. Otherwise taking the corset off needs no countdown running, no record
                    // update pending and some time still left.
                    if (!isGoingFromInternet) {
                        if (!isGoing && !waitUpdateRecord && leftTimeInMillis > 0) { //-->TOLGO
                            takeOffPutCorset?.text = activity?.getString(R.string.put_corset)
                            // If ora1.txt is missing, this is the first removal of the day. The
                            // time is saved, a fresh countdown starts and the record gets a
                            // "toglie" entry.
                            if (!fileOra1.exists()) { //-->TOLGO
                                saveData("", nowTime)
                                println("[TOLGO]: il file non esiste")
                                countDownTimer = createCountDown()
                                countDownTimer.start()
                                updateRecord("toglie", nowTime, nowTime, today)
                            } else { //-->TOLGO
                                println("[TOLGO]: il file esiste, path: ${fileOra1.path}")
                                readData(false)
                            }
                        } else { //--> METTO
                            if (!waitUpdateRecord) {
                                if (fileOra2.exists()) { //--> METTO
                                    readData(true)
                                    takeOffPutCorset?.text = activity?.getString(R.string.take_off_corset)
                                    countDownTimer.pause()
                                } else { //--> METTO
                                    // The stored second hour is copied only when the global corset
                                    // data is for today and actually has one. A missing hour is
                                    // the text "null", not a null value.
                                    if (globalCorset.day == today && globalCorset.secondHour != "null") {
                                        saveData("", secondHour)
                                    }
                                    readData(true)
                                    takeOffPutCorset?.text = activity?.getString(R.string.take_off_corset)
                                    // Only the take-off branch assigns countDownTimer, so on this
                                    // path it may still be unassigned. Without the guard, pause()
                                    // would throw.
                                    if (::countDownTimer.isInitialized) {
                                        countDownTimer.pause()
                                    }
                                }
                            }
                        }
                    } else {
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
                    dialogBuilderCalendar = AlertDialog.Builder(requireContext())
                    val popUp = layoutInflater.inflate(R.layout.pop_up_calendar, null)
                    val calendar = popUp.findViewById<CalendarView>(R.id.popUpCalendar)
                    val buttonOk = popUp.findViewById<TextView>(R.id.popUpCalendarOk)
                    val buttonCancel = popUp.findViewById<TextView>(R.id.popUpCalendarCancel)

                    // The latest selectable day is yesterday, so today can never be entered by
                    // hand here. daySelected starts at that day, so pressing OK without touching
                    // the calendar still yields a valid date. This local today shadows the field.
                    val nowDayMax = Calendar.getInstance()
                    nowDayMax.add(Calendar.DAY_OF_MONTH, -1)
                    val today = sdf.format(nowDayMax.time)
                    daySelected = today
                    calendar.maxDate = nowDayMax.timeInMillis

                    buttonOk.setOnClickListener {
                        // The calendar dialog is closed before the hour entry for the chosen day
                        // begins.
                        dialogCalendar.cancel()
                        insertHours(daySelected)
                    }
                    buttonCancel.setOnClickListener {
                        dialogCalendar.cancel()
                    }

                    // The month arrives zero-based from CalendarView, so it is shifted by one:
                    // March comes in as 2 and is stored as 3.
                    calendar.setOnDateChangeListener { _, year, month, dayOfMonth ->
                        daySelected = "$year-${month + 1}-$dayOfMonth"
                    }
                    dialogBuilderCalendar.setView(popUp)
                    dialogCalendar = dialogBuilderCalendar.create()
                    dialogCalendar.show()
                    // With a transparent window background, only the inflated layout's own
                    // background is visible.
                    dialogCalendar.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
            true
        }
    }

}
