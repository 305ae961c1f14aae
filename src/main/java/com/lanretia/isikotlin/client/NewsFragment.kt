/*
 * Shows the news list as a column of tappable cards, drawn from the shared globalNews list. When
 * that list is empty, onCreateView starts newsOpenHTTP, whose OkHttp callback passes the body to
 * catchNews; catchNews fills globalNews and then calls createNews, and any failure on the way ends
 * in internetNotFound. Each path sets waitLoading to true before the fetch and back to false once
 * cards or the error text are shown. Cards open a WebViewLanretia screen, and when firstTimeNews
 * is set, createNews also runs a two-step GuideView tutorial and records that it has been shown.
 */
package com.lanretia.isikotlin.client

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.actionFree
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.classes.News
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.databinding.FragmentNewsBinding
import com.lanretia.isikotlin.elements.WebViewLanretia
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileNotFoundException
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

import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType

/**
 * Set to true by either exit control built in createFloatingActionButton; once true, closing the
 * news-card guide no longer shows the app-version guide, and nothing here sets it back to false.
 */
var cancelTutorial = false

class NewsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so views are only touched through
     * binding?. calls, and callbacks that arrive after the view is gone change nothing.
     */
    private var _binding: FragmentNewsBinding? = null
    private val binding get() = _binding
    private var newsView: View? = null
    /**
     * createNews runs tutorial and saveFirstTime only while this is true.
     */
    private var firstTimeNews: Boolean = false
    // Shared by every instance, so the flag set on a new NewsFragment() is the shown one's.
    var noNewsBoolean by Companion::noNews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        newsView = binding?.root
        actionFree("leggi_news")
        readFirstTime()
        firstTimeNews = false
        // An empty shared list means nothing is cached yet, so the network is used; otherwise
        // cards are rebuilt from the existing entries without a request.
        if (globalNews.size == 0) {
            CoroutineScope(Dispatchers.IO).launch {
                newsOpenHTTP()
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                createNews()
            }
        }
        return newsView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Does nothing but clear waitLoading when the fragment is no longer added, so the loading
     * state still ends; otherwise it builds one card per globalNews entry on the main thread.
     */
    private suspend fun createNews() {
        if (isAdded) {
            withContext(Dispatchers.Main) {
                // Clears earlier cards so that calling this again does not stack duplicates.
                binding?.parentClientNews?.removeAllViews()
                for (count in 0 until globalNews.size) {
                    val card = MaterialCardView(requireContext())
                    card.background = ContextCompat.getDrawable(requireContext(), R.drawable.cardview_fisio_record)
                    // Falls back to 325 px when either device dimension is unknown; otherwise it
                    // uses half the width, e.g. 1080 gives 540. With a height of 2340, each image
                    // is 334 px high and each card is 339.
                    val width = if (deviceWidth <= 0 || deviceHeight <= 0) 325 else deviceWidth / 2
                    val height = deviceHeight / 7
                    val pa = LinearLayout.LayoutParams(-1, height + 5)
                    // The first card gets 50 px above it and the last gets 50 px below it; a
                    // single card gets both. All other gaps are 20 px.
                    val top = if (count == 0) {
                        50
                    } else {
                        20
                    }
                    val bottom = if (count == globalNews.size - 1) {
                        50
                    } else {
                        20
                    }
                    pa.setMargins(20, top, 20, bottom)
                    pa.gravity = Gravity.CENTER
                    card.layoutParams = pa
                    val linearCount = LinearLayout(context)
                    linearCount.orientation = LinearLayout.VERTICAL
                    val reImage = LinearLayout.LayoutParams(-2, -2)
                    reImage.gravity = Gravity.CENTER
                    val ld = LinearLayout(context)
                    ld.orientation = LinearLayout.HORIZONTAL
                    val ld2 = LinearLayout.LayoutParams(-2, -2)
                    ld2.gravity = Gravity.CENTER
                    ld.layoutParams = ld2
                    val image = ImageView(context)
                    val p = LinearLayout.LayoutParams(-2, -2)
                    p.leftMargin = 3
                    p.gravity = Gravity.CENTER
                    // Picasso loads asynchronously, scales the image to the width and height above
                    // and rounds its corners with radius 10 and no margin.
                    Picasso.get().load(globalNews[count].image)
                            .transform(RoundedCornersTransformation(10, 0))
                            .resize(width, height)
                            .into(image)
                    val textParent1 = LinearLayout(context)
                    textParent1.orientation = LinearLayout.VERTICAL
                    val textParent1lp = LinearLayout.LayoutParams(-2, -2)
                    textParent1lp.leftMargin = 10
                    textParent1lp.topMargin = 10
                    val title = TextView(context)
                    title.setTypeface(null, Typeface.BOLD)
                    // Sizes are divided by scale, with a smaller size on screens narrower than 800
                    // px (title 10/scale, description and link 8/scale).
                    title.textSize = if (deviceWidth < 800) {
                        10 / scale
                    } else {
                        11 / scale
                    }
                    // Replaces the typeface set two lines above; both are bold.
                    title.typeface = Typeface.create("Roboto", Typeface.BOLD)
                    title.text = globalNews[count].title
                    if (!deviceNight) {
                        title.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_lanretia))
                    } else {
                        title.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                    title.layoutParams = textParent1lp
                    val description = TextView(context)
                    description.setTextColor(Color.parseColor("#737373"))
                    description.textSize = if (deviceWidth < 800) {
                        8 / scale
                    } else {
                        11 / scale
                    }
                    description.typeface = Typeface.create("Roboto", Typeface.NORMAL)
                    description.text = globalNews[count].text
                    // Long texts are cut to four lines and end with an ellipsis.
                    description.maxLines = 4
                    description.ellipsize = TextUtils.TruncateAt.END
                    description.layoutParams = textParent1lp
                    val continueReading = TextView(context)
                    continueReading.textSize = if (deviceWidth < 800) {
                        8 / scale
                    } else {
                        11 / scale
                    }
                    continueReading.typeface = Typeface.create("Roboto", Typeface.NORMAL)
                    continueReading.text = requireActivity().getString(R.string.continue_reading)
                    if (!deviceNight) {
                        continueReading.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_lanretia))
                    } else {
                        continueReading.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                    continueReading.layoutParams = textParent1lp
                    // The link is keyed by a fragment of the view's identity string
                    val toStr = continueReading.toString()
                    // Takes the seven characters at indices 24 to 30; a string shorter than 31
                    // characters would throw here.
                    val code = toStr.substring(24, 31)
                    val addLinks = hashMapOf(code to globalNews[count].link)
                    card.setOnClickListener {
                        activity?.apply {
                            // The key is rebuilt from the same continueReading view, so it finds
                            // the link stored for this card.
                            val toStrr = continueReading.toString()
                            val codd = toStrr.substring(24, 31)
                            val link = addLinks[codd]
                            // The web screen receives the link, the "externalNews" source tag and
                            // the title "NEWS" as extras.
                            val startWeb = Intent(this, WebViewLanretia::class.java)
                            startWeb.putExtra("url", link)
                            startWeb.putExtra("where", "externalNews")
                            startWeb.putExtra("title", "NEWS")
                            this@NewsFragment.startActivity(startWeb)
                        }
                    }
                    // Builds the hierarchy: card, then a vertical layout, then a horizontal row
                    // holding the image and a text column with the title, description and
                    // "continue reading" line.
                    card.addView(linearCount)
                    linearCount.addView(ld)
                    ld.addView(image)
                    ld.addView(textParent1)
                    textParent1.addView(title)
                    textParent1.addView(description)
                    textParent1.addView(continueReading)
                    binding?.parentClientNews?.addView(card)
                }
                // Cleared only after every card is added, so the loading state spans the whole
                // build.
                waitLoading = false
                if (firstTimeNews) {
                    tutorial()
                    saveFirstTime()
                }
            }
        } else {
            waitLoading = false
        }
    }

    /**
     * Builds two guides: one for the activity's leftButton, shown later, and one for the first
     * news card, shown first. Closing the card guide shows the leftButton guide unless
     * cancelTutorial is set.
     */
    private fun tutorial() {

        var titleTextView = requireActivity().getString(R.string.app_version)
        var contentTextView = requireActivity().getString(R.string.tutorial_app_version)

        val guideView = GuideView.Builder(requireContext())
            .setTitle(titleTextView.uppercase(Locale.getDefault()))
            .setContentText(contentTextView)
            .setTitleTextSize(20)
            .setContentTextSize(16)
            .setDismissType(DismissType.anywhere)
            .setTargetView(
                requireActivity().findViewById<View>(R.id.leftButton) // Provide here the view you want to show showcaseview for
            )
            .build()

        guideView.addView(createFloatingActionButton(guideView))

        // The variables are reassigned before the layout listener reads them, so the card guide
        // gets the news strings while the leftButton guide keeps the app-version ones.
        titleTextView = requireActivity().getString(R.string.title_activity_news)
        contentTextView = requireActivity().getString(R.string.tutorial_news)
        // This is the first card; with no cards it is null and no guide is shown at all.
        val newsCardView = binding?.parentClientNews?.getChildAt(0)

        if (newsCardView != null) {
            newsCardView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once so the guide is built only on the first layout pass.
                    newsCardView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val guideView1 = GuideView.Builder(requireContext())
                        .setTitle(titleTextView.uppercase(Locale.getDefault()))
                        .setContentText(contentTextView)
                        .setTitleTextSize(20)
                        .setContentTextSize(16)
                        .setDismissType(DismissType.anywhere)
                        .setTargetView(
                            newsCardView // Provide here the view you want to show showcaseview for
                        )
                        .setGuideListener {
                            if (!cancelTutorial) {
                                guideView.show()
                            }
                        }
                        .build()
                    guideView1.addView(createFloatingActionButton(guideView1))
                    // Waits one second after layout before showing the card guide, using the main
                    // thread's looper because this listener runs on the main thread.
                    Handler().postDelayed({ guideView1.show() }, 1000)
                }
            })
        }
    }

    /**
     * Returns a vertical layout with a close button and an "exit tutorial" label, pushed toward
     * the bottom-right by margins equal to the device height and width minus 200/scale. A tap on
     * the button or the layout ends the given guide.
     */
    internal fun createFloatingActionButton(guideView: GuideView): LinearLayout {
        val mainLayout = LinearLayout(requireContext())
        mainLayout.orientation = LinearLayout.VERTICAL
        mainLayout.gravity = Gravity.CENTER
        val paramsMainLayout = LinearLayout.LayoutParams(-2, -2)
        paramsMainLayout.topMargin = ((deviceHeight - 200 / scale).toInt())
        paramsMainLayout.leftMargin = ((deviceWidth - 200 / scale).toInt())
        mainLayout.layoutParams = paramsMainLayout
        val dimensionPixelSize = resources.getDimension(R.dimen.icon_size).toInt()
        val fab = FloatingActionButton(requireContext())
        val img = if (deviceNight) {
            ContextCompat.getDrawable(requireContext(), R.drawable.cancel_icon_black)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.cancel_icon_blue)
        }
        // Both icons are tinted blue_lanretia, whatever the night setting.
        img?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue_lanretia), PorterDuff.Mode.SRC_ATOP)
        fab.setImageDrawable(img)
        fab.setPadding(0, 0, 0, 0)
        fab.backgroundTintList = AppCompatResources.getColorStateList(requireContext(), R.color.white)
        val margin = ViewGroup.MarginLayoutParams(dimensionPixelSize, dimensionPixelSize)
        fab.layoutParams = margin
        val textView = TextView(requireContext())
        textView.textSize = 17 / scale
        textView.typeface = Typeface.create("Roboto", Typeface.NORMAL)
        textView.setTextColor(Color.WHITE)
        textView.text = requireActivity().getString(R.string.exit_tutorial)
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // The label box is the icon size plus 80/scale on each side.
        val marginTV = ViewGroup.MarginLayoutParams((dimensionPixelSize + 80 / scale).toInt(), (dimensionPixelSize + 80 / scale).toInt())
        marginTV.topMargin = (20 / scale).toInt()
        textView.layoutParams = marginTV
        mainLayout.addView(fab)
        mainLayout.addView(textView)
        // Both handlers do the same thing: mark the tutorial as cancelled, fade the guide out,
        // then dismiss it after 290 ms and clear waitLoading.
        mainLayout.setOnClickListener {
            cancelTutorial = true
            val upAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
            guideView.startAnimation(upAnim)
            Handler().postDelayed({
                guideView.dismiss()
                waitLoading = false
            }, 290)
        }
        fab.setOnClickListener {
            cancelTutorial = true
            val upAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
            guideView.startAnimation(upAnim)
            Handler().postDelayed({
                guideView.dismiss()
                waitLoading = false
            }, 290)
        }
        return mainLayout
    }

    /**
     * Replaces any cards with a single centred message, and is the common end of every failed
     * fetch or parse.
     */
    internal suspend fun internetNotFound() {
        withContext(Dispatchers.Main) {
            binding?.parentClientNews?.removeAllViews()
            val notEnabledText = TextView(context)
            val ln = LinearLayout.LayoutParams(-2, -2)
            ln.topMargin = 100
            ln.gravity = Gravity.CENTER
            notEnabledText.layoutParams = ln
            notEnabledText.textSize = 12 / scale
            notEnabledText.typeface = Typeface.create("Roboto", Typeface.NORMAL)
            notEnabledText.gravity = Gravity.CENTER
            notEnabledText.text = requireActivity().getString(R.string.internet_not_found_news)
            notEnabledText.setTextColor(ContextCompat.getColor(requireContext(), R.color.hint_text_color))
            binding?.parentClientNews?.addView(notEnabledText)
            waitLoading = false
        }
    }

    /**
     * Converts a JSONObject into a Map recursively: nested objects become maps, arrays become
     * lists of their values, and JSONObject.NULL becomes null.
     */
    private fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
        when (val value = get(it)) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { i -> Pair(i.toString(), value[i]) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }

    /**
     * Sets waitLoading at the start; every later path (createNews, internetNotFound, or the guard
     * in createNews) clears it again.
     */
    private suspend fun newsOpenHTTP() {
        waitLoading = true
        // Asks for news in the device language, with the "free" flag set to "false".
        val url = generateUrlLanretia("leggi_news",
            "lingua" to Locale.getDefault().language,
            "free" to "false")
        val welcomeQuery = Request.Builder().url(url).build()
        println("passed with url: $url")
        // COMPATIBLE_TLS allows a wider set of TLS versions and cipher suites than OkHttp's
        // default spec.
        val okHttpClient = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()
        // enqueue runs the callbacks on an OkHttp thread, so view changes go through coroutines
        // that switch to the main thread.
        okHttpClient.newCall(welcomeQuery).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val newsBody = response.body?.string()?.let { getJsonFromString(it) }
                // The check is a plain substring match on "code":"Ok" with no spaces. A missing
                // body turns into "null" and is treated as a failure.
                if (!newsBody.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to take news")
                    CoroutineScope(Dispatchers.IO).launch {
                        internetNotFound()
                    }
                } else {
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // Any exception while parsing or building cards is shown as the
                            // no-internet message.
                            catchNews(newsBody.toString())
                        } catch (e: Exception) {
                            internetNotFound()
                        }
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
    }

    /**
     * Expects the body after the "code":"Ok", member is removed to hold entries under the keys
     * "0", "1" and so on. For example, {"code":"Ok","0":{…},"1":{…}} becomes an object of length
     * 2, read through the keys "0" and "1". A missing key throws, and the caller handles it.
     */
    internal suspend fun catchNews(body: String) {
        val newsJson = JSONObject(body.replace("\"code\":\"Ok\",", ""))
        val items = ArrayList<News>()
        for (i in 0 until newsJson.length()) {
            val objectMapper = ObjectMapper()
            // Unquoted field names are accepted, so entries whose keys lack quotes still parse.
            objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val map: Map<Any, Any> =
                objectMapper.readValue(newsJson[i.toString()].toString(), object : TypeReference<Map<Any, Any>>() {})
            println("map: $map")
            // A missing field becomes the text "null", because toString is called on the null
            // value.
            items.add(News(
                title = map["titolo"].toString(),
                text = map["testo"].toString(),
                image = map["immagine"].toString(),
                link = map["link"].toString()))
        }
        // Items are added only when the list is still empty, so a second fetch that finishes later
        // is discarded instead of duplicating the news.
        synchronized(globalNews) {
            if (globalNews.isEmpty()) globalNews.addAll(items)
        }
        // Records in the shared companion flag whether there is any news to show.
        noNewsBoolean = globalNews.size == 0
        createNews()
    }

    /**
     * Writes "false" to user/firsTime/firsTimeNews.txt in the app's external files directory,
     * creating the folders if needed. Any error is printed and ignored.
     */
    private fun saveFirstTime() {
        val dir = File(requireContext().getExternalFilesDir(null), "user/firsTime")
        dir.mkdirs()
        val file = File(dir, "firsTimeNews.txt")
        try {
            file.writeText("false")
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
     * Returns true when the folder or file is missing, or when the file holds exactly "true"; any
     * other content, such as "false", returns false.
     */
    private fun readFirstTime(): Boolean {
        val dir = File(requireActivity().getExternalFilesDir(null), "user/firsTime")
        if (dir.exists()) {
            val file = File(dir, "firsTimeNews.txt")
            if (file.exists()) {
                val firsTime = File(dir, "firsTimeNews.txt").inputStream().bufferedReader().use { it.readText() }
                return firsTime == "true"
            } else {
                return true
            }
        } else {
            return true
        }
    }

    /**
     * Starts as true and is shared by every instance through the noNewsBoolean property.
     */
    companion object {
        private var noNews = true
    }
}
