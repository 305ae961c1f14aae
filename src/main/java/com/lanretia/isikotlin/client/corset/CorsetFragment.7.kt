package com.lanretia.isikotlin.client.corset

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType

class CorsetFragment : Fragment() {

    private lateinit var countDownTimer: PreciseCountdownTimer
    private var leftTimeInMillis: Long = 0
    private var isGoingFromInternet = false


    /**
     * This is fixed at construction, so every record saved by this instance gets the same millis.
     */
    private val nowDay: Calendar = Calendar.getInstance()
    /**
     * This is the day of the month only, as two digits, fixed when the fragment is built. It is
     * compared with oggi.txt, so "05" matches the 5th of any month.
     */
    private val today = "" + SimpleDateFormat("dd").format(
        Calendar.getInstance(TimeZone.getTimeZone(Constants.timeZone)).time
    )

    private var secondHour: String = ""
    private var firstHour: String = ""
    private var ora1Tolgo: String = ""
    private var ora2Metto: String = ""
    private var dayRecord = ""
    private var cancelTutorial = false

    private fun createFloatingActionButton(guideView: GuideView): LinearLayout {
        val ll = LinearLayout(requireContext())
        val linearParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // 1 is LinearLayout.VERTICAL, so the label sits under the button.
        ll.orientation = 1
        ll.gravity = Gravity.CENTER
        // This places the layout 200f/scale back from the bottom and right edges of the device.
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
            // This waits 290 ms so the fade-out is seen before the guide is removed.
            Handler().postDelayed({
                guideView.dismiss()
                waitLoading = false  // ricevo la prima chiamata con il flag waitLoading a true, così da non consentire di aprire più istanze dei fragment durante il caricamento, ora rendo di nuovo possibile l'apertura di altri fragment
            }, 290)
        }

        // A click on the fab is not passed to its parent, so the fab repeats the layout's handler.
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

