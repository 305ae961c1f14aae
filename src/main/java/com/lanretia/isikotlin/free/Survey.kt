/*
 * Runs a keyed poll screen. onCreate empties globalSurvey and calls readSurveyOpenHTTP, which
 * stores the "leggi_sondaggio" response as one SurveyClass at globalSurvey[0]. createPage then
 * picks one of five layouts from the poll status, the "relatore" flag and the recorded vote. Every
 * server call is an OkHttp request enqueued off the main thread and signed with a whole-second
 * timestamp and its HashTextTest.sha1 value. Each successful open, reopen, close, delete or vote
 * clears globalSurvey and calls readSurveyOpenHTTP again, so the page is rebuilt from fresh data.
 * The shared dialog field and the waitProgress and surveyError flags tie the popups to those
 * callbacks.
 */
package com.lanretia.isikotlin.free

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.SurveyClass
import com.lanretia.isikotlin.classes.globalSurvey
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.ActivitySurveyBinding
import com.lanretia.isikotlin.elements.WebViewLanretia
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlScoliosis
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.floor

class Survey: AppCompatActivity() {
    /**
     * Set once in onCreate and never replaced; createPage rebuilds only the children of
     * parentLayoutSurvey inside it.
     */
    lateinit var binding: ActivitySurveyBinding
    /**
     * Rebuilt from scratch for each popup just before the dialog below is created from it.
     */
    lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Shared by every popup on this screen: key check, new survey, progress indicator and
     * no-survey notice. Each new popup overwrites it, so a later dialog.cancel() closes whichever
     * popup was created last. It stays uninitialized until the first popup is built, which is why
     * the read callbacks test isInitialized before cancelling.
     */
    lateinit var dialog: AlertDialog
    private lateinit var dialogBuilder2: AlertDialog.Builder
    /**
     * Used only for the wrong-key notice. That notice can sit on top of the key popup without
     * replacing the dialog reference the key popup's own buttons cancel.
     */
    private lateinit var dialog2: AlertDialog
    /**
     * True while a progress-indicator popup from the Vote button or voteSurvey is showing. Option
     * buttons ignore taps while it is set. The success path of readSurveyOpenHTTP closes dialog
     * only when it is set, because that dialog is then the progress popup a vote left open.
     */
    var waitProgress = false
    /**
     * Reset to false when a request starts and set to true by any failed, refused or unreadable
     * response. The UI block in readSurveyOpenHTTP builds the page only while it is still false.
     */
    var surveyError = true
    /**
     * Option count typed in the new-survey popup; it is stored here before openSurveyOpenHTTP
     * sends it as numero_opzioni.
     */
    private var inputOptions = 0
    /**
     * Recomputed from the size of globalSurvey after each successful read.
     */
    var noSurveyBoolean = true
    /**
     * Copy of globalSurvey[0].options taken on the main thread just before createPage. It keeps
     * the server text as is, so it may be "null".
     */
    var nOptions = "0"

