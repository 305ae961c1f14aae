/*
 * Shows a pop-up that explains corset measurements. On creation it shows a spinner and requests
 * the measurement list from a URL built by generateUrlScoliosis, signed with a timestamp and a
 * hash of that timestamp joined to the user's private token. Each entry of the response is parsed
 * with Jackson into a CorsetMeasurements object and appended to globalCorsetMeasurements. The UI
 * is then filled from the first entry on the main thread, and the background and border fade in.
 * The video button looks up a playable URL for that entry's video and opens LanretiaVideoView. The
 * OK button closes the pop-up and opens CorsetMeasurementsPage, and both pass on the review,
 * braceId and braceName extras this activity received.
 */
package com.lanretia.isikotlin.tools.orderCorset

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.CorsetMeasurements
import com.lanretia.isikotlin.classes.globalCorsetMeasurements
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.client.video.LanretiaVideoView
import com.lanretia.isikotlin.databinding.ActivityPopUpCorsetMeasurementsExplanationBinding
import com.lanretia.isikotlin.queries.generateUrlScoliosis
import com.squareup.picasso.Picasso
import java.io.IOException
import java.net.URI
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
import org.json.JSONException
import org.json.JSONObject

class PopUpCorsetMeasurementsExplanation : AppCompatActivity() {
    private var darkStatusBar:Boolean = false
    private lateinit var binding: ActivityPopUpCorsetMeasurementsExplanationBinding
    private var noExplanationBoolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPopUpCorsetMeasurementsExplanationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // getStringExtra returns null for a missing extra, and toString turns that into the text
        // "null", matching the ?: "null" defaults below; so all three values are non-null strings
        // that are handed on to the next activity.
        val review = intent.getStringExtra("review").toString()
        val braceId = intent.getStringExtra("braceId") ?: "null"
        val braceName = intent.getStringExtra("braceName") ?: "null"
        if(darkStatusBar && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Both button text sizes are divided by the shared scale factor, so the 20f base is
        // adjusted to the device.
        binding.explanationVideo.setTextSize(20f / scale)
        binding.explanationOk.setTextSize(20f / scale)
        window.statusBarColor = Color.TRANSPARENT
        setWindowFlag(this, false)
        // Passing 0 for both animations turns off the window transition, so the pop-up appears at
        // once and its own fade animations in createExplanation are what the user sees.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 150
        )
        View(this).layoutParams = params
        // An indeterminate spinner is centred in waitingLayout while the request runs;
        // createExplanation removes it with removeAllViews once data has arrived.
        val progress = CircularProgressIndicator(this)
        progress.isIndeterminate = true
        val paramsP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        paramsP.gravity = Gravity.CENTER
        progress.layoutParams = paramsP
        binding.waitingLayout.addView(progress)
        explanationOpenHTTP()
        // Nothing happens on a tap before the list is loaded; afterwards the first entry's video
        // field is resolved and played.
        binding.explanationVideo.setOnClickListener {
            if (globalCorsetMeasurements.isEmpty()) return@setOnClickListener
            videoInfoOpenHTTP(globalCorsetMeasurements[0].video, review, braceId, braceName)
        }
        // The activity is finished before the new one starts, so the pop-up is not left on the
        // back stack; the same three extras are passed on to CorsetMeasurementsPage.
        binding.explanationOk.setOnClickListener {
            val intent = Intent(this, CorsetMeasurementsPage::class.java)
            finish()
            intent.putExtra("review", review)
            intent.putExtra("braceName", braceName)
            intent.putExtra("braceId", braceId)
            startActivity(intent)
        }
    }

    /**
     * The JSON parser
     */
    @Throws(JSONException::class)
    private fun toMap(`object`: JSONObject): Map<String, Any?> {
        // A LinkedHashMap keeps the JSON keys in the order the iterator returns them, which toMap
        // relies on when it rebuilds arrays below.
        val map: MutableMap<String, Any?> = LinkedHashMap()
        val keysItr: Iterator<String> = `object`.keys().asSequence().iterator()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            var value = `object`[key]
            // An array is turned into an object keyed "0", "1", … and mapped recursively, and its
            // values are read back in insertion order; for example [5, {"a":1}] becomes the list
            // [5, {a=1}].
            if (value is JSONArray) {
                val newArray = JSONObject()
                for (i in 0 until value.length()) {
                    newArray.put(i.toString(), value[i])
                }
                value = toMap(newArray).values.toList()
            } else if (value is JSONObject) {
                value = toMap(value)
            } else if (value == JSONObject.NULL){
                value = null
            }
            map[key] = value
        }
        return map
    }


    /**
     * Get the Explanation of the measurements
     */
    private fun explanationOpenHTTP() {
        // The Long division already drops the milliseconds, so floor leaves the value unchanged;
        // for example, 12345678 ms becomes 12345 and then 12345.0. The same Double text is used
        // both in the hashed string and as "chiave", so the two stay consistent.
        val currentTimestamp = floor(((System.currentTimeMillis()) / 1000).toDouble())
        val urlStringprefisso = "$currentTimestamp${globalUser.privateToken}"
        val urlStringCrypto = HashTextTest.sha1(urlStringprefisso)
        val appuser = globalUser.appUserId
        val urlString =  generateUrlScoliosis(
            "elenco_misure",
            "appuser_id" to appuser,
            "pubblico" to globalUser.publicToken,
            "chiave" to currentTimestamp.toString(),
            "calcolato" to urlStringCrypto)
        val request = Request.Builder()
            .url(urlString)
            .build()
        println("passed with url: $urlString")
        // A new client is built for each call and allows only COMPATIBLE_TLS connection specs.
        val client = OkHttpClient.Builder()
            .connectionSpecs(mutableListOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        // enqueue runs the callbacks on an OkHttp background thread, which is why UI work is later
        // moved to Dispatchers.Main.
        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val jsonData = body?.let { getJsonFromString(it) }
                // A null body makes jsonData null, and its toString is "null", so this branch also
                // covers an empty response.
                if (!jsonData.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to get Explanation")
                } else {
                    try {
                        // Any exception while parsing, including a missing numbered key, is caught
                        // by the catch below.
                        catchExplanation(jsonData.toString())
                        CoroutineScope(Dispatchers.IO).launch {

                        }
                    } catch (e: Exception) {
                        CoroutineScope(Dispatchers.IO).launch {

                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {

                }
            }
        })
    }

    /**
     * Get the Explanation from the JSONObject
     */
    private fun catchExplanation(jsonData: String) {
        // Removing the "code" entry together with its trailing comma leaves only the numbered
        // entries. For example, {"code":"Ok","0":{…},"1":{…}} has length 2 afterwards, and the
        // loop reads keys "0" and "1".
        val allData = JSONObject(jsonData.replace("\"code\":\"Ok\",", ""))
        for ( element in 0..allData.length() - 1) {
            val mapper = ObjectMapper()
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            // ALLOW_UNQUOTED_FIELD_NAMES lets Jackson accept entries whose field names are not
            // quoted.
            val themap: Map<Any,Any> =
                mapper.readValue(allData[element.toString()].toString(), object : TypeReference<Map<Any, Any>>() {})
            println("map: " + themap)
            // A missing key gives null, and its toString stores the text "null" in the field;
            // videoInfoOpenHTTP checks for exactly that text.
            val element = CorsetMeasurements(
                themap["appfpsmeasure_id"].toString(),
                themap["categoria"].toString(),
                themap["tipo"].toString(),
                themap["nome"].toString(),
                themap["tipo_misura"].toString(),
                themap["minimo"].toString(),
                themap["massimo"].toString(),
                themap["help"].toString(),
                themap["video"].toString(),
                themap["immagine"].toString(),
                themap["necessario"].toString())
            // Entries are appended to the shared list, and the UI and the video button read only
            // index 0.
            globalCorsetMeasurements.add(element)
        }
        noExplanationBoolean = globalCorsetMeasurements.size == 0
        // catchExplanation runs on the OkHttp thread; createExplanation itself switches to the
        // main thread before touching views.
        CoroutineScope(Dispatchers.IO).launch {
            createExplanation()
        }
    }

    /**
     * Design the Explanation UI
     */
    private suspend fun createExplanation() {
        withContext(Dispatchers.Main) {
            binding.waitingLayout.removeAllViews()
            // The card is 80% of the device width; for a deviceWidth of 1080 that is 864 px, so
            // the buttons at params3 get 834 px.
            val params2 = FrameLayout.LayoutParams((deviceWidth/1.25).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.explanationContainer.layoutParams = params2
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            params.topMargin = 35
            binding.explanationImagePopUp.layoutParams = params
            // The image URL is moved from http to https and resized to a square of half the device
            // width, for example 540×540 for a 1080 px device.
            Picasso.get().load(globalCorsetMeasurements[0].image.replace("http://", "https://")).resize(deviceWidth / 2, deviceWidth / 2).into(binding.explanationImagePopUp)
            val params3 = LinearLayout.LayoutParams((deviceWidth / 1.25).toInt() - 30, ViewGroup.LayoutParams.WRAP_CONTENT)
            params3.gravity = Gravity.CENTER
            binding.explanationVideo.layoutParams = params3
            binding.explanationOk.layoutParams = params3
            binding.explanationText.text = globalCorsetMeasurements[0].help
            // The fade runs from 0, which is fully transparent, to black with alpha 100 of 255,
            // and ArgbEvaluator blends each channel over 500 ms so the screen behind dims
            // gradually.
            val color =  ColorUtils.setAlphaComponent(Color.parseColor("#000000"),100)
            val anim = ValueAnimator.ofObject(ArgbEvaluator(), 0, color)
            anim.setDuration(500)
            anim.addUpdateListener { valueAnimator ->
                binding.explanationBackground.setBackgroundColor(valueAnimator.animatedValue as Int) }
            anim.start()
            // The border starts invisible and fades in over the same 500 ms as the background,
            // slowing toward the end.
            binding.explanationBorder.alpha = 0f
            binding.explanationBorder.animate().alpha(1f).setDuration(500).setInterpolator(DecelerateInterpolator()).start()
        }
    }

    @Suppress("DEPRECATION")
    /**
     * Sets or clears the translucent status bar flag
     */
    private fun setWindowFlag(activity: Activity, on: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        if (on) {
            winParams.flags =  winParams.flags or  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        } else {
            // Clearing uses AND with the inverted flag so every other window flag is kept;
            // assigning attributes back is what applies the change.
            winParams.flags = winParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        }
        win.attributes = winParams
    }

    private fun videoInfoOpenHTTP(url: String, review: String, braceId: String, braceName: String) {
        //Get the Vimeo ID
        val path = URI(url).path
        val segment = path.split("/")
        val videoId = segment[segment.size -1]
        println("videoId video info: $videoId")
        // A missing video field was stored as "null"; URI("null") has the path "null", which
        // becomes the ID "null", so the method stops here without a request.
        if(videoId == "null") {
            return
        }
        // Vimeo's player config endpoint returns JSON that lists the playable files for the video.
        val config = "https://player.vimeo.com/video/$videoId/config"
        val request = Request.Builder()
            .url(config)
            .build()
        println("passed with url video info: $config")
        val client = OkHttpClient.Builder()
            .connectionSpecs(mutableListOf(ConnectionSpec.MODERN_TLS))
            .build()
        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val jsonData = body?.let { getJsonFromString(it) }
                try {
                    val jsonObj = JSONObject(jsonData.toString())
                    println("jsonObj: $jsonObj")
                    //Get the token Url (Vimeo Temporary Url)
                    val uriMap = jsonObj.getJSONObject("request").getJSONObject("files").getJSONArray("progressive").getJSONObject(0).getString("url")
                    println("uriMap: $uriMap")
                    var uri: Uri = Uri.parse(uriMap)
                    if (uriMap.contains("vimeo-transcode-storage")) {
                        uri = Uri.parse(jsonObj.getJSONObject("request").getJSONObject("files").getJSONArray("progressive").getJSONObject(1).getString("url"))
                    }
                    println("tokenizedUrl video info: $uri")
                    //Start Video
                    startVideo(uri.toString(), review, braceId, braceName)
                } catch (exception: JSONException) {
                    println("JSONException: $exception")
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request selfCorrection, Call: $call, IOException: $e")
            }
        })
    }

    /**
     * Starts the Video
     */
    private fun startVideo(tokenizedUrl: String, review: String, braceId: String, braceName: String) {
        // The extras are read by LanretiaVideoView, and the review, braceId and braceName values
        // received by this pop-up are passed on unchanged.
        val intent = Intent(this, LanretiaVideoView::class.java)
        intent.putExtra("tokenizedUrl", tokenizedUrl)
        intent.putExtra("exerciseNumber", "200")
        intent.putExtra("exercisePath", "null")
        intent.putExtra("first", "first")
        intent.putExtra("review", review)
        intent.putExtra("braceId", braceId)
        intent.putExtra("braceName", braceName)
        startActivity(intent)
    }
}
