/*
 * Shows the operator's next appointment or meeting as cards, loading the day's agenda from the
 * network or, when offline, from a saved file. Each load runs on an IO coroutine while a
 * non-cancellable loading dialog is shown. Online, commitmentOpenHTTP fetches today's and
 * tomorrow's agenda into globalCommitment and then chains to meetingsOpenHTTP, which fills
 * globalMeetings. Both end in commitmentNow, which hands copies of the shared lists to
 * PopUpCreateCards. Offline, readAgenda parses the saved agenda instead. The waitLoading flag
 * marks a load in progress so onResume does not start a second one, and the companion object keeps
 * the last instance that built its view.
 */
package com.lanretia.isikotlin.operator

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Commitment
import com.lanretia.isikotlin.classes.Meetings
import com.lanretia.isikotlin.classes.globalCommitment
import com.lanretia.isikotlin.classes.globalMeetings
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.FragmentCalendarBinding
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.elements.MeetingView
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.internetConnection
import com.lanretia.isikotlin.operator.client.HomeClient
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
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
import java.io.File
import java.io.IOException
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.floor

/**
 * The card-building methods are reached from other classes (for example createCommitment is
 * internal), so they read the shared global lists rather than fields of this fragment.
 */
class CalendarFragment : Fragment() {
    /**
     * Because binding is nullable, every view access below uses safe calls, so a load that
     * finishes after onDestroyView skips its UI updates instead of throwing.
     */
    private var _binding: FragmentCalendarBinding? = null
    // I valori di riferimento dei pulsanti devono essere validi solo all'interno di onCreateView
    // e onDestroyView.
    val binding get() = _binding

    /**
     * Created and shown in onCreateView; createCommitment checks isInitialized before cancelling
     * it, while internetNotFound cancels it directly.
     */
    internal lateinit var dialog: AlertDialog
    private lateinit var dialogBuilder: AlertDialog.Builder

    /**
     * Starts true so the first load fetches from the network; catchCommitment sets it false when
     * at least one commitment was stored, after which a load goes straight to commitmentNow.
     */
    var noCommitmentBoolean : Boolean = true
    /**
     * Set to false once catchMeeting has replaced globalMeetings, even when the new list is empty.
     */
    var noMeetingBoolean : Boolean = true
    var noCommitmentToday : Boolean = true


    /**
     * Reset at the start of each load and again in each network callback and parser.
     */
    var now: Calendar = Calendar.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentCalendarBinding.inflate(inflater, container, false)
        val root = binding?.root
        // From here on newInstance() returns this instance instead of creating a new fragment.
        shown = this

        // Text sizes throughout are divided by the shared scale value, so a larger scale gives
        // smaller text.
        binding?.noAppointmentText?.textSize = 34f / scale
        if(deviceNight) binding?.imageBlack?.setImageResource(R.drawable.white)
        else binding?.imageBlack?.setImageResource(R.drawable.black)

        // These views start fully transparent; createCommitment later makes imageBlack opaque and
        // collapses the logo.
        binding?.imageBlack?.alpha = 0f
        binding?.noAppointmentText?.alpha = 0f
        binding?.logoImage?.alpha = 0f

        // The loading dialog stays up until internetNotFound or createCommitment cancels it;
        // setCancelable(false) keeps Back or an outside tap from dismissing it.
        dialogBuilder = AlertDialog.Builder(requireContext())
        val layoutView = layoutInflater.inflate(R.layout.pop_up_loading, null)
        dialogBuilder.setView(layoutView)
        dialog  = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()

