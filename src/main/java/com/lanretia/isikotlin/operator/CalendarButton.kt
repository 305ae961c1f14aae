/*
 * Shows an operator's agenda on a calendar screen. It downloads the appointments for a window
 * around today, stores them in the shared globalCommitment list and in the app's files, and draws
 * one tappable row per appointment for the chosen day. onCreate opens a loading dialog and starts
 * commitmentOpenHTTP on an IO coroutine. The OkHttp callback hands the JSON to catchCommitment,
 * which fills globalCommitment and then calls createCommitment for today on the main thread.
 * Picking another date only re-renders from the list already in memory, and tapping a row copies
 * that patient into globalPatient and opens HomeClient.
 */
package com.lanretia.isikotlin.operator

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Commitment
import com.lanretia.isikotlin.classes.globalCommitment
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.ActivityCalendarButtonBinding
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.internetConnection
import com.lanretia.isikotlin.operator.client.HomeClient
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.io.IOException
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.floor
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

class CalendarButton : AppCompatActivity() {

    private lateinit var binding : ActivityCalendarButtonBinding
    /**
     * error() replaces this builder, so the refresh button reuses whichever builder was created
     * last; setView swaps in the loading view each time.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder

    /**
     * Holds whichever pop-up is current: the loading dialog from onCreate or the refresh button,
     * or the error dialog from error(). The fetch callbacks cancel it through this field, so it
     * must be assigned before commitmentOpenHTTP runs.
     */
    lateinit var dialog: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalendarButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Text sizes are divided by the shared scale factor throughout, so 15 becomes 10 when
        // scale is 1.5.
        binding.availability.setTextSize((15 / scale).toFloat())
        /* disponibilità */

        val calendar = Calendar.getInstance()
        // The selectable range runs from 40 days before today (+13 then −53) to 13 days after it.
        // commitmentOpenHTTP fetches from 30 days back to 14 days ahead.
        calendar.add(Calendar.DAY_OF_MONTH, 13)
        binding.calendarView.maxDate = calendar.timeInMillis
        calendar.add(Calendar.DAY_OF_MONTH, -53)
        binding.calendarView.minDate = calendar.timeInMillis

        var dim = Point()
        val display = windowManager.defaultDisplay
        display.getSize(dim)
        val height = dim.y

