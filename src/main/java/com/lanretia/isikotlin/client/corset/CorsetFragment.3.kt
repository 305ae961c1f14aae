package com.lanretia.isikotlin.client.corset

import android.app.AlertDialog
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.anychart.AnyChartView
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.ThermoBraceCurrent
import com.lanretia.isikotlin.classes.ThermoBraceStoric
import com.lanretia.isikotlin.classes.correnteData
import com.lanretia.isikotlin.classes.globalCorsetHistory
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.storicoResults
import com.lanretia.isikotlin.queries.generateUrlLanretia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.floor

class CorsetFragment : Fragment(){

    private var isCorsetEntryWindowSet = false

    private lateinit var dialogBuilderCorrect: AlertDialog.Builder
    private lateinit var dialogCorrect: AlertDialog
    private lateinit var dialogBuilderError: AlertDialog.Builder
    private lateinit var dialogError: AlertDialog

    private var thermoBrace: AppCompatButton? = null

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
            // This coroutine is not tied to the fragment's lifecycle and keeps running after the
            // dialog closes.
            CoroutineScope(Dispatchers.IO).launch {
                correctInsertCoroutine(this@CorsetFragment)
            }
            // dialogCorrect is assigned before show(), so it is always initialised by the time the
            // button can be clicked.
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
            CoroutineScope(Dispatchers.IO).launch {
                errorCoroutine(this@CorsetFragment)
            }
            // dialogError is assigned before show(), so this reference is initialised whenever the
            // listener fires.
            dialogError.cancel()
        }
        // Setting custom layout to the dialog and showing on the screen
        dialogBuilderError.setView(dialogView)
        dialogError = dialogBuilderError.create()
        dialogError.show()
        // A transparent window lets the custom layout's own background show without the default
        // dialog frame.
        dialogError.window!!.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Converts recursively: arrays become lists, nested objects become maps, and JSONObject.NULL
     * becomes Kotlin null.
     */
    private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith {

        when (val value = get(it))
        {
            is JSONArray -> {

                val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                JSONObject(map).toMap().values.toList()

            }
            is JSONObject -> value.toMap()
            // JSONObject.NULL is a sentinel, not null, so it needs its own branch.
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

        var slotSelected = 0
        while (slotSelected < globalCorsetHistory.size) {
            if (daySelected == globalCorsetHistory[slotSelected].day ) {
                break
            }
            slotSelected++
        }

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
        // This request allows COMPATIBLE_TLS, while the ThermoBrace fetch requires MODERN_TLS.
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        // Asynchronous; the callback gets the loading views so it can dismiss them when the
        // request finishes.
        okHttpClient.newCall(request).enqueue(loadHoursCallback(loadingInsertCorset, progressIndicator, this, hours))
    }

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
            val okHttpClient = OkHttpClient.Builder()
                .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS))
                .build()
            // execute() blocks, so this function must be called off the main thread.
            val response = okHttpClient.newCall(request).execute()
            val responseBody = response.body
            var bodyString = responseBody?.string()
            bodyString = bodyString?.getJsonFromString()
            println("Response body: $bodyString")
            // Success is detected by the substring "successo" anywhere in the body, not by a
            // parsed field.
            if (bodyString != null  && bodyString.contains("successo")) {
                // Both lists are emptied before refilling, so repeated fetches do not duplicate
                // entries.
                storicoResults.clear()
                correnteData.clear()
                // Drops the status fields so that only storico and corrente remain. The match
                // depends on the exact compact formatting; any spacing leaves those fields in
                // place.
                val newString = bodyString.toString()
                    .replace("\"code\":\"Ok\",", "")
                    .replace(",\"messaggio\":\"successo\"", "")
                val thermoBraceJSON = JSONObject(newString)
                ObjectMapper().configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                // A failure partway through leaves the lists partly filled. The catch still hides
                // the button and goes on to the history.
                try {
                    val storicoArray = thermoBraceJSON.getJSONArray("storico")
                    for (i in 0 until storicoArray.length()) {
                        val storicoObject = storicoArray.getJSONObject(i)
                        val date = storicoObject.getString("data")
                        val increase = storicoObject.getDouble("risultato")
                        storicoResults.add(ThermoBraceStoric(date, increase))
                    }
                    val correnteArray = thermoBraceJSON.getJSONArray("corrente")
                    for (i in 0 until correnteArray.length()) {
                        val correnteObject = correnteArray.getJSONObject(i)
                        val date: Iterator<String> = correnteObject.keys()
                        while (date.hasNext()) {
                            val key = date.next()
                            val result = correnteObject.getString(key)
                            correnteData.add(ThermoBraceCurrent(key, result))
                        }
                        // This runs once per corrente entry, so an empty corrente array leaves the
                        // button visible on this path.
                        activity?.runOnUiThread{ thermoBrace?.visibility = View.GONE}
                    }
                    corsetHistoryOpenHTTP(pieChart)
                } catch (e: Exception) {
                    println("Exception while parsing JSON: $e")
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

}