        // The transparent window background leaves only the pop_up_loading layout visible; window
        // is non-null here because the dialog has just been shown.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // Set before launching because onResume runs right after onCreateView on first display and
        // would otherwise start a second, parallel load.
        waitLoading = true
        // Online with commitments already known, the cards are built directly; online without
        // them, the agenda is fetched; offline, the saved file is read.
        CoroutineScope(Dispatchers.IO).launch {
            now = Calendar.getInstance()
            if (internetConnection) {
                if (!noCommitmentBoolean) commitmentNow()
                else commitmentOpenHTTP()
            }
            else readAgenda()
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // Skips the reload while a load is still pending; the flag is cleared by internetNotFound,
        // createCommitment and commitmentNow.
        if (!waitLoading) {
            CoroutineScope(Dispatchers.IO).launch {
                now = Calendar.getInstance()
                if (internetConnection) {   // controllo se ho la connessione internet
                    if (!noCommitmentBoolean) commitmentNow()
                    else commitmentOpenHTTP()
                }
                else readAgenda()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Does nothing when the fragment is not attached, leaving waitLoading as it was. Otherwise, on
     * the main thread, it closes the loading dialog and replaces everything in calendarLayout with
     * one grey, centred message.
     */
    internal suspend fun internetNotFound(){
        if(isAdded) {
            withContext(Dispatchers.Main) {
                dialog.cancel()
                binding?.calendarLayout?.removeAllViews()
                val text = TextView(context)
                val lParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Top margin in pixels, not dp.
                lParams.topMargin = 100
                lParams.gravity = Gravity.CENTER
                text.layoutParams = lParams
                text.textSize = 12f / scale
                text.gravity = Gravity.CENTER
                text.text = requireActivity().getString(R.string.internet_not_found_appointments)
                text.setTextColor(Color.parseColor("#737373"))
                binding?.calendarLayout?.addView(text)

                // Clearing the flag lets the next onResume try the load again.
                waitLoading = false
            }
        }
    }

    /**
     * Builds one card for the entry at index. With meeting true and at least one meeting stored,
     * the card text comes from globalMeetings[index]; otherwise it comes from
     * globalCommitment[index]. The card is added only when index < globalCommitment.size, also for
     * a meeting card: with one meeting and an empty globalCommitment the meeting text is built but
     * nothing is added.
     */
    internal suspend fun createCommitment(index : Int = 0, meeting: Boolean = true) {
        // Guards against a call made before onCreateView has created the dialog.
        if (this::dialog.isInitialized)
            dialog.cancel()

        if(isAdded){


            withContext(Dispatchers.Main) {
                // Zero-by-zero layout params collapse the logo so it takes no space above the
                // list.
                val paramsLogo = LinearLayout.LayoutParams(0, 0)
                binding?.logoImage?.layoutParams = paramsLogo //to hide logo
                binding?.imageBlack?.alpha = 1f
                // When meeting is true, index must also be valid for globalMeetings, because
                // createTextMeeting reads globalMeetings[index] without a bounds check.
                val text = if (meeting && globalMeetings.size > 0) createTextMeeting(index) else createTextClientAppointment(index)
                if (index < globalCommitment.size) {
                    val item = globalCommitment[index].let {
                        // CardViewForClient receives the context, the prepared text, the
                        // commitment at index and the meeting flag.
                        CardViewForClient(
                            requireContext(),
                            text,
                            it,
                            meeting)
                    }
                    if (globalCommitment.isNotEmpty()) {
                        binding?.listAppointments?.addView(item)
                    }
                }
            }
            // Cleared only after the main-thread block has finished, because withContext suspends
            // until it does.
            waitLoading = false
        }
        else{
            // wait until the fragment is attached, then try again
            delay(1000)
            createCommitment(index, meeting)
            waitLoading = false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createTextClientAppointment(index: Int): TextView {
        val text = TextView(requireContext())
        text.setLineSpacing(8f, 1f) // 8px line spacing
        text.setPadding(20, 20, 20, 20)
        text.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        text.textSize = 30f / scale
        text.setTypeface(null, Typeface.BOLD)
        val params =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = 20
        params.rightMargin = 20
        params.topMargin = 30
        params.bottomMargin = 30
        params.gravity = Gravity.CENTER
        text.layoutParams = params

        //animazione Icona
        val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The icon moves up by an amount that depends on the screen height in pixels: below 1000
        // by 150, below 1200 by 200, otherwise by 250; a height of 1100 gives -200.
        val display = wm.defaultDisplay
        val height = display.height
        if (height < 1000) {
            binding?.imageBlack?.animate()?.translationY(-150f)
        } else if (height < 1200) {
            binding?.imageBlack?.animate()?.translationY(-200f)
        } else {
            binding?.imageBlack?.animate()?.translationY(-250f)
        }

        var stringCommitment =
            requireActivity().getString(R.string.next_appointment) + "\n\n" + requireActivity().getString(R.string.appointment_time) + " "

        // whenStart and whenEnd are expected in the form yyyy-MM-dd HH:mm:ss; a value that doesn't
        // parse leaves start or end null.
        val inputSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var start : Date? = null
        var end : Date? = null
        try {
            start = inputSdf.parse(globalCommitment[index].whenStart)
        }catch (e: Exception) { }
        val stringFormatter = SimpleDateFormat("HH:mm")
        val stringFormatterHH = SimpleDateFormat("HH")
        val stringFormatterMM = SimpleDateFormat("mm")

        // When start is null, string concatenation appends the text null in place of a time.
        stringCommitment += (if (start != null) stringFormatter.format(start) else null) + "\n\n"

        // An absent value of "1" replaces the place with the absent label; four spaces separate
        // this from the duration, and any exception leaves this part empty.
        stringCommitment += try {
            if(globalCommitment[index].absent == "1") {getString(R.string.absent) + "    " }
            else globalCommitment[index].where + "    "
        } catch (e: Exception) {""}
        try {
            end = inputSdf.parse(globalCommitment[index].whenEnd)
        }catch (e: Exception) { }
        // The hour and minute are taken out by formatting and then turned back into numbers to
        // build java.sql.Time values with zero seconds; a null date gives a null Time.
        val timeStartHH = if (start != null) stringFormatterHH.format(start) else null
        val timeStartMM = if (start != null) stringFormatterMM.format(start) else null
        val timeEndHH = if (end != null) stringFormatterHH.format(end) else null
        val timeEndMM = if (end != null) stringFormatterMM.format(end) else null
        val t1 = if(timeStartHH != null && timeStartMM != null)
            Time(timeStartHH.toInt(), timeStartMM.toInt(),0) else null
        val t2 = if(timeEndHH != null && timeEndMM != null)
            Time(timeEndHH.toInt(), timeEndMM.toInt(),0) else null

        // The duration comes from the minutes field of diff plus 60 per whole hour. With 09:50 to
        // 11:10, difference returns 01:25, so minutes is 25 and minutesInt becomes 85. If either
        // time is null, diff stays 00:00:00 and 0 min is shown.
        val diff = difference(t2, t1)
        val minutes = stringFormatterMM.format(diff)
        var minutesInt = minutes.toInt()
        if(diff.hours>0)
            minutesInt += diff.hours*60
        val minutesStr = minutesInt.toString()
        stringCommitment += requireActivity().getString(R.string.duration_appointment) +" " + minutesStr + " min\n\n"

        // Any exception while reading the name leaves this line empty, but the two line breaks are
        // still added.
        stringCommitment += (try {globalCommitment[index].name + " " + globalCommitment[index].surname} catch (e: java.lang.Exception) {""}) +"\n\n"
        stringCommitment += (try {globalCommitment[index].shortDescription} catch (e: java.lang.Exception) {""})
        // Guarded by the index check and a try, so a bad index only prints the stack trace and
        // leaves the default colour.
        try {
            if (index < globalCommitment.size)
                if (globalCommitment[index].absent == "1")
                    text.setTextColor(Color.RED)
        } catch (e: Exception) { e.printStackTrace() }
        text.text = stringCommitment
        /****** ID PERSONA APPUNTAMENTO *******/
        if(globalCommitment.isNotEmpty()){
            try{
                // The key is characters 28 to 34 of the list layout's toString(). If that string
                // is shorter, substring throws, the catch below prints the trace, and the card
                // gets no click handler.
                val cardFragmentId = binding?.listAppointments.toString().substring(28, 35)
                // Each map holds one entry, captured by this card's listener, so every card keeps
                // its own snapshot of the appointment at index even after globalCommitment
                // changes.
                val mapId = hashMapOf(cardFragmentId to globalCommitment[index].comunePersonId)
                val mapName = hashMapOf(cardFragmentId to globalCommitment[index].name)
                val mapSurname = hashMapOf(cardFragmentId to globalCommitment[index].surname)
                val mapDone = hashMapOf(cardFragmentId to globalCommitment[index].done)
                val mapFinish = hashMapOf(cardFragmentId to globalCommitment[index].whenEnd)
                text.setOnClickListener {
                    /***** Controllo se l'utente può accedere all'appuntamento solo se effettuato o è l'ora *****/

                    val currentTime: Date = Calendar.getInstance().time
                    val cardIdFragment = binding?.listAppointments.toString().substring(28, 35)
                    // The tap goes on only if the surname differs from the fixed literal, or done
                    // is "1", or the end time has not yet passed; otherwise it is ignored.
                    if (!(mapSurname[cardIdFragment].toString() != "Acmecare" || mapDone[cardIdFragment].toString() == "1" || currentTime.before(
                            inputSdf.parse(mapFinish[cardIdFragment].toString())))
                    ) return@setOnClickListener

                    /***** Aggiorno globalPatient con l'ID di chi è associato al left del cardView e indirizzo all'HomeClient *****/
                    val cardId = binding?.listAppointments.toString().substring(28, 35)
                    // globalPatient receives the person id and a "name surname" string before
                    // HomeClient is started.
                    globalPatient.comunePersonId = mapId[cardId].toString()
                    val intent = Intent(context, HomeClient::class.java)
                    val camelCaseName = mapName[cardId].toString()
                    val camelCaseSurname = mapSurname[cardId].toString()
                    globalPatient.nameSurname = "$camelCaseName $camelCaseSurname"
                    startActivity(intent)
                }
            }catch(e: Exception){e.printStackTrace()}
        }
        return text
    }

    /**
     * Builds the text of a meeting card from globalMeetings[index]: the next_meeting header,
     * meeting_times with {inizio} and {fine} replaced by the HH:mm start and end, and meeting_link
     * with {link} replaced. Tapping it opens MeetingView with the link as the "link" extra. An
     * unparsable start or end throws ParseException to the caller, since nothing here catches it.
     */
    private fun createTextMeeting(index: Int): TextView {
        val text = TextView(requireContext())
        text.setLineSpacing(8f, 1f) // 8px line spacing
        text.setPadding(20, 20, 20, 20)
        text.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        text.textSize = 30f / scale
        text.setTypeface(null, Typeface.BOLD)
        val params =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = 20
        params.rightMargin = 20
        params.topMargin = 30
        params.bottomMargin = 30
        params.gravity = Gravity.CENTER
        text.layoutParams = params

        //animazione Icona
        val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val height = display.height
        if (height < 1000) {
            binding?.imageBlack?.animate()?.translationY(-150f)
        } else if (height < 1200) {
            binding?.imageBlack?.animate()?.translationY(-200f)
        } else {
            binding?.imageBlack?.animate()?.translationY(-250f)
        }

        val beginMeeting = requireActivity().getString(R.string.next_meeting) + "\n\n"


        val dtF = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val startMeeting = dtF.parse(globalMeetings[index].whenStart)
        var endMeeting = dtF.parse(globalMeetings[index].whenEnd)
        val timeFormat = SimpleDateFormat("HH:mm")
        val startMeetingTime = timeFormat.format(startMeeting)
        val endMeetingTime = timeFormat.format(endMeeting)
        val meetingTimes = requireActivity().getString(R.string.meeting_times).replace("{inizio}", startMeetingTime).replace("{fine}", endMeetingTime)

        var stringMeeting = beginMeeting + meetingTimes + "\n\n" + requireActivity().getString(R.string.meeting_link).replace("{link}", globalMeetings[index].link)

        text.setTextColor(Color.YELLOW)
        text.text = stringMeeting

        // Same key scheme as for appointment cards, but without a try, so a short toString()
        // throws out of this method.
        val cardFragmentId = binding?.listAppointments.toString().substring(28, 35)
        val mapLink = hashMapOf(cardFragmentId to globalMeetings[index].link)
        text.setOnClickListener {
            val cardId = binding?.listAppointments.toString().substring(28, 35)
            val link = mapLink[cardId].toString()
            val intent = Intent(context, MeetingView::class.java)
            intent.putExtra("link", link)
            startActivity(intent)
        }

        return text
    }

    /**
     * Subtracts start from finish field by field, borrowing a minute for the seconds and an hour
     * for the minutes, and adds five to the minutes. It returns 00:00:00 if either argument is
     * null. Both arguments are changed in place when a borrow happens.
     */
    private fun difference(finish: Time?, start: Time?): Time {
        val diff = Time(0, 0, 0)
        if (start != null && finish != null) {
            // With the zero-second Time values built in createTextClientAppointment, this borrow
            // is never taken.
            if (start.seconds > finish!!.seconds) {
                finish.minutes = finish.minutes - 1
                val minutes: Int = finish.minutes
                finish.seconds = finish.seconds + 60
            }
            diff.seconds = finish.seconds - start.seconds
            // Example: start 09:50 and finish 11:10. Since 50 > 10, finish becomes 10:70,
            // diff.minutes becomes 70 + 5 - 50 = 25 and diff.hours becomes 10 - 9 = 1.
            if (start.minutes > finish.minutes) {
                finish.hours = finish.hours - 1
                val hours: Int = finish.hours
                finish.minutes = finish.minutes + 60
            }
            diff.minutes = finish.minutes+5 - start.minutes
            diff.hours = finish.hours - start.hours
        }
        return diff
    }

    /**
     * Clears waitLoading, then on the main thread builds a PopUpCreateCards from the copied
     * commitment, meeting and spreadsheet lists and the activity, shows its loading pop-up and
     * starts searching. If the fragment has no activity, nothing is shown. The function returns as
     * soon as the coroutine is launched.
     */
    suspend fun commitmentNow() {
        waitLoading = false
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main){
                val dialog = activity?.let { patAppActivity ->
                    PopUpCreateCards(copyGlobalCommitment, copyGlobalMeetings, copyGlobalSpreadsheet, patAppActivity, Dispatchers.IO)
                } ?: return@withContext
                dialog.showPopUpLoading()
                dialog.searching()
            }
        }
    }


    /**
     * Converts a JSONObject into a Map recursively. Nested objects become maps, JSONObject.NULL
     * becomes null, and an array is rebuilt as an object keyed by index strings and then reduced
     * to the list of its converted values. For example {"x":null,"y":{"z":1}} becomes {x=null,
     * y={z=1}}.
     */
    private fun toMap(jsonObject: JSONObject): Map<String, Any?> {
        val map = jsonObject.keys().asSequence().associateWith {
            when (val value = jsonObject[it]) {
                is JSONArray -> {
                    val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                    toMap(JSONObject(map)).values.toList()
                }
                is JSONObject -> toMap(value)
                JSONObject.NULL -> null
                else -> value
            }
        }
        return map
    }

    /**
     * Requests today's and tomorrow's agenda for the current user and passes the reply to
     * catchCommitment, or shows the no-connection message on failure. The request is only queued,
     * so this returns before the reply and waitLoading stays true until a later step clears it.
     */
    suspend fun commitmentOpenHTTP(){
        waitLoading=true
        // The key is the Unix time in seconds, written in Double's text form: 1234567890123 ms
        // gives 1234567890.0, printed as 1.23456789E9. The same string is sent as chiave and
        // hashed together with the private token.
        val time = floor(System.currentTimeMillis().toDouble() / 1000.0).toString()
        var calcolo = time + globalUser.privateToken
        // calcolato is the SHA-1 of the key followed by the private token; only the key and the
        // public token go into the query in plain form.
        calcolo = HashTextTest.sha1(calcolo)

        // The range runs from today to tomorrow as yyyy-MM-dd in the device's time zone.
        val dtF = SimpleDateFormat("yyyy-MM-dd")
        val beginLocalFrom = dtF.format(java.util.Calendar.getInstance().time)
        val calendarTo = Calendar.getInstance()
        calendarTo.add(Calendar.DAY_OF_YEAR, 1)
        val beginLocalTo = dtF.format(calendarTo.time)
        now = Calendar.getInstance()

        val url = generateUrlLanretia("agende",
                "appuser_id" to globalUser.appUserId,
                "comuneworker_id" to globalUser.comuneWorkerId,
                "prima_data" to beginLocalFrom,
                "ultima_data" to beginLocalTo,
                "pubblico" to globalUser.publicToken,
                "chiave" to time,
                "calcolato" to calcolo
        )

        val request: Request = Request.Builder()
                .url(url)
                .build()
        println("passed with url for agende")

        // A new client is built for each call, and its connection spec list allows only TLS
        // connections.
        OkHttpClient
                .Builder()
                .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
                .build()
                .newCall(request).enqueue(object : Callback {
                    @SuppressLint("SetTextI18n")
                    override fun onResponse(call: Call, response: Response) {
                        now = Calendar.getInstance()
                        val body = response.body?.string()
                        val jsonBody = body?.let{getJsonFromString(it)}
                        // Success is recognised only by the substring "code":"Ok" in the JSON
                        // text. A null body becomes the text null, which fails this test and leads
                        // to the no-connection message.
                        if(!jsonBody.toString().contains("\"code\":\"Ok\"")){
                            CoroutineScope(Dispatchers.IO).launch { internetNotFound() }
                            println("Failed to get agende")
                        }
                        else {
                            try{
                                // The surrounding try catches only a failure to launch; errors
                                // inside catchCommitment are handled by its own try.
                                CoroutineScope(Dispatchers.IO).launch { catchCommitment(jsonBody.toString()) }
                            }catch(e: Exception){
                                CoroutineScope(Dispatchers.IO).launch { internetNotFound() }
                            }
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        println("Failed to execute request for agende")
                        CoroutineScope(Dispatchers.IO).launch { internetNotFound() }
                    }


                })

    }


    /**
     * Removes the "code":"Ok", pair from the text and expects the remaining keys to be "0" to
     * "n-1", each holding one appointment object. Each object is read with Jackson, with unquoted
     * field names allowed, and every field is taken with toString(), so a missing key yields the
     * text null. Entries are appended to globalCommitment, which this method does not clear.
     */
    internal suspend fun catchCommitment(body: String) {
        val myJson = JSONObject(body.replace("\"code\":\"Ok\",", ""))
        try {
            // If an expected key such as "2" is missing, the JSONException goes to the catch
            // below; the entries already appended stay in globalCommitment.
            for (i in 0 until myJson.length()){
                val mapper = ObjectMapper().apply { configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true) }
                val result: Map<String, Any> = mapper.readValue(myJson[i.toString()].toString())

                val comuneperson = result["comuneperson_id"].toString()
                val descrizione = result["descrizione_breve"].toString()
                val dove = result["dove"].toString()
                val cognome = result["cognome"].toString()
                val nome = result["nome"].toString()
                val datanascita = result["datanascita"].toString()
                val citta = result["citta"].toString()
                val provincia = result["provincia"].toString()
                val quando = result["quando"].toString()
                val quandofine = result["quandofine"].toString()
                val confermato = result["confermato"].toString()
                val effettuato = result["effettuato"].toString()
                val assente = result["assente"].toString()
                val note = result["note"].toString()
                val segreteriaid = result["segreteriabooking_id"].toString()
                val tipoprestazione = result["tipo_prestazione"].toString()
                val telemedicina = result["telemedicina"].toString()



                val commitment = Commitment (
                    comuneperson, descrizione, dove, cognome, nome, datanascita, citta, provincia, quando, quandofine, confermato, effettuato, assente, note, segreteriaid, tipoprestazione, telemedicina
                )

                globalCommitment.add(commitment)
            }

            noCommitmentBoolean = globalCommitment.isEmpty()
            // Meetings are requested in both branches, so the card pop-up is reached whether or
            // not the agenda parsed.
            meetingsOpenHTTP()
        }catch(e: Exception){
            println("error: $e")
            noCommitmentBoolean = true
            meetingsOpenHTTP()
        }

        now = Calendar.getInstance()
    }

    /**
     * Requests the user's meetings with the same signed-key scheme as commitmentOpenHTTP, but
     * without a date range or worker id.
     */
    suspend fun meetingsOpenHTTP(){
        waitLoading=true
        val time = floor(System.currentTimeMillis().toDouble() / 1000.0).toString()
        var calcolo = time + globalUser.privateToken
        calcolo = HashTextTest.sha1(calcolo)

        now = Calendar.getInstance()

        val url = generateUrlLanretia("riunioni",
                "appuser_id" to globalUser.appUserId,
                "pubblico" to globalUser.publicToken,
                "chiave" to time,
                "calcolato" to calcolo)
        val request: Request = Request.Builder()
                .url(url)
                .build()
        println("passed with url for riunioni")


        OkHttpClient
                .Builder()
                .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
                .build()
                .newCall(request).enqueue(object : Callback {
                    @SuppressLint("SetTextI18n")
                    override fun onResponse(call: Call, response: Response) {
                        now = Calendar.getInstance()
                        val body = response.body?.string()
                        val jsonBody = body?.let{getJsonFromString(it)}
                        // An unexpected reply still shows the cards from the commitments already
                        // loaded, whereas a network failure below shows the no-connection message
                        // instead.
                        if(!jsonBody.toString().contains("\"code\":\"Ok\"")){
                            CoroutineScope(Dispatchers.IO).launch { commitmentNow() }
                            println("Failed to get riunioni")
                        }
                        else {
                            try{
                                CoroutineScope(Dispatchers.IO).launch {
                                    // A parse error in catchMeeting falls back to building the
                                    // cards without updating meetings.
                                    try { catchMeeting(jsonBody.toString()) } catch (e: Exception) { commitmentNow() }
                                }
                            }catch(e: Exception){
                                CoroutineScope(Dispatchers.IO).launch { commitmentNow() }
                            }
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        println("Failed to execute request for riunioni")
                        CoroutineScope(Dispatchers.IO).launch { internetNotFound() }
                    }

                })

    }


    /**
     * Parses into a local list and replaces globalMeetings only after every entry has been read,
     * so a parse error leaves the previous meetings in place.
     */
    internal suspend fun catchMeeting(body: String) {
        val myJson = JSONObject(body.replace("\"code\":\"Ok\",", ""))
        val meetings = mutableListOf<Meetings>()
        for (i in 0 until myJson.length()){
            val mapper = ObjectMapper().apply { configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true) }
            val result: Map<String, Any> = mapper.readValue(myJson[i.toString()].toString())

            val riunione = result["riunione"].toString()
            val inizioData = result["inizio"].toString()
            val fineData = result["fine"].toString()
            val link = result["link"].toString()

            meetings.add(Meetings(riunione, link, inizioData, fineData))
        }
        globalMeetings.clear()
        globalMeetings.addAll(meetings)
        noMeetingBoolean = false
        // Called even when the new meeting list is empty, so the cards are always rebuilt after a
        // successful reply.
        commitmentNow()
        now = Calendar.getInstance()
    }


    private suspend fun readAgenda(){
        // Offline, the agenda saved under "user/agenda.txt" in the app's internal files folder is
        // used. Without that file the cards are built from whatever is already in the shared
        // lists.
        val file = File(File(requireContext().filesDir, "user"), "agenda.txt")
        if(file.exists()) {
            // The reader is opened on the IO dispatcher, but the text is read on the caller's
            // dispatcher; use closes the reader even if reading fails.
            val readValue = withContext(Dispatchers.IO) { file.bufferedReader() }
            val body = readValue.use { it.readText() }
            catchAgenda(body)
        }else commitmentNow()
    }


    private suspend fun catchAgenda(body: String) {
        // read into a list of its own: onCreateView and onResume both read the agenda
        val agenda = mutableListOf<Commitment>()
        try {
            // Expects the same "0" to "n-1" key layout as the network reply handled by
            // catchCommitment.
            val myJson = JSONObject(body.replace("\"code\":\"Ok\",", ""))
            for (i in 0 until myJson.length()){
                val mapper = ObjectMapper().apply { configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true) }
                val result: Map<String, Any> = mapper.readValue(myJson[i.toString()].toString())

                val comuneperson = result["comuneperson_id"].toString()
                val descrizione = result["descrizione_breve"].toString()
                val dove = result["dove"].toString()
                val cognome = result["cognome"].toString()
                val nome = result["nome"].toString()
                val datanascita = result["datanascita"].toString()
                val citta = result["citta"].toString()
                val provincia = result["provincia"].toString()
                val quando = result["quando"].toString()
                val quandofine = result["quandofine"].toString()
                val confermato = result["confermato"].toString()
                val effettuato = result["effettuato"].toString()
                val assente = result["assente"].toString()
                val note = result["note"].toString()
                val segreteriaid = result["segreteriabooking_id"].toString()
                val tipoprestazione = result["tipo_prestazione"].toString()
                val telemedicina = result["telemedicina"].toString()



                val commitment = Commitment (
                    comuneperson, descrizione, dove, cognome, nome, datanascita, citta, provincia, quando, quandofine, confermato, effettuato, assente, note, segreteriaid, tipoprestazione, telemedicina
                )

                agenda.add(commitment)
            }

            // globalCommitment is replaced as a whole, so a parse error partway through never
            // reaches it and this does not change noCommitmentBoolean on success.
            globalCommitment = agenda
            commitmentNow()

        }catch(e: Exception){ println("error: $e"); noCommitmentBoolean = true; internetNotFound() }
    }

    companion object {
        /** The calendar HomeOperator shows: its refresh and the log-outs reach it through newInstance(). */
        private var shown: CalendarFragment? = null
        /**
         * Returns the last instance whose view was created, or a new fragment if none has been;
         * shown is not cleared anywhere in this class.
         */
        fun newInstance(): CalendarFragment = shown ?: CalendarFragment()
    }

}
