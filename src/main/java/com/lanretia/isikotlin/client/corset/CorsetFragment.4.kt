package com.lanretia.isikotlin.client.corset

import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.anychart.AnyChartView
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.classes.Corset
import com.lanretia.isikotlin.classes.CorsetHistory
import com.lanretia.isikotlin.classes.Prescription
import com.lanretia.isikotlin.classes.correnteData
import com.lanretia.isikotlin.classes.globalCorset
import com.lanretia.isikotlin.classes.globalCorsetHistory
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.storicoResults
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.setWaitLoading
import java.io.IOException
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class CorsetFragment : Fragment() {
    private lateinit var chronometerCorset: TextView
    private var chronometerCorsetLayout: LinearLayout? = null
    /**
     * Stays true until a history request has been started, which resets it to false.
     */
    private var corsetHistoryError: Boolean = true
    private var noCorsetHistoryBoolean: Boolean = true
    /**
     * Dates are compared as dd/MM/yyyy strings. today is fixed when the fragment is created, not
     * when a response arrives.
     */
    private val sdf = SimpleDateFormat("dd/MM/yyyy")
    private val today = sdf.format(Date())

    /**
     * Returns as soon as the request is queued. Results and error flags are set later in the
     * callback.
     */
    private suspend fun corsetHistoryOpenHTTP(pieChart: AnyChartView) {
        println("storicoResults: $storicoResults")
        println("correnteData: $correnteData")

        setWaitLoading(true)
        corsetHistoryError = false

        // Double.toString gives scientific notation for values this large, so 1700000000 seconds
        // becomes "1.7E9". calcolato hashes this exact text plus the private token, so chiave and
        // the hash must come from the same string.
        val currentTime = Math.floor((System.currentTimeMillis()/1000).toDouble()).toString()
        val url = generateUrlLanretia("corsetto_new_leggi_storia",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to currentTime,
            "calcolato" to HashTextTest.sha1(currentTime+globalUser.privateToken)
        )

        val request = Request.Builder().url(url).build()
        println("passed with url: $url")

        // Only COMPATIBLE_TLS is allowed, so a plain http URL cannot be used by this client.
        val client =
            OkHttpClient.Builder()
                .connectionSpecs(
                    listOf(ConnectionSpec.COMPATIBLE_TLS)
                )
                .build()

        client.newCall(request)
            .enqueue(object : Callback {

                // Runs off the main thread. View changes must go through runOnUiThread.
                override fun onResponse(call: Call, response: Response) {
                    val res = response.body?.let { getJsonFromString(it.string()) }

                    // A null body gives res == null, whose toString() is "null", so it takes the
                    // failure branch.
                    if (res.toString().contains("\"code\":\"Ok\"")) {
                        try {
                            // Stripping the status pair leaves an object that holds only the
                            // numbered result records.
                            val mostraRisultati =
                                res!!.replace("\"code\":\"Ok\",", "")

                            val jsonObj = JSONObject(mostraRisultati)

                            // Assumes the keys are consecutive indices "0", "1", ... up to
                            // length()-1. A missing index makes jsonObj[i] throw, which lands in
                            // the catch below.
                            for (i in 0 until jsonObj.length()) {
                                // Parse Result
                                val mapper = ObjectMapper()
                                mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                                val map = mapper.readValue(
                                    jsonObj[i.toString()].toString(),
                                    object : TypeReference<HashMap<*, *>>() {}
                                )

                                val giorno = map["giorno"].toString()
                                // Absent or JSON-null fields print as "null" and are stored as 0.
                                // Any other non-numeric text throws and aborts the whole parse.
                                val app_record_value = if (map["app_record_value"].toString() != "null") map["app_record_value"].toString().toInt() else 0
                                val compliance = if (map["compliance"].toString() != "null") map["compliance"].toString().toDouble() else 0.0

                                // Entries are appended to the shared list. This method does not
                                // clear it first.
                                globalCorsetHistory.add(
                                    CorsetHistory(
                                        giorno,
                                        app_record_value,
                                        compliance
                                    )
                                )
                            }

                            // An empty result still counts as success. It only sets the no-history
                            // flag.
                            noCorsetHistoryBoolean = globalCorsetHistory.size == 0

                            // Create charts
                            if (!corsetHistoryError) {
                                // Callbacks run on an OkHttp worker thread, so chart loading is
                                // started in its own coroutine instead of here.
                                CoroutineScope(Dispatchers.IO).launch {
                                    loadCorsetHistory(this@CorsetFragment, pieChart)
                                }
                            }
                        } catch (e: Exception) {
                            setWaitLoading(false)
                            corsetHistoryError = true
                            println("Failed to catch corset history")
                        }
                    } else {
                        println("Failed to get corset history")
                        corsetHistoryError = true
                        setWaitLoading(false)
                    }
                }
                override fun onFailure(call: Call, e: IOException) {
                    setWaitLoading(false)
                    corsetHistoryError = true
                    println("Failed to execute request")
                }
            }
            )
    }

    /**
     * Loads the prescription, then loads the corset record only when daily hours are set.
     */
    private fun prescriptionOpenHTTP() {
        setWaitLoading(true)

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

                            // Nothing is touched once the fragment is detached, because activity
                            // and requireContext() are unusable then.
                            if (isAdded) {
                                activity?.runOnUiThread {
                                    createView()
                                }
                                // A missing field arrives as the text "null". Either that or zero
                                // daily hours skips the corset request and shows the corset-free
                                // view.
                                if (globalPrescription.dailyCorsetHours != "null" && globalPrescription.dailyCorsetHours != "0") {
                                    corsetOpenHTTP()
                                } else {
                                    if (isAdded) {
                                        val corsetFadeIn = AnimationUtils.loadAnimation(
                                            requireContext(),
                                            R.anim.fade_in
                                        )
                                        corsetFree(corsetFadeIn)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            setWaitLoading(false)
                            println("Failed to catch prescription")
                            // The error text replaces whatever the layout held, so the chronometer
                            // view is re-added first.
                            activity?.runOnUiThread {
                                chronometerCorsetLayout?.removeAllViews()
                                chronometerCorsetLayout?.addView(chronometerCorset)
                                chronometerCorset.text = "Error"
                            }
                        }
                    } else {
                        setWaitLoading(false)
                        println("Failed to get prescription")
                        if (isAdded) {
                            activity?.runOnUiThread {
                                chronometerCorsetLayout?.removeAllViews()
                                chronometerCorsetLayout?.addView(chronometerCorset)
                                // A non-Ok reply clears the display instead of showing "Error".
                                chronometerCorset.text = ""
                            }
                        }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    setWaitLoading(false)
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

    private fun corsetOpenHTTP() {
        setWaitLoading(true)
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

                    // Only this exact "no result" body is treated as an empty corset. Any other
                    // reply goes on to parsing, and unparsable ones end in errorLoadingCorset().
                    if (res.toString()
                            .contains("{\"code\":\"Errore\",\"messaggio\":\"nessun risultato\"}")
                    ) {
                        println("Failed to get corset")
                        setWaitLoading(false)
                        if (isAdded) {
                            emptyCorset()
                        }
                    } else {
                        try {
                            // A null body becomes "null" here, and JSONObject rejects it, so it
                            // reaches the catch.
                            val mostraRisultati = res.toString()
                                .replace("\"code\":\"Ok\",", "")

                            val jsonObj = JSONObject(mostraRisultati)
                            // Parse Result
                            val mapper = ObjectMapper()
                            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)

                            // Only the first record ("0") is used as the current corset state.
                            val map = mapper.readValue(
                                jsonObj["0"].toString(),
                                object : TypeReference<HashMap<*, *>>() {}
                            )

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

                            // Yesterday is computed at response time, unlike today.
                            val cal2 = Calendar.getInstance()
                            cal2.add(Calendar.DATE, -1)
                            val yesterday = sdf.format(cal2.time)

                            if (isAdded) {
                                // A record dated today resumes today's state. A record from
                                // yesterday whose last event is "toglie" is carried over. Anything
                                // older starts a new day.
                                if (globalCorset.day == today) {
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
                            setWaitLoading(false)
                            println("Failed to catch corset")
                            errorLoadingCorset()
                        }
                    }
                }
                override fun onFailure(call: Call, e: IOException) {
                    setWaitLoading(false)
                    println("Failed to execute request")
                    errorLoadingCorset()
                }
            }
            )
    }

    private fun difference(finish: Time, start: Time): Time {
        // Worked example: finish 10:05:10, start 09:50:40 gives 00:14:30. Borrowing writes into
        // finish itself (10:04:70, then 09:64:70), so the caller's finish object is changed by
        // this call.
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

}