    /**********************************************************************************************/
    // Set variable and main function (link to the others)
    /**********************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The XML layout is inflated once; every page after that is built in code inside
        // parentLayoutSurvey.
        binding = ActivitySurveyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // globalSurvey is shared state that outlives this screen, so any entry from an earlier
        // visit is dropped here. createPage and every action read index 0, which the read below
        // fills.
        globalSurvey.clear()
        // Read if is present an opened survey
        readSurveyOpenHTTP()
    }
    /**********************************************************************************************/
    // Functions for the survey
    /**********************************************************************************************/
    // JsonObject to Map
    @Throws(JSONException::class)
    private fun toMap(jsonObj: JSONObject): Map<String, Any?> {
        // Converts recursively: nested objects become maps, arrays become lists and
        // JSONObject.NULL becomes a Kotlin null, so the result holds only plain Kotlin values and
        // collections.
        val keys = jsonObj.keys()
        val map = mutableMapOf<String, Any?>()
        for (key in keys) {
            var value: Any? = jsonObj.get(key)
            // An array is wrapped in an object keyed by its indexes and run through toMap so its
            // elements are converted too; then only the values are kept. For example, [1, {"a":
            // 2}] becomes {"0": 1, "1": {"a": 2}} and then a list holding 1 and the map {a=2}.
            value = if (value is JSONArray) {
                val array: JSONArray = value
                toMap(JSONObject((0 until array.length()).associate { Pair(it.toString(), array.get(it)) })).values.toList()
            } else if (value is JSONObject) {
                toMap(value)
            } else if (value == JSONObject.NULL) {
                null
            } else {
                value
            }
            map[key] = value
        }
        return map
    }
    // Function to check if the survey is present
    private fun readSurveyOpenHTTP() {
        var url = ""
        println("globalUser.free: ${globalUser.freeUsername}")
        // Cleared before the call. Every failure branch below sets it again, and the success block
        // builds the page only while it stays false.
        surveyError = false
        // Whole seconds since the epoch, as the string form of a Double. For example, 12345678901
        // ms gives 12345678.901, is floored to 12345678.0 and is written as "1.2345678E7", since
        // Double.toString uses exponent notation from 10^7 up. The same text goes into chiave and
        // into the hash input, so both must come from this one value.
        val timestampLanretia = floor(System.currentTimeMillis().toDouble() / 1000).toString()
        // The hash input is the timestamp text followed by the private token. Only this hash goes
        // into the URL, never the private token itself.
        val encriptedPhrase = HashTextTest.sha1(timestampLanretia + globalUser.privateToken)

        // The read names no poll. Whatever poll the response carries, with its status and this
        // user's vote, is what createPage works from.
        url = generateUrlScoliosis(
            "leggi_sondaggio",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestampLanretia,
            "calcolato" to encriptedPhrase
        )

        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        // A new client is built for each request. With COMPATIBLE_TLS as its only connection spec,
        // OkHttp refuses plain-http URLs on it.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()

        // OkHttp runs these callbacks on a worker thread, so any view work is posted to the main
        // thread through runOnUiThread or through noSurvey.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // A response body can be read only once, so it is read into this string and all
                // later steps use the string.
                val bodyString = response.body?.string()
                var jsonString: String? = null
                if (bodyString != null) {
                    jsonString = getJsonFromString(bodyString)
                }
                // On a null value, toString() gives the text "null". So a missing body, a body
                // without JSON, and any response lacking the exact "code":"Ok" pair all take this
                // failure path.
                if (!jsonString.toString().contains("\"code\":\"Ok\"")){
                    println("Failed to get survey")
                    surveyError = true
                    waitLoading = false
                    // The popup is cancelled only when freeUsername is not the text "null", and
                    // only after some popup has been created at least once.
                    if (globalUser.freeUsername != "null"){
                        if (this@Survey::dialog.isInitialized) {
                            dialog.cancel()
                        }
                    }
                    waitProgress = false
                    // Ends in the no-survey popup, which offers a retry or leaving the screen.
                    noSurvey()
                    return
                }
                try {
                    // Removes the status pair together with its trailing comma, so the remaining
                    // object holds only poll fields. If the pair has no comma after it, the text
                    // is left unchanged and "code" simply stays in the map.
                    val jsonFormatter = jsonString!!.replace("\"code\":\"Ok\",","")
                    // org.json parses first and throws into the catch below on malformed text. The
                    // object is then written out again and read by Jackson into a Map<String,
                    // Any?>, whose numbers and strings both turn into usable text through
                    // toString() below.
                    val jsonObj = JSONObject(jsonFormatter)
                    // Convert JSON to Map
                    val mapper = ObjectMapper()
                    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                    val typeReference: TypeReference<Map<String, Any?>> = object : TypeReference<Map<String, Any?>>() {}
                    val map: Map<String, Any?> =  mapper.readValue(jsonObj.toString(), typeReference)
                    println("map: $map")
                    // relatore may arrive as a number or as text. Anything that does not parse as
                    // an integer counts as 0, the non-operator case; that includes a missing
                    // field, whose toString() is "null".
                    val operator: Int = try {
                        map["relatore"].toString().toInt()
                    } catch (e: Exception) {
                        0
                    }
                    // All other fields are kept as text. A missing or null field becomes the
                    // literal string "null", and createPage and setDataToBarChart test for that
                    // string instead of for Kotlin null.
                    val key = map["codice_sondaggio"].toString()
                    val pollId = map["poll_id"].toString()
                    val pollStatus = map["poll_status"].toString()
                    val options = map["numero_opzioni"].toString()
                    val numbers = map["votazione_numeri"].toString()
                    val vote = map["voto_dato"].toString() // 0 if not voted
                    val totVotes = map["voti_totali"].toString() // if null no votes yet
                    val vote1 = map["voti_1"].toString()
                    val vote2 = map["voti_2"].toString()
                    val vote3 = map["voti_3"].toString()
                    val vote4 = map["voti_4"].toString()
                    val vote5 = map["voti_5"].toString()
                    val vote6 = map["voti_6"].toString()
                    val vote7 = map["voti_7"].toString()
                    val vote8 = map["voti_8"].toString()
                    val vote9 = map["voti_9"].toString()
                    // Every caller of this method clears globalSurvey before calling it, so this
                    // new entry lands at index 0, where all later code looks.
                    globalSurvey.add(SurveyClass(
                        key, operator, pollId, pollStatus, options, numbers, vote, totVotes, vote1, vote2, vote3, vote4, vote5, vote6, vote7, vote8, vote9
                    ))
                    noSurveyBoolean = globalSurvey.size == 0
                    // Views may only be touched on the main thread, so building the page is posted
                    // there.
                    runOnUiThread {
                        if (!surveyError){
                            waitLoading = false
                            nOptions = globalSurvey[0].options
                            // When this read follows a successful vote, waitProgress is still true
                            // and dialog is that vote's progress popup. It is closed here before
                            // the page is rebuilt.
                            if (waitProgress) {
                                dialog.cancel()
                            }
                            waitProgress = false
                            createPage()
                        }
                    }
                } catch (e: Exception) {
                    waitLoading = false
                    surveyError = true
                    if (this@Survey::dialog.isInitialized) {
                        dialog.cancel()
                    }
                    waitProgress = false
                    println("Failed to catch survey with error: $e")
                    noSurvey()
                }
            }
            // Network errors, timeouts and cancelled calls arrive here, and the user sees the same
            // no-survey popup as for a bad response.
            override fun onFailure(call: Call, e: IOException) {
                if (this@Survey::dialog.isInitialized) {
                    dialog.cancel()
                }
                waitProgress = false
                waitLoading = false
                surveyError = true
                println("Failed to execute request")
                noSurvey()
            }
            })
    }
    // Create the page based on the survey status
    fun createPage(){
        val pollStatus = globalSurvey[0].pollStatus // 0 = open, 1 = closed, null = not present
        val operator = globalSurvey[0].operator // 0 = not operator, 1 = operator
        val vote = globalSurvey[0].vote // 0 = not voted, number = voted

        println("pollStatus: $pollStatus, relatore: $operator, ha votato: $vote")
        // Each call starts from an empty container. Every view below is a new object, so listeners
        // from the previous page are dropped along with its views.
        binding.parentLayoutSurvey.removeAllViews()
        /* parameters */
        val linearParamsTot = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val topLayoutParams = LinearLayout(this@Survey)
        topLayoutParams.orientation = LinearLayout.HORIZONTAL
        topLayoutParams.layoutParams = linearParamsTot
        // Gravity is set on the same params object the row already holds, so the change still
        // applies at the next layout pass.
        linearParamsTot.gravity = Gravity.END
        // Zero size with weight 1 lets this spacer take all free width in the top row, which
        // pushes the key label to the right edge past the back arrow.
        val horizontalLayout = LinearLayout.LayoutParams(0, 0, 1f)
        val centralView = View(this@Survey)
        centralView.layoutParams = horizontalLayout
        val buttonParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Margins and sizes given to LayoutParams in this method are raw pixels, not dp, so their
        // size on screen changes with screen density.
        buttonParams.setMargins(40, 40, 40, 40)
        val backButtonParams = LinearLayout.LayoutParams(120, 120)
        backButtonParams.setMargins(50, 15,0,0)
        val backButton = ImageButton(this@Survey)
        backButton.setBackgroundColor(Color.TRANSPARENT)
        backButton.setImageResource(R.drawable.blue_arrow_back)
        backButton.layoutParams = backButtonParams
        // The system back key does nothing on this screen because onBackPressed is empty, so this
        // arrow is the on-page way out.
        backButton.setOnClickListener {
            surveyError = false
            finish()
        }
        val colorBold = ContextCompat.getColor(this@Survey, R.color.blue_lanretia)
        val keyLabel = TextView(this@Survey)
        val textKey = getString(R.string.survey_key)
        // The {key} placeholder in the string resource is replaced by codice_sondaggio, the text
        // the user must type in the key popup.
        keyLabel.text = textKey.replace("{key}", globalSurvey[0].key)
        keyLabel.setTextColor(colorBold)
        keyLabel.gravity = Gravity.END
        keyLabel.textSize = 20f / scale
        keyLabel.layoutParams = buttonParams

        // Height 0 with weight 1 gives the chart whatever height the other children leave.
        // chartSpace uses the same params to hold that slot when no chart is shown.
        val linearParamsChart = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        linearParamsChart.setMargins(0, 30, 0, 30)
        // A BarChart. setDataToBarChart fills it only in the branches that add it to the page.
        val pieChart = BarChart(this@Survey)
        pieChart.layoutParams = linearParamsChart

        val linearParamsTotVotes = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        linearParamsTotVotes.leftMargin = 50
        val totVotesLayout = LinearLayout(this@Survey)
        totVotesLayout.gravity = Gravity.START
        totVotesLayout.orientation = LinearLayout.HORIZONTAL
        totVotesLayout.layoutParams = linearParamsTotVotes
        val totVotesLabel = TextView(this@Survey)
        totVotesLabel.setTextColor(ContextCompat.getColor(this@Survey, R.color.blue_lanretia_fixed))
        totVotesLabel.textSize = 20f / scale
        var votesLabel = ""
        // voti_totali is "null" when there are no votes yet. The label then stays empty instead of
        // showing a count.
        if (globalSurvey[0].totVotes != "null"){
            votesLabel = getString(R.string.tot_votes).replace("{number}", globalSurvey[0].totVotes)
        }
        totVotesLabel.text = votesLabel

        val buttonsParamsLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        buttonsParamsLayout.setMargins(20, 30, 20, 30)
        val buttonsLayout = LinearLayout(this@Survey)
        buttonsLayout.orientation = LinearLayout.VERTICAL
        buttonsLayout.layoutParams = buttonsParamsLayout
        // first horizontal layout for buttons
        val buttonsHorizontalLayout1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val updateReopenLayout = LinearLayout(this@Survey)
        updateReopenLayout.orientation = LinearLayout.HORIZONTAL
        updateReopenLayout.layoutParams = buttonsHorizontalLayout1
        // second horizontal layout for buttons
        val buttonsParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 210)
        // Weight-1 params shared by the two gaps between the delete, reopen and new buttons, so
        // those gaps split the spare row width equally.
        val buttonsHorizontalLayout2 = LinearLayout.LayoutParams(0, 0, 1f)
        // A fixed 20-pixel gap used as vertical space between stacked buttons.
        val buttonsParamsSpace = LinearLayout.LayoutParams(0, 20)
        val buttonsSpace = View(this@Survey)
        buttonsSpace.layoutParams = buttonsParamsSpace
        // A fixed 250 by 210 pixel size for the delete, reopen and new buttons, which sit side by
        // side in one row.
        val buttonsParamsOp = LinearLayout.LayoutParams(250, 210)
        val colorWhite = ContextCompat.getColor(this@Survey, R.color.button_text_blue_lanretia)
        // Reopen button
        val reopenButton = Button(this@Survey)
        reopenButton.text = getString(R.string.reopen)
        reopenButton.textSize = 13f
        reopenButton.setTextColor(colorWhite)
        reopenButton.setBackgroundColor(colorBold)
        reopenButton.layoutParams = buttonsParamsOp
        // Passes the current poll's votazione_numeri on, so the reopened poll keeps its number or
        // letter style.
        reopenButton.setOnClickListener {
            reopenSurveyOpenHTTP(globalSurvey[0].numbers)
        }
        // Update button
        val updateButton = Button(this@Survey)
        updateButton.text = getString(R.string.update_results)
        updateButton.textSize = 20f / scale
        updateButton.setTextColor(colorWhite)
        updateButton.setBackgroundColor(colorBold)
        updateButton.layoutParams = buttonsParams
        // Clearing first makes the fresh entry from the read land at index 0.
        updateButton.setOnClickListener {
            globalSurvey.clear()
            readSurveyOpenHTTP()
        }
        // Close button
        val closeButton = Button(this@Survey)
        closeButton.text = getString(R.string.close_survey)
        closeButton.textSize = 20f / scale
        closeButton.setTextColor(colorWhite)
        closeButton.setBackgroundColor(colorBold)
        closeButton.layoutParams = buttonsParams
        // On success the close request re-reads the poll, and the page is rebuilt from whatever
        // status the server then reports.
        closeButton.setOnClickListener {
            closeSurveyOpenHTTP()
        }
        // Delete button
        val deleteButton = Button(this@Survey)
        deleteButton.text = getString(R.string.delete)
        deleteButton.textSize = 13f / scale
        deleteButton.setTextColor(colorWhite)
        deleteButton.setBackgroundColor(colorBold)
        deleteButton.layoutParams = buttonsParamsOp
        // The activity finishes right after the delete request is enqueued, without waiting for
        // its result.
        deleteButton.setOnClickListener {
            deleteSurveyOpenHTTP()
            finish()
        }
        // Spaces between the operator buttons
        val deleteReopenSpace = View(this@Survey)
        deleteReopenSpace.layoutParams = buttonsHorizontalLayout2
        val reopenNewSpace = View(this@Survey)
        reopenNewSpace.layoutParams = buttonsHorizontalLayout2
        // New button
        val newButton = Button(this@Survey)
        newButton.text = getString(R.string.new_survey)
        newButton.textSize = 13f / scale
        newButton.setTextColor(colorWhite)
        newButton.setBackgroundColor(colorBold)
        newButton.layoutParams = buttonsParamsOp
        // The number typed in the popup becomes inputOptions, and the button pressed sets
        // votazione_numeri: letterSurvey sends "0" and numberSurvey sends "1". This matches the
        // numbers != "0" test used for option labels on buttons and on the chart.
        newButton.setOnClickListener {
            dialogBuilder = AlertDialog.Builder(this@Survey)
            val layoutView = layoutInflater.inflate(R.layout.pop_up_create_survey, null)
            val options = layoutView.findViewById<EditText>(R.id.options)
            val title = layoutView.findViewById<TextView>(R.id.titleOperatorSurvey)
            val numberSurvey = layoutView.findViewById<Button>(R.id.numberSurvey)
            val letterSurvey = layoutView.findViewById<Button>(R.id.letterSurvey)
            val cancel = layoutView.findViewById<TextView>(R.id.cancelOperatorSurvey)
            options.textSize = 20f / scale
            title.textSize = 20f / scale
            numberSurvey.textSize = 20f / scale
            letterSurvey.textSize = 20f / scale
            cancel.textSize = 20f / scale
            title.setTextColor(colorBold)
            letterSurvey.setOnClickListener {
                // An empty field keeps the popup open and sends nothing; only a non-empty entry is
                // converted and starts the request.
                if (options.text.toString() != ""){
                    inputOptions = options.text.toString().toInt()
                    dialog.cancel()
                    openSurveyOpenHTTP("0")
                }
            }
            numberSurvey.setOnClickListener {
                if (options.text.toString() != ""){
                    inputOptions = options.text.toString().toInt()
                    dialog.cancel()
                    openSurveyOpenHTTP("1")
                }
            }
            cancel.setOnClickListener {
                dialog.cancel()
            }
            // layout to dialog
            dialogBuilder.setView(layoutView)
            dialog = dialogBuilder.create()
            dialog.show()
        }
        // Space in place of the chart
        val chartSpaceParams = LinearLayout.LayoutParams(0, 0, 1f)
        val chartSpace = View(this@Survey)
        chartSpace.layoutParams = chartSpaceParams
        // Vote button
        val voteButtonParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 350)
        voteButtonParams.setMargins(20, 20, 20, 20)
        val buttonA = Button(this@Survey)
        buttonA.text = getString(R.string.vote)
        buttonA.textSize = 25f / scale
        buttonA.setTextColor(colorWhite)
        buttonA.setBackgroundColor(colorBold)
        buttonA.layoutParams = voteButtonParams
        // Option buttons, numbers or letters
        val optionButtonParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        optionButtonParams.setMargins(5, 5, 5, 5)
        val buttonB = Button(this@Survey)
        // When numbers is anything but "0", the options are labelled 1 to 9; otherwise A to I.
        // setDataToBarChart applies the same rule to the chart's x-axis labels.
        buttonB.text = if (globalSurvey[0].numbers != "0") "1" else "A"
        buttonB.textSize = 25f / scale
        buttonB.setTextColor(Color.WHITE)
        buttonB.setTypeface(null, Typeface.BOLD)
        // MULTIPLY tints the default button background with the option's colour. Buttons B to L
        // use the same colour sequence as the bars in setDataToBarChart, so an option's button and
        // its bar match.
        buttonB.background.setColorFilter(Color.parseColor("#FF3B30"), PorterDuff.Mode.MULTIPLY)
        buttonB.layoutParams = optionButtonParams
        // While waitProgress is set, taps do nothing, so pressing again does not start a second
        // vote while a request or read is pending.
        buttonB.setOnClickListener {
            if (!waitProgress) {
                // Each option button sends its position as voto: 1 for buttonB up to 9 for
                // buttonL.
                voteSurvey(1)
            }
        }
        val buttonC = Button(this@Survey)
        buttonC.text = if (globalSurvey[0].numbers != "0") "2" else "B"
        buttonC.textSize = 25f / scale
        buttonC.setTextColor(Color.WHITE)
        buttonC.setTypeface(null, Typeface.BOLD)
        buttonC.background.setColorFilter(Color.parseColor("#5856D6"), PorterDuff.Mode.MULTIPLY)
        buttonC.layoutParams = optionButtonParams
        buttonC.setOnClickListener {
            if (!waitProgress) {
                voteSurvey(2)
            }
        }
        val buttonD = Button(this@Survey)
        buttonD.text = if (globalSurvey[0].numbers != "0") "3" else "C"
        buttonD.textSize = 25f / scale
        buttonD.setTextColor(Color.WHITE)
        buttonD.setTypeface(null, Typeface.BOLD)
        buttonD.background.setColorFilter(Color.parseColor("#FF9500"), PorterDuff.Mode.MULTIPLY)
        buttonD.layoutParams = optionButtonParams
        buttonD.setOnClickListener {
            if (!waitProgress) {
                voteSurvey(3)
            }
        }
        val buttonE = Button(this@Survey)
        buttonE.text = if (globalSurvey[0].numbers != "0") "4" else "D"
        buttonE.textSize = 25f / scale
        buttonE.setTextColor(Color.WHITE)
        buttonE.setTypeface(null, Typeface.BOLD)
        buttonE.background.setColorFilter(Color.parseColor("#34C759"), PorterDuff.Mode.MULTIPLY)
        buttonE.layoutParams = optionButtonParams
        buttonE.setOnClickListener {
            if (!waitProgress) {
                voteSurvey(4)
            }
        }
        val buttonF = Button(this@Survey)
        buttonF.text = if (globalSurvey[0].numbers != "0") "5" else "E"
        buttonF.textSize = 25f / scale
        buttonF.setTextColor(Color.WHITE)
        buttonF.setTypeface(null, Typeface.BOLD)
        buttonF.background.setColorFilter(Color.parseColor("#007AFF"), PorterDuff.Mode.MULTIPLY)
        buttonF.layoutParams = optionButtonParams
        buttonF.setOnClickListener {
            if (!waitProgress) {
                voteSurvey(5)
            }
        }
        val buttonG = Button(this@Survey)
        buttonG.text = if (globalSurvey[0].numbers != "0") "6" else "F"
        buttonG.textSize = 25f / scale
        buttonG.setTextColor(Color.WHITE)
        buttonG.setTypeface(null, Typeface.BOLD)
        buttonG.background.setColorFilter(Color.parseColor("#FFCC00"), PorterDuff.Mode.MULTIPLY)
        buttonG.layoutParams = optionButtonParams
        buttonG.setOnClickListener {
            if (!waitProgress) {
                voteSurvey(6)
            }
        }
        val buttonH = Button(this@Survey)
        buttonH.text = if (globalSurvey[0].numbers != "0") "7" else "G"
        buttonH.textSize = 25f / scale
        buttonH.setTextColor(Color.WHITE)
        buttonH.setTypeface(null, Typeface.BOLD)
        buttonH.background.setColorFilter(Color.parseColor("#8E8E93"), PorterDuff.Mode.MULTIPLY)
        buttonH.layoutParams = optionButtonParams
        buttonH.setOnClickListener {
            if (!waitProgress) {
                voteSurvey(7)
            }
        }
        val buttonI = Button(this@Survey)
        buttonI.text = if (globalSurvey[0].numbers != "0") "8" else "H"
        buttonI.textSize = 25f / scale
        buttonI.setTextColor(Color.WHITE)
        buttonI.setTypeface(null, Typeface.BOLD)
        buttonI.background.setColorFilter(Color.parseColor("#FF2D55"), PorterDuff.Mode.MULTIPLY)
        buttonI.layoutParams = optionButtonParams
        buttonI.setOnClickListener {
            if (!waitProgress) {
                voteSurvey(8)
            }
        }
        val buttonL = Button(this@Survey)
        buttonL.text = if (globalSurvey[0].numbers != "0") "9" else "I"
        buttonL.textSize = 25f / scale
        buttonL.setTextColor(Color.WHITE)
        buttonL.setTypeface(null, Typeface.BOLD)
        buttonL.background.setColorFilter(Color.parseColor("#30B0C7"), PorterDuff.Mode.MULTIPLY)
        buttonL.layoutParams = optionButtonParams
        buttonL.setOnClickListener {
            if (!waitProgress) {
                voteSurvey(9)
            }
        }
        // card views
        val layoutParamsCard = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        val triLetter1 = LinearLayout(this@Survey)
        triLetter1.orientation = LinearLayout.HORIZONTAL
        triLetter1.layoutParams = layoutParamsCard
        val triLetter2 = LinearLayout(this@Survey)
        triLetter2.orientation = LinearLayout.HORIZONTAL
        triLetter2.layoutParams = layoutParamsCard
        val triLetter3 = LinearLayout(this@Survey)
        triLetter3.orientation = LinearLayout.HORIZONTAL
        triLetter3.layoutParams = layoutParamsCard
        val triLetter4 = LinearLayout(this@Survey)
        triLetter4.orientation = LinearLayout.HORIZONTAL
        triLetter4.layoutParams = layoutParamsCard
        // Operator with pollStatus "1": results chart, total votes, then one row with the delete,
        // reopen and new buttons split by weighted gaps.
        if (pollStatus == "1" && operator == 1){
            newButton.layoutParams = buttonsParamsOp
            // add child to updateReopenLayout
            binding.parentLayoutSurvey.addView(topLayoutParams)
            topLayoutParams.addView(backButton)
            topLayoutParams.addView(centralView)
            topLayoutParams.addView(keyLabel)
            binding.parentLayoutSurvey.addView(pieChart)
            binding.parentLayoutSurvey.addView(totVotesLayout)
            totVotesLayout.addView(totVotesLabel)
            binding.parentLayoutSurvey.addView(buttonsLayout)
            buttonsLayout.addView(updateReopenLayout)
            updateReopenLayout.addView(deleteButton)
            updateReopenLayout.addView(deleteReopenSpace)
            updateReopenLayout.addView(reopenButton)
            updateReopenLayout.addView(reopenNewSpace)
            updateReopenLayout.addView(newButton)
            buttonsLayout.addView(buttonsSpace)
            setDataToBarChart(pieChart)
        } else if (pollStatus == "null" && operator == 1){
            newButton.layoutParams = voteButtonParams
            binding.parentLayoutSurvey.addView(topLayoutParams)
            topLayoutParams.addView(backButton)
            topLayoutParams.addView(centralView)
            topLayoutParams.addView(keyLabel)
            binding.parentLayoutSurvey.addView(chartSpace)
            binding.parentLayoutSurvey.addView(totVotesLayout)
            totVotesLayout.addView(totVotesLabel)
            binding.parentLayoutSurvey.addView(buttonsLayout)
            buttonsLayout.addView(updateReopenLayout)
            buttonsLayout.addView(newButton)
        } else if (pollStatus == "0" && operator == 1){
            linearParamsTot.gravity = Gravity.END
            reopenNewSpace.layoutParams = buttonsParamsSpace
            binding.parentLayoutSurvey.addView(topLayoutParams)
            topLayoutParams.addView(backButton)
            topLayoutParams.addView(centralView)
            topLayoutParams.addView(keyLabel)
            binding.parentLayoutSurvey.addView(pieChart)
            binding.parentLayoutSurvey.addView(totVotesLayout)
            totVotesLayout.addView(totVotesLabel)
            binding.parentLayoutSurvey.addView(buttonsLayout)
            buttonsLayout.addView(updateReopenLayout)
            buttonsLayout.addView(reopenNewSpace)
            buttonsLayout.addView(closeButton)
            buttonsLayout.addView(buttonsSpace)
            buttonsLayout.addView(updateButton)
            setDataToBarChart(pieChart)
        } else if ((pollStatus == "0" && operator == 0 && (vote == "null" || vote == "0")) || (pollStatus == "null" && operator == 0)){
            // check if the local save is present
            val file = File(getExternalFilesDir(null)?.absolutePath, "sondaggio/chiave.txt")
            var savedKey = ""
            if (file.exists()){
                savedKey = readFile()
            }
            // The key popup appears unless the saved key equals the current poll's key. The user
            // enters each poll's key once, and a new poll whose key differs asks again.
            if (!file.exists() || globalSurvey[0].key != savedKey){
                dialogBuilder = AlertDialog.Builder(this@Survey)
                val layoutView = layoutInflater.inflate(R.layout.pop_up_survey, null)

                val titleSurvey = layoutView.findViewById<TextView>(R.id.titleSurvey)
                val descriptionSurvey = layoutView.findViewById<TextView>(R.id.descriptionSurvey)
                val surveyKey = layoutView.findViewById<EditText>(R.id.surveyKey)
                val go = layoutView.findViewById<TextView>(R.id.goSurvey)
                val info = layoutView.findViewById<TextView>(R.id.infoSurvey)
                val cancel = layoutView.findViewById<TextView>(R.id.cancelSurvey)

                titleSurvey.textSize = 20f / scale
                descriptionSurvey.textSize = 18f / scale
                surveyKey.textSize = 20f / scale
                go.textSize = 20f / scale
                info.textSize = 20f / scale
                cancel.textSize = 20f / scale

                titleSurvey.setTextColor(ContextCompat.getColor(this@Survey, R.color.blue_lanretia))
                val drawBlack = ContextCompat.getColor(this@Survey, R.color.black_and_white)
                val color = ContextCompat.getColor(this@Survey, R.color.red_and_white)
                descriptionSurvey.setTextColor(drawBlack)
                go.setTextColor(color)
                cancel.setTextColor(color)
                info.setTextColor(color)

                // Opens WebViewLanretia with a fixed page address and an empty title.
                info.setOnClickListener {
                    val intent = Intent(this@Survey, WebViewLanretia::class.java)
                    intent.putExtra("url", "https://institute.example/formazione/corsi/corsi-nelle-asl")
                    intent.putExtra("title", "")
                    startActivity(intent)
                }

                go.setOnClickListener {
                    println("globalSurvey[0].key: ${globalSurvey[0].key}")
                    // check if the key is correct
                    if (surveyKey.text.toString() == globalSurvey[0].key){
                        saveData(globalSurvey[0].key)
                        dialog.cancel()
                        // With no poll at all, a correct key still ends in the no-survey popup.
                        if (globalSurvey[0].pollStatus == "null"){
                            noSurvey()
                        }
                    } else {
                        // A second dialog reference keeps the key popup open underneath, so after
                        // OK the user can try the key again.
                        dialogBuilder2 = AlertDialog.Builder(this@Survey)
                        val layoutView2 = layoutInflater.inflate(R.layout.pop_up_survey_wrong, null)

                        val keyNotCorrect = layoutView2.findViewById<TextView>(R.id.keyNotCorrect)
                        val okNoSurvey = layoutView2.findViewById<TextView>(R.id.okWrongSurvey)

                        keyNotCorrect.textSize = 25f / scale
                        okNoSurvey.textSize = 25f / scale

                        okNoSurvey.setTextColor(color)
                        keyNotCorrect.setTextColor(color)

                        okNoSurvey.setOnClickListener {
                            dialog2.cancel()
                        }

                        dialogBuilder2.setView(layoutView2)
                        dialog2 = dialogBuilder2.create()
                        // Taps outside do not dismiss it, so the user has to press OK.
                        dialog2.setCanceledOnTouchOutside(false)
                        dialog2.show()
                    }
                }

                // Refusing to enter the key leaves the screen entirely.
                cancel.setOnClickListener {
                    dialog.cancel()
                    finish()
                }

                dialogBuilder.setView(layoutView)
                dialog = dialogBuilder.create()
                dialog.show()
                // Taps outside do not dismiss the key popup; it closes only through a correct key
                // or cancel.
                dialog.setCanceledOnTouchOutside(false)
            } else {
                // The key for this poll is already saved, so no popup is shown; if there is no
                // poll, the no-survey popup is shown instead.
                if (pollStatus == "null"){
                    noSurvey()
                }
            }
            // These views are added whether or not the key popup is open. The popup covers them,
            // so Vote becomes reachable only after the popup closes.
            binding.parentLayoutSurvey.addView(chartSpace)
            binding.parentLayoutSurvey.addView(buttonsLayout)
            buttonsLayout.addView(updateReopenLayout)
            buttonsLayout.addView(buttonA)
            // Reads the poll again before showing the options, so the option count and the letter
            // or number style are current. This copy of the read does not call createPage; it
            // replaces the page with option buttons.
            buttonA.setOnClickListener {
                dialogBuilder = AlertDialog.Builder(this@Survey)
                val layoutView = layoutInflater.inflate(R.layout.pop_up_progress_indicator, null)
                // layout to dialog
                dialogBuilder.setView(layoutView)
                dialog = dialogBuilder.create()
                dialog.show()
                dialog.setCanceledOnTouchOutside(false)
                val window = dialog.window
                // The window exists once the dialog has been shown. A transparent background
                // leaves only the progress layout visible.
                window!!.setBackgroundDrawableResource(android.R.color.transparent)
                waitProgress = true
                // Cleared before the request so the entry added in the callback is at index 0.
                globalSurvey.clear()
                surveyError = false
                val timestampLanretia = floor(System.currentTimeMillis().toDouble() / 1000).toString()
                val encriptedPhrase = HashTextTest.sha1(timestampLanretia + globalUser.privateToken)
                val url = generateUrlScoliosis(
                    "leggi_sondaggio",
                    "appuser_id" to globalUser.appUserId,
                    "pubblico" to globalUser.publicToken,
                    "chiave" to timestampLanretia,
                    "calcolato" to encriptedPhrase
                )
                val request = Request.Builder()
                    .url(url)
                    .build()
                println("passed with url: $url")
                val client = OkHttpClient.Builder()
                    .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
                client.newCall(request).enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        val bodyString = response.body?.string()
                        var jsonString: String? = null
                        if (bodyString != null) {
                            jsonString = getJsonFromString(bodyString)
                        }
                        // A refused read here only closes the progress popup and resets the flags.
                        // Unlike readSurveyOpenHTTP, no no-survey popup appears and the current
                        // page stays.
                        if (!jsonString.toString().contains("\"code\":\"Ok\"")){
                            println("Failed to get survey")
                            surveyError = true
                            waitLoading = false
                            dialog.cancel()
                            waitProgress = false
                            return
                        }
                        try {
                            val jsonObj = JSONObject(jsonString!!.replace("\"code\":\"Ok\",",""))
                            val mapper = ObjectMapper()
                            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                            val map: Map<String, Any?> = mapper.readValue(jsonObj.toString(), object : TypeReference<Map<String, Any?>>() {})
                            val surveyOperator: Int = try {
                                map["relatore"].toString().toInt()
                            } catch (e: Exception) {
                                0
                            }
                            // Same argument order as the SurveyClass built in readSurveyOpenHTTP;
                            // both places must change together if SurveyClass changes.
                            globalSurvey.add(SurveyClass(
                                map["codice_sondaggio"].toString(), surveyOperator, map["poll_id"].toString(),
                                map["poll_status"].toString(), map["numero_opzioni"].toString(),
                                map["votazione_numeri"].toString(), map["voto_dato"].toString(),
                                map["voti_totali"].toString(), map["voti_1"].toString(), map["voti_2"].toString(),
                                map["voti_3"].toString(), map["voti_4"].toString(), map["voti_5"].toString(),
                                map["voti_6"].toString(), map["voti_7"].toString(), map["voti_8"].toString(),
                                map["voti_9"].toString()
                            ))
                            runOnUiThread {
                                waitLoading = false
                                dialog.cancel()
                                waitProgress = false
                                // show one button for each option of the survey
                                val options = if (globalSurvey[0].options != "null") globalSurvey[0].options.toInt() else 0
                                // The whole page, Vote button included, is replaced by the option
                                // rows; a later read through createPage rebuilds it.
                                binding.parentLayoutSurvey.removeAllViews()
                                binding.parentLayoutSurvey.addView(triLetter1)
                                triLetter1.addView(buttonB)
                                triLetter1.addView(buttonC)
                                // A row is attached to the parent only together with its first
                                // button, so no empty row takes up height.
                                if (options > 2) {
                                    binding.parentLayoutSurvey.addView(triLetter2)
                                    triLetter2.addView(buttonD)
                                }
                                if (options > 3) triLetter2.addView(buttonE)
                                if (options > 4) {
                                    binding.parentLayoutSurvey.addView(triLetter3)
                                    triLetter3.addView(buttonF)
                                }
                                if (options > 5) triLetter3.addView(buttonG)
                                if (options > 6) {
                                    binding.parentLayoutSurvey.addView(triLetter4)
                                    triLetter4.addView(buttonH)
                                }
                                if (options > 7) triLetter4.addView(buttonI)
                                if (options > 8) triLetter4.addView(buttonL)
                            }
                        } catch (e: Exception) {
                            waitLoading = false
                            surveyError = true
                            dialog.cancel()
                            waitProgress = false
                            println("Failed to catch survey with error: $e")
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        dialog.cancel()
                        waitProgress = false
                        waitLoading = false
                        surveyError = true
                        println("Failed to execute request")
                    }
                })
            }
        } else if (!(pollStatus == "null") && operator == 0 && !(vote == "0")) {
            linearParamsTot.gravity = Gravity.END
            binding.parentLayoutSurvey.addView(topLayoutParams)
            topLayoutParams.addView(backButton)
            setDataToBarChart(pieChart)
            binding.parentLayoutSurvey.addView(pieChart)
            binding.parentLayoutSurvey.addView(updateButton)
        }
    }
    // No survey
    fun noSurvey(){
        // Everything runs on the main thread because OkHttp callbacks call this directly.
        this@Survey.runOnUiThread {
            dialogBuilder = AlertDialog.Builder(this@Survey)
            val layoutView = layoutInflater.inflate(R.layout.pop_up_no_survey, null)

            val noSurveyNow = layoutView.findViewById<TextView>(R.id.noSurveyNow)
            val updateNoSurvey = layoutView.findViewById<TextView>(R.id.updateNoSurvey)
            val okNoSurvey = layoutView.findViewById<TextView>(R.id.okNoSurvey)

            noSurveyNow.textSize = 25f / scale
            updateNoSurvey.textSize = 20f / scale
            okNoSurvey.textSize = 20f / scale

            val color = ContextCompat.getColor(this@Survey, R.color.black_and_white)
            okNoSurvey.setTextColor(color)
            updateNoSurvey.setTextColor(color)

            // Clears globalSurvey and starts a new read before closing this popup. The result
            // arrives later and either builds the page or shows this popup again.
            updateNoSurvey.setOnClickListener {
                globalSurvey.clear()
                readSurveyOpenHTTP()
                dialog.cancel()
            }

            // OK closes the popup and leaves the screen.
            okNoSurvey.setOnClickListener {
                dialog.cancel()
                finish()
            }

            dialogBuilder.setView(layoutView)
            dialog = dialogBuilder.create()
            dialog.show()
            dialog.setCanceledOnTouchOutside(false)
        }
    }
    // Vote the survey from 1 to 9
    private fun voteSurvey(vote: Int){
        /* Dialog Builder */
        dialogBuilder = AlertDialog.Builder(this@Survey)
        val layoutView = layoutInflater.inflate(R.layout.pop_up_progress_indicator, null)
        // layout to dialog
        dialogBuilder.setView(layoutView)
        dialog = dialogBuilder.create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Set before the request and left true on success, so readSurveyOpenHTTP closes this
        // progress popup once the new data has arrived.
        waitProgress = true
        surveyError = false
        val timestampLanretia = floor(System.currentTimeMillis().toDouble() / 1000).toString()
        val encriptedPhrase = HashTextTest.sha1(timestampLanretia + globalUser.privateToken)
        // vota_sondaggio sends the poll id from globalSurvey[0] and the pressed option, 1 to 9, as
        // voto.
        val url = generateUrlScoliosis(
            "vota_sondaggio",
            "appuser_id" to globalUser.appUserId,
            "poll_id" to globalSurvey[0].pollId,
            "voto" to vote.toString(),
            "pubblico" to globalUser.publicToken,
            "chiave" to timestampLanretia,
            "calcolato" to encriptedPhrase
        )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        // Cleared only on success, just before the re-read adds the fresh entry.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body?.string()
                var jsonString: String? = null
                if (bodyString != null) {
                    jsonString = getJsonFromString(bodyString)
                }
                // A refused vote closes the progress popup and leaves the option buttons on screen
                // for another try.
                if (!jsonString.toString().contains("\"code\":\"Ok\"")){
                    println("Failed to vote survey")
                    surveyError = true
                    waitLoading = false
                    dialog.cancel()
                    waitProgress = false
                } else {
                    globalSurvey.clear()
                    readSurveyOpenHTTP()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                waitLoading = false
                surveyError = true
                dialog.cancel()
                waitProgress = false
                println("Failed to execute request")
            }
        })
    }
    // Open survey
    private fun openSurveyOpenHTTP(number: String){
        var url = ""
        surveyError = false
        val timestampLanretia = floor(System.currentTimeMillis().toDouble() / 1000).toString()
        val encriptedPhrase = HashTextTest.sha1(timestampLanretia + globalUser.privateToken)
        // gestisci_sondaggio without poll_id or azione, carrying the typed option count and "0" or
        // "1" for letters or numbers.
        url = generateUrlScoliosis(
            "gestisci_sondaggio",
            "appuser_id" to globalUser.appUserId,
            "numero_opzioni" to inputOptions.toString(),
            "votazione_numeri" to number,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestampLanretia,
            "calcolato" to encriptedPhrase
        )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body?.string()
                var jsonString: String? = null
                if (bodyString != null) {
                    jsonString = getJsonFromString(bodyString)
                }
                // A refused or failed request only resets the flags; nothing is shown and the page
                // stays as it is.
                if (!jsonString.toString().contains("\"code\":\"Ok\"")){
                    println("Failed to open survey")
                    surveyError = true
                    waitLoading = false
                    return
                }
                // Success clears globalSurvey and re-reads, so the page is rebuilt around the
                // newly opened poll.
                globalSurvey.clear()
                readSurveyOpenHTTP()
            }

            override fun onFailure(call: Call, e: IOException) {
                waitLoading = false
                surveyError = true
                println("Failed to execute request")
            }
        })
    }
    // Reopen survey
    private fun reopenSurveyOpenHTTP(number: String){
        var url = ""
        surveyError = false
        // numero_opzioni of "null" is sent as 0.
        val numberOfOptions = if (globalSurvey[0].options != "null"){
            globalSurvey[0].options.toInt()
        } else {
            0
        }
        val idPoll = globalSurvey[0].pollId
        val timestampLanretia = floor(System.currentTimeMillis().toDouble() / 1000).toString()
        val encriptedPhrase = HashTextTest.sha1(timestampLanretia + globalUser.privateToken)
        // Same action name as opening, told apart by the poll_id and azione "riapri" that are sent
        // with it.
        url = generateUrlScoliosis(
            "gestisci_sondaggio",
            "appuser_id" to globalUser.appUserId,
            "poll_id" to idPoll,
            "azione" to "riapri",
            "numero_opzioni" to numberOfOptions.toString(),
            "votazione_numeri" to number,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestampLanretia,
            "calcolato" to encriptedPhrase
        )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body?.string()
                var jsonString: String? = null
                if (bodyString != null) {
                    jsonString = getJsonFromString(bodyString)
                }
                if (!jsonString.toString().contains("\"code\":\"Ok\"")){
                    println("Failed to open survey")
                    surveyError = true
                    waitLoading = false
                    return
                }
                globalSurvey.clear()
                readSurveyOpenHTTP()
            }

            override fun onFailure(call: Call, e: IOException) {
                waitLoading = false
                surveyError = true
                println("Failed to execute request")
            }
        })
    }
    // Delete survey
    private fun deleteSurveyOpenHTTP(){
        var url = ""
        surveyError = false
        val timestampLanretia = floor(System.currentTimeMillis().toDouble() / 1000).toString()
        val encriptedPhrase = HashTextTest.sha1(timestampLanretia + globalUser.privateToken)
        // Same action name as opening, with azione "cancella" and the current poll_id.
        url = generateUrlScoliosis(
            "gestisci_sondaggio",
            "appuser_id" to globalUser.appUserId,
            "poll_id" to globalSurvey[0].pollId,
            "azione" to "cancella",
            "pubblico" to globalUser.publicToken,
            "chiave" to timestampLanretia,
            "calcolato" to encriptedPhrase
        )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body?.string()
                var jsonString: String? = null
                if (bodyString != null) {
                    jsonString = getJsonFromString(bodyString)
                }
                if (!jsonString.toString().contains("\"code\":\"Ok\"")){
                    println("Failed to close survey")
                    surveyError = true
                    waitLoading = false
                    return
                }
                globalSurvey.clear()
                readSurveyOpenHTTP()
            }

            override fun onFailure(call: Call, e: IOException) {
                waitLoading = false
                surveyError = true
                println("Failed to execute request")
            }
        })
    }
    // Close Survey
    private fun closeSurveyOpenHTTP(){
        var url = ""
        surveyError = false
        val timestampLanretia = floor(System.currentTimeMillis().toDouble() / 1000).toString()
        val encriptedPhrase = HashTextTest.sha1(timestampLanretia + globalUser.privateToken)
        // Same action name as opening, with azione "chiudi" and the current poll_id.
        url = generateUrlScoliosis(
            "gestisci_sondaggio",
            "appuser_id" to globalUser.appUserId,
            "poll_id" to globalSurvey[0].pollId,
            "azione" to "chiudi",
            "pubblico" to globalUser.publicToken,
            "chiave" to timestampLanretia,
            "calcolato" to encriptedPhrase
        )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val bodyString = response.body?.string()
                var jsonString: String? = null
                if (bodyString != null) {
                    jsonString = getJsonFromString(bodyString)
                }
                if (!jsonString.toString().contains("\"code\":\"Ok\"")){
                    println("Failed to close survey")
                    surveyError = true
                    waitLoading = false
                    return
                }
                globalSurvey.clear()
                readSurveyOpenHTTP()
            }

            override fun onFailure(call: Call, e: IOException) {
                waitLoading = false
                surveyError = true
                println("Failed to execute request")
            }
        })
    }

    /**********************************************************************************************/
    // Bar Chart
    /**********************************************************************************************/
    private fun setDataToBarChart(barChart: BarChart) {
        // numero_opzioni of "null" counts as 0, so only options 1 and 2 can get bars and axis
        // labels.
        val options: Int = if (globalSurvey[0].options != "null"){
            globalSurvey[0].options.toInt()
        } else {
            0
        }
        println("options: $options")
        // Each count becomes a percentage of voti_totali. For example, voti_1 "3" with voti_totali
        // "12" gives 3 × 100 / 12 = 25.0, and a "null" count gives 0.
        val vote1 = if (globalSurvey[0].vote1 != "null"){
            (globalSurvey[0].vote1.toFloat()*100)/globalSurvey[0].totVotes.toFloat()
        } else {
            0.0f
        }
        val vote2 = if (globalSurvey[0].vote2 != "null"){
            (globalSurvey[0].vote2.toFloat()*100)/globalSurvey[0].totVotes.toFloat()
        } else {
            0.0f
        }
        val vote3 = if (globalSurvey[0].vote3 != "null"){
            (globalSurvey[0].vote3.toFloat()*100)/globalSurvey[0].totVotes.toFloat()
        } else {
            0.0f
        }
        val vote4 = if (globalSurvey[0].vote4 != "null"){
            (globalSurvey[0].vote4.toFloat()*100)/globalSurvey[0].totVotes.toFloat()
        } else {
            0.0f
        }
        val vote5 = if (globalSurvey[0].vote5 != "null"){
            (globalSurvey[0].vote5.toFloat()*100)/globalSurvey[0].totVotes.toFloat()
        } else {
            0.0f
        }
        val vote6 = if (globalSurvey[0].vote6 != "null"){
            (globalSurvey[0].vote6.toFloat()*100)/globalSurvey[0].totVotes.toFloat()
        } else {
            0.0f
        }
        val vote7 = if (globalSurvey[0].vote7 != "null"){
            (globalSurvey[0].vote7.toFloat()*100)/globalSurvey[0].totVotes.toFloat()
        } else {
            0.0f
        }
        val vote8 = if (globalSurvey[0].vote8 != "null"){
            (globalSurvey[0].vote8.toFloat()*100)/globalSurvey[0].totVotes.toFloat()
        } else {
            0.0f
        }
        val vote9 = if (globalSurvey[0].vote9 != "null"){
            (globalSurvey[0].vote9.toFloat()*100)/globalSurvey[0].totVotes.toFloat()
        } else {
            0.0f
        }

        // Colours and bar entries are added under identical conditions and in the same order, so
        // the i-th colour belongs to the i-th bar even when options with no votes are skipped.
        val colors = ArrayList<Int>()
        if (vote1 > 0) colors.add(Color.parseColor("#FF3B30"))
        if (vote2 > 0) colors.add(Color.parseColor("#5856D6"))
        // Options 1 and 2 are not checked against the option count, matching the two option
        // buttons that always appear.
        if (options > 2 && vote3 > 0) colors.add(Color.parseColor("#FF9500"))
        if (options > 3 && vote4 > 0) colors.add(Color.parseColor("#34C759"))
        if (options > 4 && vote5 > 0) colors.add(Color.parseColor("#007AFF"))
        if (options > 5 && vote6 > 0) colors.add(Color.parseColor("#FFCC00"))
        if (options > 6 && vote7 > 0) colors.add(Color.parseColor("#8E8E93"))
        if (options > 7 && vote8 > 0) colors.add(Color.parseColor("#FF2D55"))
        if (options > 8 && vote9 > 0) colors.add(Color.parseColor("#30B0C7"))

        val labels = ArrayList<String>()
        val entries = ArrayList<BarEntry>()
        // Each bar keeps its option's x position, option 1 at 0 up to option 9 at 8, so an option
        // with no votes leaves a gap instead of shifting the later bars.
        if (vote1 > 0) entries.add(BarEntry(0f, vote1))
        if (vote2 > 0) entries.add(BarEntry(1f, vote2))
        if (options > 2 && vote3 > 0) entries.add(BarEntry(2f, vote3))
        if (options > 3 && vote4 > 0) entries.add(BarEntry(3f, vote4))
        if (options > 4 && vote5 > 0) entries.add(BarEntry(4f, vote5))
        if (options > 5 && vote6 > 0) entries.add(BarEntry(5f, vote6))
        if (options > 6 && vote7 > 0) entries.add(BarEntry(6f, vote7))
        if (options > 7 && vote8 > 0) entries.add(BarEntry(7f, vote8))
        if (options > 8 && vote9 > 0) entries.add(BarEntry(8f, vote9))
        // This label never shows because the legend is disabled below.
        val dataSet = BarDataSet(entries, "BarDataSet")

        // Labels are indexed by x position and list every option up to the count, voted or not.
        // The axis formatter below maps x value i to labels[i], e.g. x 2 shows "C" or "3".
        if (globalSurvey[0].numbers == "0"){
            labels.add("A")
            labels.add("B")
            if (options > 2) labels.add("C")
            if (options > 3) labels.add("D")
            if (options > 4) labels.add("E")
            if (options > 5) labels.add("F")
            if (options > 6) labels.add("G")
            if (options > 7) labels.add("H")
            if (options > 8) labels.add("I")
        } else {
            labels.add("1")
            labels.add("2")
            if (options > 2) labels.add("3")
            if (options > 3) labels.add("4")
            if (options > 4) labels.add("5")
            if (options > 5) labels.add("6")
            if (options > 6) labels.add("7")
            if (options > 7) labels.add("8")
            if (options > 8) labels.add("9")
        }
        val data = BarData(dataSet)
        val colorBold = ContextCompat.getColor(this@Survey, R.color.blue_lanretia)
        dataSet.colors = colors
        dataSet.valueFormatter
        // Each bar's percentage is drawn as value text, in the screen's bold colour.
        dataSet.valueTextSize = 17f
        println("values: ${dataSet.values}")
        dataSet.valueTextColor = colorBold
        barChart.data = data

        // Customize chart appearance
        barChart.legend.isEnabled = false
        barChart.description.isEnabled = false
        barChart.xAxis.textSize = 12f / scale
        barChart.axisLeft.textSize = 15f / scale
        barChart.xAxis.textColor = colorBold
        barChart.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        barChart.axisLeft.textColor = colorBold
        // The y axis is fixed from 0 to 100 because every bar is a percentage.
        barChart.axisLeft.axisMaximum = 100f
        barChart.axisRight.isEnabled = false
        barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        barChart.xAxis.setDrawGridLines(true)
        barChart.axisRight.setDrawGridLines(false)
        barChart.axisLeft.setDrawGridLines(true)
        barChart.xAxis.setCenterAxisLabels(false)
        // Granularity 1 keeps one x label per whole index, so labels line up with bar positions.
        barChart.xAxis.granularity = 1f

        barChart.axisLeft.axisMinimum = 0f
        barChart.axisRight.axisMinimum = 0f
        // setFitBars widens the x range by half a bar at each end, so the outer bars are not cut
        // off.
        barChart.setFitBars(true)
        // Bars grow upward from zero over 1400 ms.
        barChart.animateY(1400, Easing.EaseInOutQuad)

        // Refresh chart
        barChart.invalidate()
    }
    /**********************************************************************************************/
    // Save local data of the session
    /**********************************************************************************************/
    fun saveData(key: String) {
        // Creates the sondaggio folder if it is missing; when the folder already exists, mkdirs
        // returns false and nothing changes.
        val folder = File(getExternalFilesDir(null), "sondaggio")
        folder.mkdirs()

        val file = File(folder, "chiave.txt")
        // Overwrites any earlier content, so only the last accepted key is kept. Write errors are
        // printed and not rethrown, and the key popup then appears again on a later visit.
        try {
            file.writeText(key)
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
     * Reads the whole file as text. It throws if the file is absent, so createPage calls it only
     * after file.exists() returns true.
     */
    private fun readFile(): String {
        val folder = File(getExternalFilesDir(null), "sondaggio")
        val file = File(folder, "chiave.txt")
        return file.inputStream().bufferedReader().use { it.readText() }
    }

    /**
     * The empty override makes the back key do nothing, and the lint check that expects a super
     * call is suppressed for it.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {}
}
