/*
 * Shows a scrollable list of news cards, and tapping a card opens that item's link in
 * WebViewLanretia. On creation the activity either draws cards from the shared globalNews list or,
 * when that list is empty, fetches news over OkHttp. The fetched reply is parsed into News objects
 * that are appended to globalNews before the cards are built. Network and parsing run on OkHttp
 * callback threads and IO coroutines, while createNews and internetNotFound switch to the main
 * thread for all view work. The shared waitLoading flag is raised when a request starts and
 * cleared once either the cards or the no-connection message are on screen.
 */
package com.lanretia.isikotlin.free

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.databinding.ActivityNewsFreeBinding
import com.lanretia.isikotlin.client.NewsFragment
import com.lanretia.isikotlin.classes.News
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.elements.WebViewLanretia
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.homepage.external_news.ExternalNews
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Locale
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

class NewsFree : AppCompatActivity() {
    /**
     * Starts true and is recalculated from globalNews after each item catchNews adds; the exit
     * button sets it back to true.
     */
    private var noNewsBoolean = true
    /**
     * Assigned in onCreate before either coroutine is launched, so createNews and internetNotFound
     * always find it initialised when they run.
     */
    private lateinit var binding: ActivityNewsFreeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsFreeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarTitleNews.textSize = 25f/ scale
        // When globalNews already holds items the cards are drawn from it without a request; only
        // an empty list triggers newsOpenHTTP.
        if(globalNews.isEmpty()){
            CoroutineScope(Dispatchers.IO).launch {
                newsOpenHTTP()
            }
        } else{
            CoroutineScope(Dispatchers.IO).launch {
                createNews()
            }
        }
        if(deviceNight){
            binding.exitNews.setImageResource(R.drawable.white_arrow_back)
            binding.reloadNews.setImageResource(R.drawable.refresh)
        }else{
            binding.exitNews.setImageResource(R.drawable.blue_arrow_back)
            binding.reloadNews.setImageResource(R.drawable.blue_refresh)
        }

        binding.exitNews.setOnClickListener{
            // Emptying the shared list makes the next opening of this screen take the newsOpenHTTP
            // branch and fetch again.
            globalNews.clear()
            NewsFragment().noNewsBoolean = true
            ExternalNews().noNewsBoolean = true
            noNewsBoolean = true
            finish()
        }

