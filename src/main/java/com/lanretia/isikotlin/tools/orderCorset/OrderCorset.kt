/*
 * Shows the user's ordered braces and lets them start a new measurement or review an existing
 * brace's measures. onCreate clears the shared globalBraces list and fires a signed request whose
 * callback strips the status field, parses each numbered entry and appends it to globalBraces.
 * Tapping review builds a dialog row per stored brace; choosing a row requests that brace's
 * measures, appends them to globalBracesMeasures, then finishes this screen and opens
 * PopUpCorsetMeasurementsExplanation with review "true". Every request is signed with a hash of a
 * seconds timestamp plus the user's private token.
 */
package com.lanretia.isikotlin.tools.orderCorset

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.Braces
import com.lanretia.isikotlin.classes.BracesMeasures
import com.lanretia.isikotlin.classes.globalBraces
import com.lanretia.isikotlin.classes.globalBracesMeasures
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.ActivityOrderCorsetBinding
import com.lanretia.isikotlin.queries.generateUrlScoliosis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

class OrderCorset : AppCompatActivity() {

    /**
     * Written by catchBraces after parsing: true when globalBraces ended up empty, and true until
     * a successful response arrives.
     */
    private var noBracesBoolean = true
    /**
     * Written by catchMeasures in the same way, for globalBracesMeasures.
     */
    private var noMeasuresBoolean = true
    private lateinit var binding: ActivityOrderCorsetBinding
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Built anew on every review tap; the row and cancel listeners read it, and they can only fire
     * after create() has assigned it.
     */
    private lateinit var dialog : AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderCorsetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.newCorsetButton.textSize =  20F / scale
        binding.reviewCorsetButton.textSize =  20F / scale
        // catchBraces only appends, so clearing first keeps entries from an earlier visit from
        // being listed twice.
        globalBraces.clear()
        // The request is asynchronous: a review tap before the response arrives finds globalBraces
        // empty and does nothing.
        bracesOpenHTTP()
        binding.orderCorsetBackButton.setOnClickListener {
            finish()
        }
        binding.newCorsetButton.setOnClickListener {
            // A new entry starts from an empty measure list; catchMeasures appends without
            // clearing.
            globalBracesMeasures.clear()
            val intent = Intent(this, PopUpCorsetMeasurementsExplanation::class.java).apply {
                putExtra("review", "false")
            }
            // Finishing before starting the next screen removes this one from the back stack.
            finish()
            startActivity(intent)
        }
        binding.reviewCorsetButton.setOnClickListener{
            if(globalBraces.size > 0) {
                dialogBuilder = AlertDialog.Builder(this)
                val braceOptions = layoutInflater.inflate(R.layout.pop_up_review_braces, null)
                val braceSelection = braceOptions.findViewById<TextView>(R.id.braceSelection)
                val cancelReview = braceOptions.findViewById<TextView>(R.id.cancelReview)
                val bracesList = braceOptions.findViewById<LinearLayout>(R.id.bracesList)

                braceSelection.textSize = 25F / scale
                cancelReview.textSize = 20F / scale
                val brandColor = ContextCompat.getColor(this, R.color.blue_lanretia)


                // Each brace adds a top rule, a horizontal row holding a 1-based counter, a spacer
                // and a card with the brace name, then a bottom rule.
                for (i in globalBraces.indices) {
                    val horizontalLine = View(this)
                    horizontalLine.setBackgroundColor(brandColor)
                    // These params are reused by the bottom rule, so both rules are 3 px tall with
                    // 10 px above and below.
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        3 // Thickness
                    )
                    params.setMargins(0, 10, 0, 10)
                    horizontalLine.layoutParams = params
                    bracesList.addView(horizontalLine)
                    val internalDrawingSet = LinearLayout(this)
                    internalDrawingSet.orientation = LinearLayout.HORIZONTAL
                    internalDrawingSet.setPadding(25, 25, 25, 25)
                    val batmanParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    batmanParams.gravity = Gravity.CENTER
                    internalDrawingSet.layoutParams = batmanParams
                    bracesList.addView(internalDrawingSet)
                    val counter = TextView(this)
                    // Index 0 is shown as "1 :".
                    counter.text = "${i + 1} :"
                    counter.textSize = 25F / scale
                    counter.gravity = Gravity.CENTER
                    counter.setTextColor(brandColor)
                    internalDrawingSet.addView(counter)
                    val marginSpacer = View(this)
                    // Weight 1 lets the spacer take all spare width, pushing the card to the row's
                    // far end.
                    marginSpacer.layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1f
                        )
                    internalDrawingSet.addView(marginSpacer)
                    val spawnCardView = MaterialCardView(this)
                    val card: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    spawnCardView.strokeWidth = 7
                    spawnCardView.strokeColor = brandColor
                    card.leftMargin = 10
                    card.rightMargin = 10
                    spawnCardView.layoutParams = card
                    spawnCardView.radius = 15f
                    if (Build.VERSION.SDK_INT > 21) {
                        spawnCardView.elevation = 5f
                    }

                    internalDrawingSet.addView(spawnCardView)
                    val braceName = TextView(this)
                    braceName.text = globalBraces[i].braceName
                    braceName.textSize = 25F / scale
                    braceName.gravity = Gravity.CENTER
                    braceName.setTypeface(null, Typeface.BOLD)
                    braceName.setTextColor(brandColor)
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(15,15,15,15)
                    braceName.layoutParams = lp
                    spawnCardView.addView(braceName)
                    // rows are keyed by a slice of the layout's toString(), which contains its identity hash
                    val id = hashMapOf(internalDrawingSet.toString().substring(28,35) to globalBraces[i].appfpsbraceId)
                    val braceNameMap = hashMapOf(internalDrawingSet.toString().substring(28,35) to globalBraces[i].braceName)
                    internalDrawingSet.setOnClickListener {
                        // The review request starts before the dialog closes; navigation happens
                        // later in catchMeasures once the response is parsed.
                        braceReviewOpenHTTP(id[internalDrawingSet.toString().substring(28,35)].toString(),braceNameMap[internalDrawingSet.toString().substring(28,35)].toString())
                        dialog.cancel()
                    }
                    val secondHorizontalLine = View(this)
                    secondHorizontalLine.setBackgroundColor(brandColor)
                    secondHorizontalLine.layoutParams = params
                    bracesList.addView(secondHorizontalLine)
                }
                cancelReview.setOnClickListener{
                    dialog.cancel()
                }
                dialogBuilder.setView(braceOptions)
                dialog = dialogBuilder.create()
                dialog.show()
                // window is non-null once show() has run; the transparent background lets the
                // inflated layout's own shape show.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

    }

    /**
     * Recursively turns a JSONObject into a Map: nested objects become maps and JSONObject.NULL
     * becomes null. An array is turned into a list by wrapping it in an object keyed by index,
     * e.g. [7,8] becomes {"0":7,"1":8}, and then taking that map's values.
     */
    private fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
        when (val value = get(it)) {
            is JSONArray -> JSONObject((0 until value.length()).associate { it.toString() to value[it] }).toMap().values.toList()
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }

    private fun braceReviewOpenHTTP(braceId: String, braceName: String){
        // Long division drops the milliseconds, and Double.toString then formats the result, e.g.
        // 1712345678 seconds becomes "1.712345678E9"; this exact string is both sent as chiave and
        // hashed.
        val timeStamp: String = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        // calcolato is the hash of the timestamp string followed by the private token, sent
        // alongside chiave and the public token.
        val calcolato = HashTextTest.sha1(timeStamp + globalUser.privateToken)
        // "leggi_misure" asks for the measures of the one brace identified by braceId.
        val urlBuilder = generateUrlScoliosis(
            "leggi_misure",
            "appuser_id" to globalUser.appUserId,
            "appfpsbrace_id" to braceId,
            "pubblico" to globalUser.publicToken,
            "chiave" to timeStamp,
            "calcolato" to calcolato
        )
        // A new client is built per call, limited to the COMPATIBLE_TLS connection spec.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        val request = Request.Builder()
            .url(urlBuilder)
            .build()
        println("passed with url: $urlBuilder")
        // enqueue runs the callbacks off the main thread, so view changes go through
        // runOnUiThread.
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onResponse(call: Call, response: Response) {
                val json = response.body?.string()
                val htmlAsJson = json?.let { getJsonFromString(it) }
                // Success is judged by a text search for "code":"Ok"; a null body turns into the
                // string "null" and takes the failure branch.
                if(!htmlAsJson.toString().contains("\"code\":\"Ok\"")){
                        // The review button is given the buttonroundunused background to show that
                        // no data came back.
                        runOnUiThread { binding.reviewCorsetButton.setBackgroundResource(R.drawable.buttonroundunused) }
                        println("Failed to get braces")
                }else{
                    try {
                        // Any parsing error is swallowed here, so no navigation happens and
                        // measures appended before the error stay in the list.
                        catchMeasures(htmlAsJson.toString(),braceId, braceName)
                    } catch (_: Exception){}
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {
                }
            }
        })
    }

    private fun catchMeasures(json: String, braceId: String, braceName: String){
        // Removing the exact text "code":"Ok", leaves only the numbered entries, e.g.
        // {"code":"Ok","0":{…},"1":{…}} becomes {"0":{…},"1":{…}}, with length 2 so the loop
        // visits "0" and "1".
        val measuresObject = JSONObject(json.replace(
            """
                "code":"Ok",""".trimIndent(),"")
        )
        // Entries are read by the keys "0" to length-1; a gap in the numbering makes get throw,
        // and the caller's catch absorbs it. An empty object gives the empty range 0..-1.
        for(measure in 0..measuresObject.length()-1) {
            val mapper = ObjectMapper()
            // Unquoted field names are accepted because the entry's text is parsed a second time
            // by Jackson.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val map: Map<Any, Any> = mapper.readValue(measuresObject.get(measure.toString()).toString(), object: TypeReference<Map<Any, Any>>() {})
            println("map: $map")
            // Values go through toString, so a missing field is stored as the text "null".
            globalBracesMeasures.add(
                BracesMeasures(
                    map["appfpsmeasure_id"].toString(),
                    map["misura"].toString(),
                    map["appfpsbrace_id"].toString()
                )
            )
        }
        noMeasuresBoolean = globalBracesMeasures.size == 0
        // Navigation is launched from an IO coroutine: this screen finishes and the review screen
        // receives the brace id and name as extras.
        CoroutineScope(Dispatchers.IO).launch {
                val intent = Intent(this@OrderCorset, PopUpCorsetMeasurementsExplanation::class.java).apply {
                    putExtra("review", "true")
                    putExtra("braceId", braceId)
                    putExtra("braceName", braceName)
                }
                finish()
        println("0: braceId=$braceId")
                startActivity(intent)
        }
    }

    /**
     * Same signing scheme as braceReviewOpenHTTP, but action "corsetti" needs no brace id and
     * returns every brace of the user.
     */
    private fun bracesOpenHTTP(){
        val timeStamp: String = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val calcolato = HashTextTest.sha1(timeStamp + globalUser.privateToken)
        val urlBuilder = generateUrlScoliosis(
            "corsetti",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to timeStamp,
            "calcolato" to calcolato
        )
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        val request = Request.Builder()
            .url(urlBuilder)
            .build()
        println("passed with url: $urlBuilder")
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onResponse(call: Call, response: Response) {
                val json = response.body?.string()
                val htmlAsJson = json?.let { getJsonFromString(it) }
                if(!htmlAsJson.toString().contains("\"code\":\"Ok\"")){
                        runOnUiThread { binding.reviewCorsetButton.setBackgroundResource(R.drawable.buttonroundunused) }
                        println("Failed to get braces")
                }else{
                    try {
                        // Parse errors are swallowed; braces added before the failing entry remain
                        // in globalBraces.
                        catchBraces(htmlAsJson.toString())
                    } catch (_: Exception){}
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {
                }
            }
        })
    }

    private fun catchBraces(json: String){
        val braceObject = JSONObject(json.replace(
        """
                "code":"Ok",""".trimIndent(),"")
        )
        for(currentBrace in 0..braceObject.length()-1) {
            val mapper = ObjectMapper()
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val map: Map<Any, Any> = mapper.readValue(braceObject.get(currentBrace.toString()).toString(), object: TypeReference<Map<Any, Any>>() {})
            println("map: $map")
            // produzione must parse as an Int; a non-numeric value throws and stops the loop at
            // that entry.
            globalBraces.add(Braces(
                    map["appfpsbrace_id"].toString(),
                    map["brace_name"].toString(),
                    map["data_ordine"].toString(),
                    map["stato_avanzamento"].toString(),
                    map["messaggio_cliente"].toString(),
                    map["produzione"].toString().toInt()
                )
            )
        }
        // Checked after the loop, so it reflects every entry appended in this pass.
        noBracesBoolean = globalBraces.size == 0
        CoroutineScope(Dispatchers.IO).launch {
        }
    }
}