    private fun createGuideView(guideView: GuideView, title: String, text: String, targetView: View): GuideView {
        return GuideView.Builder(requireContext())
            .setTitle(title.uppercase(Locale.getDefault()))
            .setContentText(text)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(targetView)
            .setGuideListener {
                // guideView is the next guide in the chain. Once cancelTutorial is set, the chain
                // stops here.
                if (!cancelTutorial) guideView.show()  // se l'utente ha chiuso il tutorial non mostro il prossimo elemento
                // Only the daily chart guide releases waitLoading when the tutorial runs to that
                // step.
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
        // verifico che ci sia il record corsetRecord/oggi, altrimenti lo creo
        if (!File(
                requireContext().getExternalFilesDir(null)?.absolutePath,
                "record/corsetRecord_$daySelected/oggi.txt"
            ).exists()
        )
            // The record folder is created when oggi.txt is missing, before the record is read
            // back.
            saveRecord(daySelected)  // creo il record
        val record = readFileRecord("corsetRecord_$daySelected/record")  // recupero il record esistente
        println("day del record: ${readFileRecord("corsetRecord_$daySelected/day")}")

        loadHours(record, daySelected, hours, loadingInsertCorset, progressIndicator)
    }

    // funzione che legge tutti i file e aggiorna i dati dei pezzi di codice
    private fun readData(put: Boolean) {
        // leggo le ore salvate
        secondHour = readFile("ora2")
        firstHour = readFile("ora1")
        val oggi = readFile("oggi")
        val formatter = SimpleDateFormat("HH:mm:ss")

        if (!isGoingFromInternet) {

            if (!put && oggi == today && firstHour != "") {  // tolgo il corsetto ed è già stato messo oggi
                // calcolo la differenza tra firstHour e secondHour
                val now = formatter.format(Calendar.getInstance().time)
                // secondHour must hold HH:mm:ss here. An empty or shorter value makes split or
                // toInt throw.
                val h2 = secondHour.split(":")[0].toInt()
                val min2 = secondHour.split(":")[1].toInt()
                val sec2 = secondHour.split(":")[2].toInt()
                val time2 = Time(h2, min2, sec2)
                val h1 = firstHour.split(":")[0].toInt()
                val min1 = firstHour.split(":")[1].toInt()
                val sec1 = firstHour.split(":")[2].toInt()
                val time1 = Time(h1, min1, sec1)

                val difference = difference(time1, time2)

                println("[TOLGO]: firstHour != \"\"; oggi == today; difference: $difference")

                // The time already off, in ms. For example, 01:30:00 is 5,400,000.
                val timeMs = difference.hours * 3600 * 1000 + difference.minutes * 60 * 1000 + difference.seconds * 1000

                // Off-time allowance left today is the hours not prescribed minus time already
                // off. With dailyCorsetHours 18 and timeMs 3,600,000 (one hour), this is
                // 21,600,000 - 3,600,000 = 18,000,000 ms. The product stays within Int range,
                // since 24 hours is 86,400,000 ms.
                leftTimeInMillis = ((24 - globalPrescription.dailyCorsetHours.toInt()) * 3600 * 1000 - timeMs).toLong()

                ora1Tolgo = now
                // sottraggo la differenza all'ora corrente
                val formatter1 = SimpleDateFormat("HH:mm:ss")
                // This only parses if the string form of difference is HH:mm:ss. Otherwise
                // SimpleDateFormat.parse throws ParseException.
                val d = formatter1.parse(difference.toString())
                val cd = Calendar.getInstance()
                cd.time = d

                val h = formatter1.format(cd.time).split(":")[0].toInt()
                val min = formatter1.format(cd.time).split(":")[1].toInt()
                val sec = formatter1.format(cd.time).split(":")[2].toInt()

                val newCal = Calendar.getInstance()
                // The new ora2 is the current time minus the difference. For example, 10:00:00 -
                // 01:30:00 = 08:30:00. Only HH:mm:ss is kept, so 00:30:00 - 01:00:00 wraps to
                // 23:30:00.
                newCal.add(Calendar.HOUR_OF_DAY, -h)
                newCal.add(Calendar.MINUTE, -min)
                newCal.add(Calendar.SECOND, -sec)
                println("[TOLGO] Update : ora1=$now, ora2=${formatter1.format(newCal.time)}")

                updateRecord("toglie", now, formatter1.format(newCal.time), today)  // scrivo il dato toglie
                firstHour = ""  // ora pari a zero la ora1

                // countDownTimer is assigned only in the take-off branches.
                countDownTimer = createCountDown()
                countDownTimer.start()
            } else if (!put && oggi != today) {  // se tolgo e lultima volta l'ho acceso un altro giorno
                val now = formatter.format(Calendar.getInstance().time)
                println("[TOLGO]: oggi != today; ora2 = $now, ora1 nulla")
                saveData("", now)

                // This is the full off allowance. For example, 18 prescribed hours give 6 hours,
                // which is 21,600,000 ms.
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

                    // ora1Tolgo is held only in memory and is set only when the corset is taken
                    // off in this same fragment instance. Otherwise it is still empty here.
                    val h1Tolgo = toIntDebug(ora1Tolgo, 0)  // ora1Tolgo in questa volta
                    val min1Tolgo = toIntDebug(ora1Tolgo, 1)
                    val sec1Tolgo = toIntDebug(ora1Tolgo, 2)
                    val timeTolgo = Time(h1Tolgo, min1Tolgo, sec1Tolgo)

                    val h2Tolgo = toIntDebug(ora2Metto, 0)  // ora2Metto in questa volta
                    val min2Tolgo = toIntDebug(ora2Metto, 1)
                    val sec2Tolgo = toIntDebug(ora2Metto, 2)
                    val timeMetto2 = Time(h2Tolgo, min2Tolgo, sec2Tolgo)

                    val formatter1 = SimpleDateFormat("HH:mm:ss")
                    // The total off time is the earlier gap between ora2 and ora1 plus this gap
                    // between ora1Tolgo and ora2Metto. For example, 01:00:00 + 00:45:30 =
                    // 01:45:30. The sum is built on a Calendar, so a total of 24 hours or more
                    // wraps when formatted as HH.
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

                    // cal is still the instant used for now, so ora1 and the base for ora2 come
                    // from the same moment.
                    firstHour = now  // ora corrente impostata
                    cal.add(Calendar.HOUR_OF_DAY, -h)
                    cal.add(Calendar.MINUTE, -min)
                    cal.add(Calendar.SECOND, -sec)
                    // The new ora2 is now minus the total off time, so later subtraction from ora1
                    // yields the accumulated off time. For example, 15:00:00 - 01:45:30 =
                    // 13:14:30.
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
            val cal = Calendar.getInstance()
            val now = formatter.format(cal.time)
            saveData(now, secondHour)
            updateRecord("mette", now, secondHour, today)
        }
        println("firstHour: $firstHour, secondHour: $secondHour")
    }

    // funzione che legge i file
    private fun readFile(content: String): String {
        // This returns "" when the folder or the file is missing. The callers treat "" as "not
        // set".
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
        val docu = File(requireContext().getExternalFilesDir(null), "record")
        val file = File(docu, "$content.txt")
        // Unlike readFile, this has no fallback, and readText throws if the file is missing.
        return file.readText()
    }

    // funzione che salva le ore ottenute nel file ora1.txt, ora2.txt, oggi.txt
    fun saveData(ora1: String, ora2: String) {
        val docu = File(requireContext().getExternalFilesDir(null), "user")
        docu.mkdirs()
        val ora1File = File(docu, "ora1.txt")
        val ora2File = File(docu, "ora2.txt")
        val oggiFile = File(docu, "oggi.txt")

        // All three writes share one try. A failure partway leaves the earlier files already
        // rewritten.
        try {
            ora1File.writeText(ora1)
            ora2File.writeText(ora2)
            // oggi is always rewritten to today, so later calls on the same day take the today
            // branches.
            oggiFile.writeText(today)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // funzione che salva il record corsetRecord_day con i file record.txt e day.txt
    fun saveRecord(day: String) {
        // The record id is the prefix plus the creation millis of this fragment instance.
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


}