        binding.reloadNews.setOnClickListener{
            // Restarts the screen with the same Intent; globalNews is not cleared here, so the new
            // instance redraws from the stored list unless it is empty.
            finish()
            startActivity(intent)
        }

    }

    private suspend fun createNews(){
        withContext(Dispatchers.Main){
            // Removing existing cards first lets catchNews call this after every added item
            // without duplicating earlier cards.
            binding.parentNews.removeAllViews()
            for (singleNews in globalNews.indices) {
                // create card
                val newsBox = MaterialCardView(this@NewsFree)
                newsBox.strokeWidth = 4
                newsBox.radius = 4f
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    newsBox.elevation = 5f
                }
                //calculate the height of the image including the margins
                val height = deviceWidth / 2
                val width = deviceHeight / 7
                val imageBoxParent = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width + 5)
                // The first card gets a top margin of 50 and the last a bottom margin of 50, with
                // 20 elsewhere; a single item gets 50 on both sides because it is both first and
                // last.
                imageBoxParent.setMargins(
                    20,
                    if (singleNews == 0) 50 else 20,
                    20,
                    if (singleNews == globalNews.size - 1) 50 else 20
                )
                imageBoxParent.gravity = Gravity.CENTER
                newsBox.layoutParams = imageBoxParent
                binding.parentNews.addView(newsBox)
                val mainLayout = LinearLayout(this@NewsFree)
                mainLayout.orientation = LinearLayout.VERTICAL
                val mainLayout2 = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                mainLayout2.gravity = Gravity.CENTER

                val imageLayout = LinearLayout(this@NewsFree)
                imageLayout.orientation = LinearLayout.HORIZONTAL
                val imageLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                imageLayoutParams.gravity = Gravity.CENTER
                imageLayout.layoutParams = imageLayoutParams
                // create layout for the  newsImage
                //This is the news image
                val newsImage = ImageView(this@NewsFree)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(3, 0, 0, 0)
                params.gravity = Gravity.CENTER
                // Picasso loads the image off the main thread and sets it into newsImage when
                // ready, rounding the corners with radius 10 and margin 0.
                Picasso.get()
                    .load(globalNews[singleNews].image)
                    .transform(RoundedCornersTransformation(10, 0))
                    .resize(height, width)
                    .into(newsImage)
                //LAYOUT SALVATAGGIO IMMAGINI E TESTI
                // new layout
                val newsLayout = LinearLayout(this@NewsFree)
                newsLayout.orientation = LinearLayout.VERTICAL
                val textParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // One LayoutParams object is shared by title, description and link, so any change
                // to it affects all three views.
                textParams.setMargins(10, 10, 0, 0)
                //TITOLO
                val title = TextView(this@NewsFree)
                title.setTypeface(null, Typeface.BOLD)
                // Below a device width of 800 each text uses the smaller size, e.g. the title gets
                // 10 instead of 12, both divided by scale.
                if (deviceWidth < 800) title.textSize = 10f/ scale else title.textSize = 12f/ scale
                title.text = globalNews[singleNews].title
                if(!deviceNight) title.setTextColor(resources.getColor(R.color.blue_lanretia)) else title.setTextColor(resources.getColor(R.color.white))
                title.layoutParams = textParams
                //DESCRIZIONE
                val description = TextView(this@NewsFree)
                description.setTextColor(Color.parseColor("#737373"))
                if (deviceWidth < 800) description.textSize = 8f/ scale else description.textSize = 12f/ scale
                description.text = globalNews[singleNews].text
                // Long descriptions are cut after four lines with an ellipsis at the end, while
                // the card itself keeps the fixed height set above.
                description.maxLines = 4
                description.ellipsize = TextUtils.TruncateAt.END
                description.layoutParams = textParams

                //CONTINUA
                val link = TextView(this@NewsFree)
                if (deviceWidth < 800) link.textSize = 8f/ scale else link.textSize = 12f/ scale
                link.text = getString(R.string.continue_reading)
                if(!deviceNight) link.setTextColor(resources.getColor(R.color.blue_lanretia)) else link.setTextColor(resources.getColor(R.color.white))
                link.layoutParams = textParams
                //Map to store link
                val connectedUrl = hashMapOf(
                    link.toString().substring(24, 31) to globalNews[singleNews].link
                )
                //give functionality to every newsBox
                newsBox.setOnClickListener{
                    val url: String? = connectedUrl[link.toString().substring(24,31)]
                    val intent = Intent(this@NewsFree, WebViewLanretia::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("where","free")
                    intent.putExtra("title","NEWS")
                    startActivity(intent)
                }


                //add to the view
                newsBox.addView(mainLayout)
                mainLayout.addView(imageLayout)
                imageLayout.addView(newsImage)
                imageLayout.addView(newsLayout)
                newsLayout.addView(title)
                newsLayout.addView(description)
                newsLayout.addView(link)


            }
        }
        // Runs after withContext returns, so the loading flag is cleared only once every card has
        // been attached.
        waitLoading = false
    }

    /**
     * Replaces whatever is shown with a single centred message; it is reached when the request
     * fails or when parsing the reply throws.
     */
    private suspend fun internetNotFound(){
        withContext(Dispatchers.Main){
            binding.parentNews.removeAllViews()
            val internetNotFound = TextView(this@NewsFree)
            val textParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            textParams.setMargins(0, 100, 0, 0)
            textParams.gravity = Gravity.CENTER
            internetNotFound.layoutParams = textParams
            internetNotFound.textSize = 12f
            internetNotFound.gravity = Gravity.CENTER
            internetNotFound.text = getString(R.string.internet_not_found_news)
            internetNotFound.setTextColor(ContextCompat.getColor(this@NewsFree, R.color.hint_text_color))
            binding.parentNews.addView(internetNotFound)
            // Ends the loading state even though no news was drawn.
            waitLoading = false
        }
    }

    private fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
        when (val value = get(it)) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else            -> value
        }
    }

    private suspend fun newsOpenHTTP(){
        // Raised before the request so that code reading waitLoading sees loading until createNews
        // or internetNotFound clears it.
        waitLoading = true
        // Requests the "leggi_news" action in the device's language code, such as "en", with free
        // set to "true".
        val url: String = generateUrlLanretia(
            "leggi_news",
            "lingua" to Locale.getDefault().language,
            "free" to "true"
        )
        val request = Request.Builder().url(url).build()
        println("passed with url: $url")
        // Limits the client to OkHttp's COMPATIBLE_TLS connection spec.
        val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        // enqueue returns at once; the callbacks run later on an OkHttp worker thread, which is
        // why the work is handed on to coroutines.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {

                val body = response.body?.string()
                val json = body?.let { getJsonFromString(it) }
                // A null body gives json the text "null", which fails this check. Any reply
                // without the code "Ok" pair is only logged.
                if (json.toString().contains("\"code\":\"Ok\"")) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Any exception while parsing, such as a missing numbered key, is handled
                        // like a lost connection and shows the no-internet message.
                        try {
                            catchNews(json.toString())
                        } catch (e: Exception) {
                            //not internet connection
                            internetNotFound()
                        }
                    }
                } else {
                    println("Failed to get news")
                }

            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {
                    internetNotFound()
                }
            }
        })
    }
    @SuppressLint("NewApi")
    internal suspend fun catchNews(body: String) {
        // Removing the "code":"Ok" pair together with its comma leaves an object whose remaining
        // keys are read as "0", "1" and so on, up to length minus one.
        val json = JSONObject(
            body.replace(
                "\"code\":\"Ok\",",
                ""
            )
        )
        // For each index the value under that string key is parsed separately; a key outside that
        // numbering makes json[...] throw, which ends up in internetNotFound.
        for (i in 0 until json.length()) {
            val mapper = ObjectMapper()
            // Lets Jackson accept field names without quotes in each item's text.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val Probuf = object : TypeReference<Map<Any, Any>>() {}
            val map = mapper.readValue(json[i.toString()].toString(), Probuf)
            println("map: $map")
            // A missing field gives null, whose toString() is the text "null", so a News is still
            // built for that item.
            globalNews.add(
                News(
                    map["titolo"].toString(),
                    map["testo"].toString(),
                    map["immagine"].toString(),
                    map["link"].toString()
                )
            )
            noNewsBoolean = globalNews.isEmpty()
            // Called inside the loop, so with three items the cards are redrawn three times,
            // showing 1, then 2, then all 3; only the last pass leaves the full list.
            createNews()
        }
    }

}