        // Screens shorter than 1100 px get a fixed 490 px calendar height; taller screens keep the
        // layout's own size.
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 490)
        if(height!=null&&height<1100) {
            binding.calendarView.layoutParams = params
        }


        // Loading dialog shown while the agenda is fetched
        dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.pop_up_loading_calendar, null)
        val textWell = dialogView.findViewById<TextView>(R.id.calendarLoadingText)
        textWell.setTextSize((20 / scale).toFloat())


        // With no connection, no dialog is shown and no request is made, and the list keeps its
        // old content until the refresh button is pressed.
        if(internetConnection) {
            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog.setCancelable(false)
            dialog.show()
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

            // The request is started off the main thread while the dialog is already showing; the
            // callbacks are the ones that cancel it.
            CoroutineScope(Dispatchers.IO).launch {
                commitmentOpenHTTP()
            }
        }

        // set OnDateChangeListener on CalendarView
        binding.calendarView.setOnDateChangeListener { _, year, month, day ->
            val dayFromCalendar = "$year-${month + 1}-$day"

            // The callback's month is zero-based, hence the +1. The string is not zero-padded, for
            // example month four, day five gives "-4-5", which SimpleDateFormat still parses
            // because the fields are dash-separated. An empty list is skipped because
            // createCommitment reads element 0 unconditionally.
            if(globalCommitment.isNotEmpty()) {
                createCommitment(dayFromCalendar)
            }
        }
        // Each press rebuilds the loading dialog and fetches again. The loading view is first
        // detached from the previous dialog, because Android lets a view have only one parent and
        // adding it again would throw.
        binding.calendarRefreshButton.setOnClickListener {

            (dialogView.parent as? ViewGroup)?.removeView(dialogView)
            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog.setCancelable(false)
            dialog.show()
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)


            CoroutineScope(Dispatchers.IO).launch {
                commitmentOpenHTTP()
            }
        }
        binding.calendarBackButton.setOnClickListener{
            finish()
        }

    }

    /**
     * Rebuilds commitmentLayoutTree for one day from globalCommitment. It finds the first entry
     * whose end falls on that day, extends to the last adjacent entry on the same day to fill the
     * availability line, then draws one row per entry while the end day still matches. Entries are
     * matched by position, so only the first run of adjacent entries for the day is shown.
     */
    private fun createCommitment(dayFromCalendar: String) {
        // Rendering marks the end of loading, so the shared flag is cleared here.
        waitLoading = false
        println("dayFromCalendar: $dayFromCalendar")
        var dim = Point()
        val display = windowManager.defaultDisplay
        display.getSize(dim)
        val width = dim.x
        println("width: $width")
        // Old rows are removed first, so each call shows only the selected day.
        binding.commitmentLayoutTree.removeAllViews()

        /* compare if the day in the commitment is the current one */
        var simpleTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var simpleDate = SimpleDateFormat("yyyy-MM-dd")


        // Throws if the day string cannot be parsed.
        val date: Date = simpleDate.parse(dayFromCalendar)!!
        val calendar = Calendar.getInstance()
        calendar.time = date

        // Both finishDay and startDay are taken from whenEnd, so every day comparison uses an
        // entry's end time.
        var dateNew = simpleTime.parse(globalCommitment[0].whenEnd)
        var finishDay = simpleDate.format(dateNew)
        //now compare next appointments
        dateNew = simpleTime.parse(globalCommitment[0].whenEnd)
        var startDay = simpleDate.format(dateNew)

        // start_iterator walks the rows to draw. finish_iterator finds the day's last entry for
        // the availability line. where_iterator stays on the day's first entry.
        var start_iterator = 0
        var finish_iterator = 0
        var where_iterator = 0

        // Stops at the first entry whose end day equals the selected day. If none matches,
        // start_iterator reaches the list size and finishDay keeps the last entry's day, which the
        // check below then rejects.
        while(start_iterator<globalCommitment.size && finishDay != simpleDate.format(calendar.time)){
            start_iterator++
            finish_iterator++
            where_iterator++
            if(start_iterator<globalCommitment.size){
                dateNew = simpleTime.parse(globalCommitment[start_iterator].whenEnd)
                finishDay = simpleDate.format(dateNew)
            }
            if(finish_iterator<globalCommitment.size){
                dateNew = simpleTime.parse(globalCommitment[finish_iterator].whenEnd)
                startDay = simpleDate.format(dateNew)
            }
        }
        if(finishDay != simpleDate.format(calendar.time)){
            println("Different days: finish) $finishDay, today) ${simpleDate.format(calendar.time)}")
            println("Nothing today!")
            binding.availability.setText(getString(R.string.noDisponibility))

        }else {
            val simple = SimpleDateFormat("HH:mm")


            // Example: if entries 2 to 4 end on the chosen day and entry 5 does not, this loop
            // leaves finish_iterator at 5. The decrement below brings it back to 4, so {finish}
            // uses entry 4's end while {city} and {start} come from entry 2.
            while (startDay == simpleDate.format(calendar.time) && finish_iterator < globalCommitment.size) {
                finish_iterator++
                if (finish_iterator < globalCommitment.size) {
                    dateNew = simpleTime.parse(globalCommitment[finish_iterator].whenEnd)
                    startDay = simpleDate.format(dateNew)
                }
            }
            // Steps back from the first non-matching index, or from the list size, to the last
            // matching entry.
            finish_iterator--
            println("controllo dove: ${globalCommitment[where_iterator].where}")
            binding.availability.setText(
                getString(R.string.availability).replace(
                    "{city}",
                    globalCommitment[where_iterator].where.toString()
                )
                    .replace("{start}", simple.format(simpleTime.parse(globalCommitment[where_iterator].whenStart)))
                    .replace(
                        "{finish}",
                        simple.format(simpleTime.parse(globalCommitment[finish_iterator].whenEnd))
                    )
            )

            // Draws one row per adjacent entry of the day, starting at where_iterator. The loop
            // ends on the first entry for another day or at the end of the list.
            while (finishDay == simpleDate.format(calendar.time) && start_iterator < globalCommitment.size) {


                // Fields are strings, and an absent field is the text "null" because
                // catchCommitment calls toString() on missing map values.
                val confirmed = globalCommitment[start_iterator].confirmed

                var name = globalCommitment[start_iterator].name
                // Slots whose surname is "Lanretia" show OCCUPATO instead of a name.
                var surname = if (globalCommitment[start_iterator].surname == "Lanretia") "OCCUPATO" else globalCommitment[start_iterator].surname
                val done = globalCommitment[start_iterator].done

                // Current time taken once, while the row is built. Both the colour rule and the
                // click rule use it.
                val cal = Calendar.getInstance()
                val color: Int

                var lastId = ""
                var lastName = ""
                var lastSurname = ""
                var lastDone = ""
                var lastFinish = ""


                // Colour rule, checked in order. An unconfirmed entry (confirmed is the text
                // "null") that is not done and not the reserved name is red. A confirmed, undone
                // entry is brand blue. An undone entry is yellow if it has any other name, or if
                // it is a reserved slot whose end has passed. Everything else is gray, including
                // every done entry and future reserved slots.
                if (confirmed == "null" && name != "lanretia" && done != "1")
                    color = Color.parseColor("#EB2929")
                else if (confirmed == "1" && name != "lanretia" && done != "1")
                    color = ContextCompat.getColor(this, R.color.blue_lanretia_fixed)
                else if (done != "1" && (name != "lanretia" || !cal.getTime().before(simpleTime.parse(globalCommitment[start_iterator].whenEnd))))
                    color = Color.parseColor("#EAC333")
                else
                    color = Color.GRAY

                val layout = LinearLayout(this)
                layout.orientation = LinearLayout.VERTICAL
                binding.commitmentLayoutTree.addView(layout)


                val layHorButton = LinearLayout(this)
                layHorButton.orientation = LinearLayout.HORIZONTAL
                layHorButton.gravity = Gravity.CENTER
                layout.addView(layHorButton)

                // the row's toString() fragment is used as key for its data
                val actualId = layHorButton.toString().substring(28, 35)
                // Each map holds only this row's entry under the row key, and the click listener
                // captures these maps. A tap therefore reads its own entry's values even after
                // start_iterator has moved on.
                var comunePersonHash = hashMapOf(actualId to globalCommitment[start_iterator].comunePersonId)

                var commitmentNameHash = hashMapOf(actualId to globalCommitment[start_iterator].name)

                var commitmentSurnameHash = hashMapOf(actualId to globalCommitment[start_iterator].surname)
                lastSurname = layHorButton.toString().substring(28, 35)
                // Surname, done flag and end time are looked up now, while the row is built, and
                // captured for the click rule below.
                var lastValueSurname = commitmentSurnameHash.get(lastSurname)

                var commitmentDoneHash = hashMapOf(actualId to globalCommitment[start_iterator].done)
                lastDone = layHorButton.toString().substring(28, 35)
                var lastValueDone = commitmentDoneHash.get(lastDone)

                var commitmentFinishHash = hashMapOf(actualId to globalCommitment[start_iterator].whenEnd)
                lastFinish = layHorButton.toString().substring(28, 35)
                var lastValueFinish = commitmentFinishHash.get(lastFinish)


                layHorButton.setOnClickListener {
                    // cal was read when the row was built, so "now" here is the render time, not
                    // the click time. A row for an "Lanretia" slot that is not done and has already
                    // ended does nothing on click.
                    if (lastValueSurname.toString() != "Lanretia" || lastValueDone.toString() == "1" || cal.getTime().before(
                            simpleTime.parse(
                                lastValueFinish.toString()
                            )
                        )
                    ) {

                        // Copies the tapped entry into globalPatient and replaces this screen with
                        // HomeClient. Because finish() is called, back navigation from HomeClient
                        // does not return here.
                        lastId = layHorButton.toString().substring(28, 35)
                        globalPatient.comunePersonId = comunePersonHash.get(lastId).toString()
                        lastName = layHorButton.toString().substring(28, 35)
                        val nameFromServer = commitmentNameHash.get(lastName).toString()
                        lastSurname = layHorButton.toString().substring(28, 35)
                        val surnameFromServer = commitmentSurnameHash.get(lastSurname).toString()
                        // Uses the stored surname, not the OCCUPATO label shown in the row.
                        globalPatient.nameSurname = "$nameFromServer $surnameFromServer"

                        val intent = Intent(this, HomeClient::class.java)
                        finish()
                        startActivity(intent)
                    }
                }


                val layVertTime = LinearLayout(this)
                layVertTime.gravity = Gravity.CENTER
                layVertTime.orientation = LinearLayout.VERTICAL
                layHorButton.addView(layVertTime)

                // whenStart and whenEnd are in yyyy-MM-dd HH:mm:ss form; only their hour and
                // minute are shown.
                val dateActualStart = simpleTime.parse(globalCommitment[start_iterator].whenStart)
                val dateActualFinish = simpleTime.parse(globalCommitment[start_iterator].whenEnd)

                val simple = SimpleDateFormat("HH:mm")
                val start = simple.format(dateActualStart)
                val finish = simple.format(dateActualFinish)

                val textStart = TextViewBorder(this)
                textStart.setText(start)
                textStart.setTextSize((12.5 / scale).toFloat())
                // In night mode the text is white with a glow in the status colour; otherwise the
                // text itself takes the colour. The same pattern repeats for each label below.
                if(deviceNight){
                    textStart.setTextColor(Color.WHITE)
                    textStart.setShadowLayer(4f, 0f, 0f, color)
                }
                else{
                    textStart.setTextColor(color)
                }

                var imageL = ImageView(this)
                imageL.setImageResource(R.drawable.arrow_down)
                imageL.setColorFilter(color)

                val textFinish = TextViewBorder(this)
                if(deviceNight) {
                    textFinish.setTextColor(Color.WHITE)
                    textFinish.setShadowLayer(4f, 0f, 0f, color)
                }
                else{
                    textFinish.setTextColor(color)}
                textFinish.setText(finish)
                textFinish.setTextSize((12.5 / scale).toFloat())

                layVertTime.addView(textStart)
                layVertTime.addView(imageL)
                layVertTime.addView(textFinish)

                val view = View(this)
                // Zero-sized spacers weighted 0.5, 0.4 and 0.1 share the row's leftover width in a
                // 5:4:1 ratio between the time column, body, description and arrow.
                val lParams = LinearLayout.LayoutParams(0, 0, 0.5f)
                view.layoutParams = lParams
                layHorButton.addView(view)

                val layVertBody = LinearLayout(this)
                layVertBody.gravity = Gravity.CENTER
                layVertBody.orientation = LinearLayout.VERTICAL
                layHorButton.addView(layVertBody)
                val finish_h = SimpleDateFormat("HH")
                val finish_m = SimpleDateFormat("mm")

                //convert string in timestamp
                val date_h = Time(finish_h.format(dateActualStart).toInt(),finish_m.format(dateActualStart).toInt(),0)
                // Time keeps only hour and minute here, so the duration ignores the day part.
                val date_slot = Time(finish_h.format(dateActualFinish).toInt(),finish_m.format(dateActualFinish).toInt(),0)

                // Example: start 09:10 and end 10:30 give 25 minutes (30 + 5 − 10) and 1 hour. The
                // duration is then 25 + 60 = 85, which is the 80-minute span plus the 5 minutes
                // added in difference().
                val newDate = difference(date_slot, date_h)
                // Minutes are read by formatting newDate with "mm"; hours come from its hours
                // field.
                var date = finish_m.format(newDate).toInt()
                if(newDate.hours>0){
                    date+=(60)*newDate.hours
                }
                val duration = date.toString()

                val durationText = TextViewBorder(this)
                if(deviceNight){
                    durationText.setTextColor(Color.WHITE)
                    durationText.setShadowLayer(4f, 0f, 0f, color)
                }
                else {
                    durationText.setTextColor(color) }
                durationText.setText(getString(R.string.duration_appointment)+" $duration min")
                durationText.gravity = Gravity.CENTER
                durationText.setTextSize((20 / scale).toFloat())


                val fullNameText = TextViewBorder(this)
                if(deviceNight) {
                    fullNameText.setTextColor(Color.WHITE)
                    fullNameText.setShadowLayer(4f, 0f, 0f, color)
                }
                else {
                    fullNameText.setTextColor(color) }

                fullNameText.setText("$name $surname")
                fullNameText.setTextSize((15 / scale).toFloat())
                fullNameText.gravity = Gravity.CENTER

                val whereText = TextViewBorder(this)
                if(deviceNight) {
                    whereText.setTextColor(Color.WHITE)
                    whereText.setShadowLayer(4f, 0f, 0f, color)
                }
                else {
                    whereText.setTextColor(color) }
                whereText.setText(globalCommitment[start_iterator].where)
                whereText.setTextSize((15 / scale).toFloat())
                whereText.gravity = Gravity.CENTER

                layVertBody.addView(durationText)
                layVertBody.addView(fullNameText)
                layVertBody.addView(whereText)

                val view2 = View(this)
                val lParams2 = LinearLayout.LayoutParams(0, 0, 0.4f)
                view2.layoutParams = lParams2

                val descriptionText = TextViewBorder(this)
                if(deviceNight) {
                    descriptionText.setTextColor(Color.WHITE)
                    descriptionText.setShadowLayer(4f, 0f, 0f, color)
                }
                else {
                    descriptionText.setTextColor(color) }
                descriptionText.setText(globalCommitment[start_iterator].shortDescription)
                descriptionText.setTextSize((15 / scale).toFloat())

                val lParams3:LinearLayout.LayoutParams
                // The description column is 90 px wide on screens narrower than 550 px and 180 px
                // otherwise.
                if(width==null||width<550){
                    lParams3 = LinearLayout.LayoutParams(90, LinearLayout.LayoutParams.WRAP_CONTENT)}
                else{
                    lParams3 = LinearLayout.LayoutParams(180, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                descriptionText.layoutParams = lParams3


                val view3 = View(this)
                val lParams4 = LinearLayout.LayoutParams(0, 0, 0.1f)
                view3.layoutParams = lParams4


                val arrow = ImageButton(this)
                arrow.setBackground(resources.getDrawable(R.color.white))
                arrow.setImageResource(R.drawable.arrow_right)
                arrow.setBackgroundColor(Color.TRANSPARENT)
                layHorButton.addView(view2)
                layHorButton.addView(descriptionText)
                layHorButton.addView(view3)
                layHorButton.addView(arrow)


                val view4 = View(this)
                // A 1 px grey divider goes under each row. It is added to the outer vertical
                // layout, not to the clickable row.
                view4.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1
                )
                view4.setBackground(resources.getDrawable(R.color.grey_progress_bar))
                layout.addView(view4)

                // Moves to the next entry. A parse returning null turns finishDay into the text
                // "null", which ends the loop.
                start_iterator++
                if (start_iterator < globalCommitment.size) {
                    dateNew = simpleTime.parse(globalCommitment[start_iterator].whenEnd)
                    finishDay = dateNew?.let { simpleDate.format(it) }.toString()
                } else
                    break
            }

        }
    }

    /**
     * Returns finish − start as a Time, borrowing a minute or an hour when start's lower field is
     * larger, and adds 5 minutes. Borrowing changes the finish argument, so callers pass a Time
     * built just for this call. Example: 09:40 to 10:15 borrows an hour, making finish 9:75, so
     * the result is 0 hours and 75 + 5 − 40 = 40 minutes.
     */
    private fun difference(finish: Time, start: Time): Time {

        val dif = Time(0, 0, 0)
        if (start.getSeconds() > finish.getSeconds()) {
            finish.minutes--
            finish.seconds= finish.getSeconds() + 60
        }
        dif.seconds = finish.getSeconds() - start.getSeconds()
        if (start.getMinutes() > finish.getMinutes()) {
            finish.hours--
            finish.minutes= finish.getMinutes()+60
        }
        // 5 extra minutes are added to the computed duration
        dif.minutes = finish.getMinutes() + 5 - start.getMinutes()
        // Hours are computed after any borrow has lowered finish.hours.
        dif.hours = finish.getHours() - start.getHours()
        return dif
    }

    /**
     * Signs and sends the agenda request, then returns as soon as the call is queued; the rest
     * happens in OkHttp's callbacks. The signature is the SHA-1 of the epoch-seconds text followed
     * by the private token. The seconds go as chiave and the hash as calcolato, alongside the
     * public token.
     */
    suspend fun commitmentOpenHTTP() {


        waitLoading = true
        // The value is a whole Double of at least 10^7, so Double.toString gives scientific
        // notation, such as 1.7E9. That exact text is both hashed and sent.
        val key = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val dataToAdd = key + globalUser.privateToken
        val sha1 = HashTextTest.sha1(dataToAdd)

        val simpleDate = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        // The window runs from 30 days ago to 14 days ahead (−30, then +44).
        calendar.add(Calendar.DATE, -30)
        val from = simpleDate.format(calendar.time)
        calendar.add(Calendar.DAY_OF_MONTH, 44)
        val to = simpleDate.format(calendar.time)


        val urlToSHA1 = generateUrlLanretia(
            "agende",
            "appuser_id" to globalUser.appUserId,
            "comuneworker_id" to globalUser.comuneWorkerId,
            "prima_data" to from,
            "ultima_data" to to,
            "pubblico" to globalUser.publicToken,
            "chiave" to key,
            "calcolato" to sha1)

        val request = Request.Builder()
            .url(urlToSHA1)
            .build()
        println("passed with url: $urlToSHA1")


        // The list holds only a TLS spec, so http URLs are refused. COMPATIBLE_TLS also permits
        // older TLS versions and cipher suites.
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()


        // enqueue returns immediately, and the callbacks run on OkHttp's background threads.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {
                    // error() switches to the UI thread itself, so it can be called from here.
                    dialog.cancel()
                    error()
                }
            }

            override fun onResponse(call: Call, response: Response) {

                // The body can be read only once; it is turned into a string here.
                val body: String? = response.body?.string()
                val json = body?.let { getJsonFromString(it) }

                // Success is judged by finding the literal "code":"Ok" pair in the JSON text. A
                // missing body makes json null, whose text is "null", so it takes this error path.
                if(!json.toString().contains("\"code\":\"Ok\"")){

                    CoroutineScope(Dispatchers.IO).launch {
                        dialog.cancel()
                        error()
                        waitLoading = false
                    }

                    println("Failed Log-in")
                } else{

                    try {
                        // catchCommitment runs before saveAgenda in the same coroutine. The file
                        // is therefore written after the list has been rebuilt and shown.
                        CoroutineScope(Dispatchers.IO).launch {
                            catchCommitment(json.toString())
                            saveAgenda(json.toString())
                        }

                    } catch(s:Exception){

                        CoroutineScope(Dispatchers.IO).launch {
                            dialog.cancel()
                            error()
                            waitLoading = false
                        }

                    }
                }

            }

        })
    }


    /**
     * Turns the agenda JSON into Commitment objects in globalCommitment, then renders today's
     * rows. After the status pair is removed, entries are read by index under the keys "0", "1", …
     * up to length − 1. globalCommitment is cleared before filling, so an exception partway leaves
     * only the entries already added, and the error dialog is shown.
     */
    suspend fun catchCommitment(body: String) {
        val jsonObject: JSONObject

            try {
                // Drop the status field before parsing
                jsonObject =
                    JSONObject(
                        body.replace(
                            "\"code\":\"Ok\",",
                            ""
                        )
                    )
                globalCommitment.clear()
                for(i in 0 until jsonObject.length()){
                    val mapper = ObjectMapper()
                    // Allows unquoted field names when Jackson re-reads each entry's JSON text
                    // into a map.
                    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                    val map = mapper.readValue(jsonObject.get(i.toString()).toString(), object :
                        TypeReference<MutableMap<Any?, Any?>>() {})
                    println("map: $map")
                    // Every field goes through toString(), so an absent key becomes the text
                    // "null", which createCommitment's colour rule checks for confirmed.
                    globalCommitment.add(Commitment(map["comuneperson_id"].toString(), map["descrizione_breve"].toString(), map["dove"].toString(),map["cognome"].toString(),map["nome"].toString(),map["datanascita"].toString(),map["citta"].toString(),map["provincia"].toString(),map["quando"].toString(),map["quandofine"].toString(),map["confermato"].toString(),map["effettuato"].toString(),map["assente"].toString(),map["note"].toString(),map["segreteriabooking_id"].toString(),map["tipo_prestazione"].toString(),map["telemedicina"].toString()))
                }

                // Today's date in yyyy-MM-dd form, so the first render after loading shows today.
                val simpleTime = SimpleDateFormat("yyyy-MM-dd")
                val date = Date()
                val dayFromCalendar = simpleTime.format(date)

                // Views may only be changed on the main thread, and withContext waits here until
                // rendering is done.
                withContext(Dispatchers.Main) {
                    dialog.cancel()
                    createCommitment(dayFromCalendar)

                }

            } catch (t: Exception) {
                withContext(Dispatchers.Main) {
                    dialog.cancel()
                    error()
                }
            }
    }


    /**
     * Converts a JSONObject to a Map recursively. Nested objects become maps, arrays become lists
     * through an index-keyed object whose values are read back, and JSONObject.NULL becomes null.
     */
    private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith {
        when (val value = get(it)) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }

    /**
     * Replaces the current dialog with an error pop-up on the UI thread, so it can be called from
     * any thread. It also clears waitLoading, and its OK button closes both the pop-up and this
     * screen.
     */
    fun error(){
        runOnUiThread {
            waitLoading = false
            dialogBuilder = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.pop_up_error, null)

            val dialogButton = dialogView.findViewById<Button>(R.id.errorOk)
            var errorText = dialogView.findViewById<TextView>(R.id.errorFisio)
            errorText.setTextSize((24 / scale).toFloat())
            dialogButton.setTextSize((20 / scale).toFloat())
            dialogButton.setOnClickListener{
            // Cancels whichever dialog is current at click time, which is this error dialog.
            dialog.cancel()

                finish()
            }

            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog.show()
        }
    }

    /**
     * Writes the raw response text to user/agenda.txt under filesDir, replacing any earlier copy.
     * mkdirs does nothing if the folder exists, and write failures are only printed.
     */
    fun saveAgenda (agenda: String) {
        // The agenda holds patients' data: it is kept in the app's internal storage, which no
        // other app can read.
        val filesDir = this.filesDir
        val folder = File(filesDir, "user")
        folder.mkdirs()
        val file = File(folder, "agenda.txt")
        try {  file.writeText(agenda) } catch(e:Exception) { e.printStackTrace() }

    }
}
