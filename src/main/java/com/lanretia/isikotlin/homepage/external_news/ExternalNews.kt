/*
 * A fragment that shows news items as tappable cards, each of which opens a WebViewLanretia
 * activity with the item's link. onCreateView first shows a loading dialog. If the shared
 * globalNews list is empty, it fetches news through newsOpenHTTP, whose OkHttp callback hands the
 * JSON to catchNews; catchNews fills globalNews and then calls createNews. If globalNews is
 * already filled, it calls createNews directly. Every failure ends in internetNotFound, which
 * shows a message instead. The shared waitLoading flag is set true when a fetch starts and set
 * false when either createNews or internetNotFound finishes.
 */
package com.lanretia.isikotlin.homepage.external_news

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.News
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.databinding.FragmentExternalNewsBinding
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.elements.WebViewLanretia
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import com.squareup.picasso.Picasso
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
import java.io.IOException
import java.util.Locale
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class ExternalNews : Fragment() {

    private var _binding: FragmentExternalNewsBinding? = null
    /**
     * The getter is nullable so that coroutines finishing after onDestroyView reach a null
     * binding, and their ?. calls then do nothing instead of touching a destroyed view.
     */
    private val binding get() = _binding

    /**
     * Both are assigned only in loading(), and createNews and internetNotFound cancel dialog, so
     * loading() must run before either of them.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog

    /**
     * catchNews sets this to whether globalNews is still empty after the merge.
     */
    var noNewsBoolean: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentExternalNewsBinding.inflate(inflater, container, false)
        val root: FrameLayout? = binding?.root

        // This call must come before the coroutines are launched, so that dialog is initialized by
        // the time they cancel it.
        loading()
        // globalNews outlives this fragment, so once a fetch has filled it, later views rebuild
        // the cards without going to the network.
        if (globalNews.size == 0) {
            CoroutineScope(Dispatchers.IO).launch {
                newsOpenHTTP()
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                createNews()
            }
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    private suspend fun createNews() {
        withContext(Dispatchers.Main) {
            // The dialog is cancelled before the isAdded check, so it is dismissed even when the
            // fragment has detached meanwhile; waitLoading is still reset after the block.
            dialog.cancel()
            // When the fragment is detached, requireContext would throw, so no cards are built.
            if (!isAdded) return@withContext
            binding?.parentExternalNews?.removeAllViews()

            for (i in globalNews.indices) {
                // Creates a card for the news item
                val cardView = MaterialCardView(requireContext())
                cardView.strokeWidth = 4
                cardView.radius = 4f
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    cardView.elevation = 5f
                }

                // Example: on a 1080×1920 device the image is resized to 540×274, and the card is
                // 279 high.
                val width = deviceWidth / 2
                val height = deviceHeight / 7

                val cardParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    height + 5
                )
                // The first card gets a 50 top margin and the last a 50 bottom margin, with 20
                // elsewhere; a single-item list gets 50 on both.
                cardParams.setMargins(
                    20,
                    if (i == 0) 50 else 20,
                    20,
                    if (i == globalNews.size - 1) 50 else 20
                )
                cardParams.gravity = Gravity.CENTER
                cardView.layoutParams = cardParams
                binding?.parentExternalNews?.addView(cardView)

                val linearLayoutInCard = LinearLayout(context)
                linearLayoutInCard.orientation = LinearLayout.VERTICAL
                val linearOfChild =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                linearOfChild.gravity = Gravity.CENTER

                // Creates a linear layout
                val linear = LinearLayout(context)
                linear.orientation = LinearLayout.HORIZONTAL
                val lparams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                lparams.gravity = Gravity.CENTER
                linear.layoutParams = lparams

                // Creates an image view
                val imgView = ImageView(context)
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                params.setMargins(3, 0, 0, 0)
                params.gravity = Gravity.CENTER

                val imageURL = globalNews[i].image
                Picasso.get()
                    .load(imageURL)
                    .transform(
                        RoundedCornersTransformation(
                            10,
                            0
                        )
                    ) // transform to rounded image
                    .resize(
                        width,
                        height
                    )
                    .into(imgView)

                // Creates a children linear layout inside the parent card
                val textAndImageLayout = LinearLayout(context)
                textAndImageLayout.orientation = LinearLayout.VERTICAL
                val textAndImageParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                textAndImageParams.setMargins(10, 10, 0, 0)

                // Creates a textView
                val textTitle = TextView(context)

                textTitle.setTypeface(null, Typeface.BOLD)
                // Narrow screens (under 800 px wide) get a smaller title. Every size here is
                // divided by scale.
                textTitle.textSize = if (deviceWidth < 800) 10f / scale else 11f / scale

                textTitle.text = globalNews[i].title

                // Choose the colour by night mode
                if (!deviceNight)
                    textTitle.setTextColor(getResources().getColor(R.color.blue_lanretia))
                else textTitle.setTextColor(getResources().getColor(R.color.white))
                textTitle.layoutParams = textAndImageParams

                //Creates the text View
                val textView = TextView(context)
                textView.setTextColor(Color.parseColor("#737373"))
                textView.textSize = if (deviceWidth < 800) 8f / scale else 11f / scale
                textView.text =
                    globalNews[i].text
                // Body text is cut to four lines and ends with an ellipsis.
                textView.maxLines = 4
                textView.ellipsize = TextUtils.TruncateAt.END;
                textView.layoutParams = textAndImageParams

                //Creates the Continue Reading text
                val continueReading = TextView(context)
                continueReading.textSize = if (deviceWidth < 800) 8f / scale else 11f / scale
                continueReading.text = getString(R.string.continue_reading)
                if (!deviceNight)
                    continueReading.setTextColor(getResources().getColor(R.color.blue_lanretia))
                else continueReading.setTextColor(getResources().getColor(R.color.white))
                continueReading.layoutParams = textAndImageParams

                // Uses part of the view's toString (its hash) as key
                var stringID: String = continueReading.toString()
                // substring(24, 31) throws if the string is shorter than 31 characters. The map
                // holds exactly one entry per card.
                stringID = stringID.substring(24, 31);

                // Maps the view key to the news link
                val map = hashMapOf(stringID to globalNews[i].link)

                // The listener recomputes the key from the same continueReading view, so the
                // lookup gives back this card's link. It does nothing while the fragment has no
                // activity.
                cardView.setOnClickListener() {
                    this@ExternalNews.activity?.let {
                        // Create an Intent
                        var stringId = continueReading.toString()
                        stringId = stringId.substring(24, 31);

                        val url = map[stringId]

                        val intent = Intent(it, WebViewLanretia::class.java)
                        // url is null if the lookup misses, and it is passed on as a null extra.
                        intent.putExtra("url", url)
                        intent.putExtra("where", "externalNews")
                        intent.putExtra("title", "NEWS")

                        // Start the new activity
                        startActivity(intent)
                    }
                }

                cardView.addView(linearLayoutInCard)

                linearLayoutInCard.addView(linear)

                linear.addView(imgView)
                linear.addView(textAndImageLayout)

                textAndImageLayout.addView(textTitle)
                textAndImageLayout.addView(textView)
                textAndImageLayout.addView(continueReading)
            }
        }
        // This line runs after the main-thread block returns, including when that block exits
        // early.
        waitLoading = false
    }

    /**
     * Replaces the list with a centred hint text. It is used for network errors, a reply without
     * the Ok code, and parse errors.
     */
    private suspend fun internetNotFound() {
        withContext(Dispatchers.Main) {
            // Adjusting the text
            dialog.cancel()
            if (!isAdded) return@withContext
            binding?.parentExternalNews?.removeAllViews()

            val textView = TextView(context)
            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

            params.topMargin = 100
            params.gravity = Gravity.CENTER
            textView.layoutParams = params
            textView.textSize = 12f / scale
            textView.gravity = Gravity.CENTER
            textView.text = getString(R.string.internet_not_found_news)
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.hint_text_color))

            binding?.parentExternalNews?.addView(textView)
        }
        waitLoading = false
    }

    /**
     * Converts the object recursively: nested objects become maps, JSONObject.NULL becomes null,
     * and arrays become lists. Example: {"a":[1,2]} turns the array into {"0":1,"1":2}, which
     * converts to the list [1, 2].
     */
    @Throws(JSONException::class)
    private fun JSONObject.toMap(): Map<String, Any?> =
            keys().asSequence().associateWith {
                when (val value = this[it]) {
                    is JSONArray -> {
                        val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                        JSONObject(map).toMap().values.toList()
                    }
                    is JSONObject -> value.toMap()
                    JSONObject.NULL -> null
                    else -> value
                }
            }

    private suspend fun newsOpenHTTP() {
        // The flag is set before the request is sent and stays true until createNews or
        // internetNotFound clears it.
        waitLoading = true
        // The request carries the device's default language code and free=false.
        val url = generateUrlLanretia(
            "leggi_news",
            "lingua" to Locale.getDefault().language,
            "free" to "false"
        )

        val request = Request.Builder().url(url).build()

        println("passed with url: $url")

        // The client is limited to OkHttp's COMPATIBLE_TLS connection spec.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()

        // enqueue returns at once and the callback runs on an OkHttp thread, so this method
        // finishes before any response arrives.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val responseString = response.body?.string()
                // This local variable shadows the shared globalNews list and only holds the parsed
                // response.
                var globalNews = responseString?.let { getJsonFromString(it) }

                // Success is judged by a substring of the serialized JSON. A null body gives the
                // string "null" and goes to the else branch.
                if (globalNews.toString().contains("\"code\":\"Ok\"")) {
                    try {
                        // The inner try catches exceptions from catchNews inside the coroutine.
                        // The outer try only covers launching it.
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                catchNews(globalNews.toString())
                            } catch (e: Exception) {
                                internetNotFound()
                            }
                        }
                    } catch (e: Exception) {
                        CoroutineScope(Dispatchers.IO).launch {
                            internetNotFound()
                        }
                    }
                } else {
                    println("Failed to get news")
                    CoroutineScope(Dispatchers.IO).launch {
                        internetNotFound()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                CoroutineScope(Dispatchers.IO).launch {
                    internetNotFound()
                }
            }
        })

        return
    }

    /**
     * Expects an object whose remaining keys are "0", "1", … up to length − 1. Example:
     * {"code":"Ok","0":{…},"1":{…}} becomes {"0":{…},"1":{…}}, which reads two items. If the code
     * entry is not followed by a comma it is left in place, the count includes it, and the lookup
     * of the last index throws.
     */
    internal suspend fun catchNews(string: String) {
        val json = string.replace("\"code\":\"Ok\",", "")
        val json2 = JSONObject(json)

        val items = ArrayList<News>()
        for (i in 0 until json2.length()) {
            // Each item is parsed again with Jackson, which also accepts unquoted field names. A
            // missing field becomes the string "null" through toString.
            val map: MutableMap<Any?, Any?> = ObjectMapper().configure(
                JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,
                true
            ).readValue<MutableMap<Any?, Any?>>(json2[i.toString()].toString())
            println("map: $map")

            items.add(
                News(
                    map["titolo"].toString(),
                    map["testo"].toString(),
                    map["immagine"].toString(),
                    map["link"].toString()
                )
            )
        }
        // The list is filled only if it is still empty, so two concurrent fetches cannot add the
        // same news twice; the later result is dropped.
        synchronized(globalNews) {
            if (globalNews.isEmpty()) globalNews.addAll(items)
        }
        noNewsBoolean = globalNews.size == 0
        // createNews switches to the main thread itself, so it can be called from this IO
        // coroutine.
        createNews()
        return
    }

    private fun loading() {
        // Builds a dialog from the pop_up_loading layout that the user cannot dismiss. The
        // transparent background is set after show(), and dialog.window!! throws if the window is
        // null.
        dialogBuilder = AlertDialog.Builder(activity)
        val itemView = layoutInflater.inflate(R.layout.pop_up_loading, null)
        dialogBuilder.setView(itemView)
        dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show();
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
