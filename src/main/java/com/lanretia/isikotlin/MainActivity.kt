/*
 * Runs the app's launch screen and holds shared helpers and global state that other screens read.
 * Launch goes from onCreate either to handling a shared file or to the notification-permission
 * check, then to createPage. When saved login files exist, createPage shows a progress splash and
 * calls readData to log in. The nuovo_accesso reply feeds catchNewAccess and accessToApp:
 * operators branch to a photo-type fetch, while patients go through timestamped, hashed requests
 * (physio history, plan id, stopwatch records) or through cached files under user/, and those
 * patient paths end in startIntent. The requests run on OkHttp worker threads, hand UI work back
 * through runOnUiThread or a main-looper Handler, and read and write the shared global lists and
 * flags, so the order of calls matters.
 */
package com.lanretia.isikotlin

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.queries.generateUrlLanretia
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import kotlin.math.floor
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.classes.DocPassword
import com.lanretia.isikotlin.classes.Parameters
import com.lanretia.isikotlin.classes.free
import com.lanretia.isikotlin.classes.globalDocPassword
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.operator
import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.Display
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.lanretia.isikotlin.classes.Exercises
import com.lanretia.isikotlin.classes.Photos
import com.lanretia.isikotlin.classes.PhysioHistory
import com.lanretia.isikotlin.classes.StopWatch
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalPhotos
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.classes.globalStopWatch
import com.lanretia.isikotlin.classes.userLogged
import com.lanretia.isikotlin.client.Home
import com.lanretia.isikotlin.databinding.ActivityMainBinding
import com.lanretia.isikotlin.elements.NotificationPermission
import com.lanretia.isikotlin.free.FreePage
import com.lanretia.isikotlin.homepage.HomePage
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.queries.Queries
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variablePhysio
import com.galvolia.api.Galvolia
import com.onesignal.OneSignal
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * The version string of this build. newAccessOpenHTTP sends its own "4.1.79" literal as versione,
 * so the two must be changed together or the server sees a different version than this constant.
 */
const val appVersion: String = "4.1.79"
/**
 * Whether to ask for the notification permission at launch. onCreate overwrites it from
 * requestNotification.txt and defaults to true when that file is absent.
 */
var requestNotificationPermission: Boolean = true
/**
 * Raw reply of the physio-history request. After readPhysioHistory finds cached history, it holds
 * a short text carrying the same "code":"Ok" marker that physioHistoryOpenHTTP tests for.
 */
var physioBody: String = ""
var corset: Boolean = false
var scoliosis: Boolean = false
var fromNotification: Boolean = false
var notificationURLG: String = ""
var notificationIdG: String = ""
var notificationTypeG: String = ""
/**
 * physioHistoryOpenHTTP sets this to false on each of its failure paths.
 */
var waitLoading: Boolean = false
/**
 * createPage sets this from the configuration's night-mode bits before anything else is built.
 */
var deviceNight: Boolean = false
var tappedBack = false

var offlineMode: Boolean = false

/**
 * Font scale read in onCreate. Text sizes in this class are divided by it so that sp text does not
 * grow with the system font setting; for example 20f / 1.3 gives about 15.4.
 */
var scale: Float = 0.toFloat()
/**
 * Screen size in pixels from the default display, filled by createPage before any data loads.
 */
var deviceHeight: Int = 0
var deviceWidth: Int = 0
/**
 * Cleared when the operator path finds no usable network and set again when a connection is seen.
 * The offline operator path then opens HomeOperator.
 */
var internetConnection = true
/**
 * newAccessOpenHTTP sets this to true as soon as a nuovo_accesso reply arrives, before the body is
 * read, whatever the reply says.
 */
var caricaFoto = false
/**
 * Assigned only on the offline operator paths of readData and checkConnection. Reading it before
 * one of them has run throws UninitializedPropertyAccessException.
 */
lateinit var offlineAppUserId: String
/**
 * Assigned inside addGalvoliaUser's response handler only when the reply parses, so it stays
 * uninitialized after a failed or unparsable request.
 */
lateinit var galvoliaUser1: DemoUser
/**
 * readFirsTime updates this from user/firsTime.txt.
 */
var itsMyFirstTime: Boolean = true

/**
 * Percent-encodes a fixed list of reserved characters, one replace per character. "%" has to be
 * replaced first: otherwise "a/b" would become "a%2Fb" and then "a%252Fb". Example: "50% off"
 * becomes "50%25%20off". Characters not in the list, non-ASCII letters included, pass through
 * unchanged.
 */
fun utf8(string: String): String = string.replace("%", "%25").replace(" ", "%20").replace("!", "%21")
        .replace("#", "%23").replace("$", "%24").replace("&", "%26")
        .replace("'", "%27").replace("(", "%28").replace(")", "%29")
        .replace("*", "%2A").replace("+", "%2B").replace(",", "%2C")
        .replace("/", "%2F").replace(":", "%3A").replace(";", "%3B")
        .replace("=", "%3D").replace("?", "%3F").replace("@", "%40")
        .replace("[", "%5B").replace("]", "%5D")

/**
 * Gives a view press feedback: touch-down shrinks it horizontally to 0.9 and fades it to 0.5, and
 * release or cancel restores it. action runs only on ACTION_UP. The animators are built anew for
 * every event rather than shared between events.
 */
@SuppressLint("ClickableViewAccessibility")
fun onTouchListener(event: MotionEvent, alpha: Float, view: View, action: () -> Unit) {

    println("event: ${event.action}")

    // Both animators are created here and not started, so isRunning below is false for them.
    // reverse() therefore plays them from 0.9 back to 1 and from 0.5 back to 1.
    var scaleDown = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f)
    var fadeImg = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f)

    when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            // When the caller reports the view as already faded (alpha 0.5), touch-down restores
            // it instead of fading it again.
            if (alpha == 0.5f && !scaleDown.isRunning) {
                scaleDown.reverse()
                fadeImg.reverse()
            } else {
                // Normal press: scale and alpha move together over 300 ms with an ease-in-out
                // curve.
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(scaleDown, fadeImg)
                animatorSet.duration = 300
                animatorSet.interpolator = AccelerateDecelerateInterpolator()
                animatorSet.start()
            }
        }

        // A cancelled gesture, for example when a parent view takes over the touch, restores the
        // view without running action.
        MotionEvent.ACTION_CANCEL -> {
            if (!scaleDown.isRunning) {
                scaleDown.reverse()
                fadeImg.reverse()
            }
        }

        MotionEvent.ACTION_UP -> {
            // action is invoked first, and the view is restored after it returns.
            action()

            if (!scaleDown.isRunning) {
                scaleDown.reverse()
                fadeImg.reverse()
            }
        }
    }

}

/**
 * Cuts the text from the first "{" to the last "}" and re-serialises it through JSONObject, which
 * drops anything printed around the object. Example: "notice{\"a\":1}\n" gives "{\"a\":1}". Text
 * with no braces, including an empty string, is returned unchanged. If the braced part is not a
 * valid object, the result is null, which callers turn into "null" through toString().
 */
fun getJsonFromString(input: String): String? {
    var text = input
    try {

        if(text.isNotEmpty()){

            if (text.contains("{") && text.contains("}")) {
                // The +1 keeps the closing brace inside the substring.
                text = text.substring(text.indexOf("{"), text.lastIndexOf("}")+1)

                val jsonObject = JSONObject(text)
                text = jsonObject.toString()
            }

        }

        return text

    } catch (t: JSONException) {
        println("json non valido: $t")
    }

    return null
}

/**
 * Sends a usage record (what, appUserId and planId) to the statistiche endpoint with the user's
 * public token and a timestamped hash. The reply is only reduced to its JSON part and logged.
 */
fun takeStatistics (what: String, appUserId: String, planId: String, base: Boolean = true) {

    // Seconds since the epoch: the Long division truncates, and the result then goes through
    // Double, so the text is in Double form; for example 1700000123 seconds becomes
    // "1.700000123E9". The same text is sent as chiave and hashed into calcolato, so both carry
    // identical characters.
    var timeStamp: String = floor((System.currentTimeMillis()/1000).toDouble()).toString()

    // calcolato is HashTextTest.sha1 of the timestamp text followed by the private token. The
    // private token itself is never put into the URL; only this hash is.
    var url = generateUrlLanretia("statistiche", "appuser_id" to appUserId, "cosa" to what, "quale" to planId, "pubblico" to globalUser.publicToken, "chiave" to timeStamp, "calcolato" to HashTextTest.sha1(timeStamp+globalUser.privateToken))

    val request: Request = Request.Builder()
            .url(url)
            .build()

    println("passed with url: $url")

    // A new client is built for every call, limited to the COMPATIBLE_TLS connection spec. enqueue
    // runs the callbacks on OkHttp's worker threads, not on the main thread.
    var client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()

    client.newCall(request).enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {

            // A response body can be read only once; here it is reduced to its JSON part just for
            // the log line.
            val bodyString: String? = response.body?.string()
            val body: String? = bodyString?.let {
                getJsonFromString(it)
            }

            println("statistic body: $body")

        }

        override fun onFailure(call: Call, e: IOException) {
            println("Failed to execute request")
        }
    })

}

/**
 * Uses the same timestamped, hashed request pattern as takeStatistics, against the azione_free
 * endpoint and carrying only what. The parsed reply is logged.
 */
fun actionFree (what: String, base: Boolean = true) {

    var timeStamp: String = floor((System.currentTimeMillis()/1000).toDouble()).toString()

    var url = generateUrlLanretia("azione_free", "cosa" to what, "pubblico" to globalUser.publicToken, "chiave" to timeStamp, "calcolato" to HashTextTest.sha1(timeStamp+globalUser.privateToken))

    val request: Request = Request.Builder()
            .url(url)
            .build()

    println("passed with url: $url")

    val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()

    client.newCall(request).enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {

            val bodyString: String? = response.body?.string()
            val body: String? = bodyString?.let {
                getJsonFromString(it)
            }

            println("action free body: ${JSONObject(body.toString())}")

        }

        override fun onFailure(call: Call, e: IOException) {
            println("Failed to execute request")
        }
    })

}

/**
 * Does nothing while the fragment has no view or is not attached to an activity, because both
 * lookups are null-safe.
 */
fun Fragment.hideKeyboard() {
    view?.let { activity?.hideKeyboard(it) }
}

/**
 * When no view has focus, a new View is passed instead. That view is not attached to a window, so
 * its window token is null.
 */
fun Activity.hideKeyboard() {
    hideKeyboard(currentFocus ?: View(this))
}

/**
 * Hides the soft keyboard of the window that owns view; flag 0 asks for no special hide
 * conditions.
 */
fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The snackbar is anchored to the view argument, but action receives the receiver view (this), so
 * a caller can anchor on a parent while acting on the tapped view. Without actionMessage the
 * snackbar has no button, and action is never called.
 */
fun View.showSnackbar(view: View, msg: String, length: Int, actionMessage: CharSequence?, action: (View) -> Unit) {
    val snackbar = Snackbar.make(view, msg, length)
    if (actionMessage != null) {
        snackbar.setAction(actionMessage) {
            action(this)
        }.show()
    }
    else {
        snackbar.show()
    }
}


/**
 * Reads the reply of nuovo_accesso (the same after a start with a saved login and after a log-in in Auth):
 * the patient's document password and the parameters that turn the screens and tools on.
 */
fun catchNewAccess(json: String) {
                        // The "code":"Ok" pair is cut out as text, comma included, before parsing,
                        // so that only data fields remain. The cut matches only that exact compact
                        // text; a variant with spaces stays in the object.
                        val jsonObject = JSONObject(
                            json.toString().replace(
                                "\"code\":\"Ok\",",
                                ""
                            )
                        )
                        // ALLOW_UNQUOTED_FIELD_NAMES lets Jackson accept keys without quotes. Here
                        // the input is the JSONObject's own serialisation, so Jackson reads it
                        // into a plain key-to-value map.
                        val mapper = ObjectMapper()
                        mapper.configure(
                            JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,
                            true
                        )

                        val jsonTreeMap = jsonObject.toString()
                        val personMap: Map<String, *> =
                            mapper.readValue(jsonTreeMap)
                        // The document password is stored only for patient accounts; free and
                        // operator logins skip it. An exception while storing it is printed, and
                        // the parameters below are still read.
                        if (!free && !operator){
                            try {
                                // A missing password_doc key gives the text "null", because
                                // toString() is called on the null map value.
                                globalDocPassword = DocPassword(
                                     personMap["password_doc"].toString()

                                )
                                println("password from new access received")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // An absent or JSON-null parametri entry also gives "null". That skips the
                        // whole block and leaves globalParameters as it was.
                        val parameters = personMap["parametri"].toString()
                        if (parameters != "null") {
                            // The nested value is turned back into text and reparsed into its own
                            // key-to-value map, from which every flag below is read.
                            val parametersJson = JSONObject(parameters)
                            val parametersMap = parametersJson.toString()
                            val parametersPerson: Map<String, *> =
                                mapper.readValue(parametersMap)
                            val pazienteFisioterapia =
                                parameterOn(parametersPerson["paziente_fisioterapia"])
                            val pazienteCorsetto = parameterOn(parametersPerson["paziente_corsetto"])
                            val pazienteSegreteria =
                                parameterOn(parametersPerson["paziente_segreteria"])
                            val pazienteNews = parameterOn(parametersPerson["paziente_news"])
                            val pazienteStrumenti =
                                parameterOn(parametersPerson["paziente_strumenti"])
                            val operatorePazienteContinua =
                                parameterOn(parametersPerson["operatore_paziente_continua"])
                            val operatoreCalendario =
                                parameterOn(parametersPerson["operatore_calendario"])
                            val operatoreCerca = parameterOn(parametersPerson["operatore_cerca"])
                            val operatoreDemo = parameterOn(parametersPerson["operatore_demo"])
                            val operatoreDettaturaVocale =
                                parameterOn(parametersPerson["operatore_dettatura_vocale"])
                            // chiave is kept as text rather than as a flag; when it is missing it
                            // becomes "null".
                            val orderKey = parametersPerson["chiave"].toString()
                            val operatoreFreeNews =
                                parameterOn(parametersPerson["operatore_free_news"])
                            val operatoreInclinometro =
                                parameterOn(parametersPerson["operatore_inclinometro"])
                            val operatoreOrdinaCorsetto =
                                parameterOn(parametersPerson["operatore_ordina_corsetto"])
                            val operatorePazienteDocumenti =
                                parameterOn(parametersPerson["operatore_paziente_documenti"])
                            val operatorePazienteFisioterapia =
                                parameterOn(parametersPerson["operatore_paziente_fisioterapia"])
                            val operatorePazienteFoto =
                                parameterOn(parametersPerson["operatore_paziente_foto"])
                            val operatorePazienteSegreteria =
                                parameterOn(parametersPerson["operatore_paziente_segreteria"])
                            val operatorePazienteStrumenti =
                                parameterOn(parametersPerson["operatore_paziente_strumenti"])
                            val operatoreRaimondi =
                                parameterOn(parametersPerson["operatore_raimondi"])
                            val operatoreScoliometro =
                                parameterOn(parametersPerson["operatore_scoliometro"])
                            val operatoreSondaggi =
                                parameterOn(parametersPerson["operatore_sondaggi"])
                            val operatoreStoriaNaturale =
                                parameterOn(parametersPerson["operatore_storia_naturale"])
                            val operatoreStrumenti =
                                parameterOn(parametersPerson["operatore_strumenti"])
                            val operatoreTorsiometro =
                                parameterOn(parametersPerson["operatore_torsiometro"])
                            // operatore_server_ftp is kept as its raw text, with "null" when it is
                            // absent.
                            val operatoreServerFtp = parametersPerson["operatore_server_ftp"].toString()
                            // vimeo uses the same exact "1" test as parameterOn.
                            val vimeo =  parametersPerson["vimeo"].toString() == "1"

                            // The whole Parameters object is replaced at once, so a flag missing
                            // from this reply ends up false rather than keeping an earlier value.
                            globalParameters = Parameters(
                                paziente_fisioterapia = pazienteFisioterapia,
                                paziente_corsetto = pazienteCorsetto,
                                paziente_segreteria = pazienteSegreteria,
                                paziente_news = pazienteNews,
                                paziente_strumenti = pazienteStrumenti,
                                operatore_calendario = operatoreCalendario,
                                operatore_cerca = operatoreCerca,
                                operatore_strumenti = operatoreStrumenti,
                                operatore_storia_naturale = operatoreStoriaNaturale,
                                operatore_scoliometro = operatoreScoliometro,
                                operatore_inclinometro = operatoreInclinometro,
                                operatore_torsiometro = operatoreTorsiometro,
                                operatore_raimondi = operatoreRaimondi,
                                operatore_demo = operatoreDemo,
                                operatore_ordina_corsetto = operatoreOrdinaCorsetto,
                                operatore_sondaggi = operatoreSondaggi,
                                operatore_dettatura_vocale = operatoreDettaturaVocale,
                                operatore_openai_key = orderKey,
                                operatore_paziente_fisioterapia = operatorePazienteFisioterapia,
                                operatore_paziente_strumenti = operatorePazienteStrumenti,
                                operatore_paziente_continua = operatorePazienteContinua,
                                operatore_paziente_foto = operatorePazienteFoto,
                                operatore_paziente_documenti = operatorePazienteDocumenti,
                                operatore_paziente_segreteria = operatorePazienteSegreteria,
                                operatore_free_news = operatoreFreeNews,
                                operatore_server_ftp = operatoreServerFtp,
                                vimeo = vimeo
                            )
                        }
}

/**
 * A flag is on only when its text form is exactly "1". The number 1 and the string "1" both pass;
 * 0, "true", true and null (which becomes "null") all count as off.
 */
private fun parameterOn(name: Any?): Boolean {
    return name.toString() == "1"
}


/**
 * Launch activity: it lays out the splash, restores the saved login, runs the login and preloading
 * requests, and leaves for Home, HomePage, HomeOperator, FreePage or ExternalFile. Loaded data
 * goes into the shared global lists, not into fields of this class.
 */
class MainActivity : AppCompatActivity() {
    /**
     * The not-available popup and the force-update popup both reuse this pair, and each popup
     * replaces both values.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private lateinit var binding: ActivityMainBinding
    /**
     * checkConnection assigns this when it registers its callback, which happens only on devices
     * below API 23.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var deferred: Deferred<Unit>
    /**
     * True when sameDay.txt already held today's date at launch. accessToApp uses it to decide
     * whether the cached plan can be trusted.
     */
    var sameDay = false
    /**
     * stopWatchOpenHTTP sets this to record whether today's stopwatch records were parsed.
     */
    private var stopWatchError = true

    //GALVOLIA TOKEN
    private val galvoliaTokenAPP = "YOUR_GALVOLIA_APP_TOKEN"

    /**
     * Empties both the cache directory and the internal files directory, removing the directories
     * themselves too. Files under getExternalFilesDir, where the user/ folder lives, are not
     * touched. Errors are printed and ignored.
     */
    fun clearAppCache(context: Context) {
        try {
            val cacheDir = context.cacheDir
            val filesDir = context.filesDir
            deleteDir(cacheDir)
            deleteDir(filesDir)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes depth-first: a directory is removed only after all of its children are. The first
     * child that cannot be deleted stops the walk and returns false, leaving later siblings in
     * place. For a plain file, list() is null and the file is deleted directly; a path that does
     * not exist gives false.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null) {
            return false
        }

        return if (dir.list() != null) {
            // list() is called a second time here, so the loop works on the directory's entries as
            // they are at this moment.
            for (child in dir.list()!!) {
                val success = deleteDir(File(dir, child))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else {
            dir.isFile && dir.delete()
        }
    }

    /**
     * Inflates the layout and initialises analytics and push, then picks the launch path: a shared
     * file or the permission check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Reset on every launch, before any login data is read.
        scoliosis = false

      // Set when the notification-permission screen starts this activity again. Comparing with
      // "true" makes a missing extra count as false.
      val  fromNotificationPermission = intent.getStringExtra("fromNotification") == "true"
        // Read before any page is built, because requestForNotificationPermission depends on it.
        requestNotificationPermission = readRequestNotification()
        // OBTAIN THE FIREBASE ANALYTICS INSTANCE
        firebaseAnalytics = Firebase.analytics
        //ONESIGNAL INITIALIZATION
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        println("onesignal initiating")
        // The stored day is read before it is overwritten, so sameDay reflects the previous
        // launch. A second launch on the same date gives true; the first launch of a new date
        // gives false and then records today.
        sameDay = readTheDay()
        if(!sameDay){
            saveTheDay()
        }
        // The font scale is captured here, before any text size is computed from it.
        scale = resources.configuration.fontScale
        println("fromNotificationPermission: $fromNotificationPermission")
        // Content shared into the app through ACTION_SEND goes to the file handler, and a share
        // without a MIME type does nothing. Every other launch goes through the permission check
        // to createPage.
        if (Intent.ACTION_SEND == intent.action) {
            if (intent.type != null) {
               handleExternalFile(intent, intent.type!!)
            }
     } else {
            requestForNotificationPermission(fromNotificationPermission)
        }
}
/**
 * Operators may share any of the listed types, while other users may share only video. A non-video
 * share from a non-operator goes to the not-available popup. The MIME type chooses the file
 * extension.
 */
private fun handleExternalFile(intent: Intent, type: String){
    if (!operator && !type.contains("video")) {
        activityNotAvailable(intent, type)
    } else {
        println("type file: "+type)
        // The shared stream is copied into the temporary directory first, so ExternalFile works
        // from a local path rather than from the sender's content Uri.
        val uri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
    println("try one file: "+uri)
        // Examples: "video/mp4" gives "mp4", "application/octet-stream" and the three zip types
        // give "zip", and an unlisted type such as "text/plain" gives "error" as its extension.
        val fileType = when (type) {
            "application/x-zip-compressed" -> "zip"
            "application/octet-stream" -> "zip"
            "application/vnd.ms-excel" -> "xls"
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> "xlsx"
            "application/msword" -> "doc"
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> "docx"
            "application/pdf" -> "pdf"
            "video/quicktime" -> "mov"
            "video/x-msvideo" -> "avi"
            "video/x-ms-wmv" -> "wmv"
            "video/mp4" -> "mp4"
            "video/mpeg" -> "mpg"
            "image/jpeg" -> "jpg"
            "image/png" -> "png"
            "multipart/x-zip" -> "zip"
            "application/zip" -> "zip"
            else -> "error"
        }
        val filePath =  getFilePathFromURI(this, uri, fileType)
        if (operator) {
            val externalFile = Intent(this, ExternalFile::class.java)
            externalFile.putExtra("externalFilePath", filePath.toString())
            externalFile.putExtra("typeFile", fileType)
            startActivity(externalFile)
        } else {
            val uriFile = Uri.fromFile(if (filePath != null) File(filePath) else null)
            val externalFile = Intent(this, ExternalFile::class.java)
            externalFile.putExtra("uri", uriFile.toString())
            startActivity(externalFile)
        }
    }

}
    /**
     * A deep link whose data contains the scheme text tested below continues to createPage
     * instead. Anything else shows a blocking popup whose only button closes every activity in the
     * task.
     */
    private  fun activityNotAvailable(intent: Intent, type: String){
        val activity = this
        runOnUiThread{
            if(intent.data?.toString().orEmpty().contains("lanretia://")){
                createPage()
            } else{
                println("intent : "+intent.data +", type : "+type)
                activity.dialogBuilder = AlertDialog.Builder(activity)
                val dialogView: View =
                    activity.layoutInflater.inflate(R.layout.pop_up_activty_not_available, null)
                val textView: TextView =
                    dialogView.findViewById<TextView>(R.id.activityNotAvailableText)
                val button =
                    dialogView.findViewById<AppCompatButton>(R.id.activityNotAvailableButton)
                // Sizes are divided by the font scale, as elsewhere in this class.
                textView.setTextSize(20f / scale)
                button.setTextSize(20f / scale)
                button.setOnClickListener { activity.finishAffinity()   }
                activity.dialogBuilder.setView(dialogView)
                activity.dialog = activity.dialogBuilder.create()
                // The popup is not cancelable: back and outside taps do not dismiss it, so the
                // button is the only way out.
                activity.dialog.setCancelable(false);
                activity.dialog.show()
                val window = activity.dialog.getWindow()
                // The window background is made transparent so only the layout's own drawable
                // shows.
                window!!.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }
    /**
     * Copies the content into java.io.tmpdir under the name plus "." plus type, and returns the
     * copy's absolute path. It returns null when no name can be taken from the Uri. Example: a Uri
     * path ending in "/media/42" with type "jpg" gives ".../42.jpg".
     */
    private fun getFilePathFromURI(context: Context, contentUri: Uri, type: String): String? {
        //copy file and send new file path
        val fileName = getFileName(contentUri)
        if (!TextUtils.isEmpty(fileName)) {
            // FileOutputStream overwrites an existing file of the same name.
            val copyFile = File(System.getProperty("java.io.tmpdir"), fileName + "." + type)
            copy(context, contentUri, copyFile)
            return copyFile.absolutePath
        }
        return null
    }

    /**
     * Returns the last segment of the Uri path, or null when the path has no "/". Example:
     * "/document/abc.pdf" gives "abc.pdf".
     */
    private fun getFileName(uri: Uri?): String? {
        if (uri == null) return null
        var fileName: String? = null
        val path = uri.path
        val cut = path!!.lastIndexOf('/')
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return fileName
    }
    /**
     * If the resolver returns a null input stream, the method returns without creating the
     * destination. Exceptions are printed, and whatever had been written so far stays in place.
     */
    private fun copy(context: Context, srcUri: Uri, dstFile: File) {
        try {
            val inputStream = context.contentResolver.openInputStream(srcUri) ?: return
            val outputStream: OutputStream = FileOutputStream(dstFile)
            IOUtils.copy(inputStream, outputStream)
            inputStream.close()
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch ( e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Coming back from the permission screen goes straight to createPage. Otherwise the permission
     * screen is shown only when three things hold: the permission is missing, asking is still
     * allowed, and the device runs API 33 or newer, where POST_NOTIFICATIONS is a runtime
     * permission. Every other case builds the page directly.
     */
    private fun requestForNotificationPermission(
        fromNotificationPermission: Boolean
    ) {
        if (fromNotificationPermission) {
            createPage()
        } else  if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && requestNotificationPermission
        ) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                createPage()
            }  else {
                val intent = Intent(this, NotificationPermission::class.java)
                // This activity is finished and replaced by the permission screen, so it does not
                // stay behind it in the back stack.
                finish()
                startActivity(intent)
            }
        } else {
            createPage()
        }
    }
    /**
     * Records dark mode and screen size, then decides from two files under user/. With a saved
     * username and user type it shows the logo, a spinner and a percent label, and starts
     * readData. Otherwise it opens HomePage with value "noNews".
     */
    fun createPage(){
        deviceNight = isDarkModeOn()
        println("deviceNight: $deviceNight")
        // defaultDisplay.getSize reports the app's usable area in pixels, which may leave out
        // system bars.
        val display: Display = this.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        deviceWidth = size.x
        deviceHeight = size.y
        println("width: $deviceWidth, height: $deviceHeight")
        val fileLogin = File(getExternalFilesDir(null)?.absolutePath, "user/username.txt")
        val fileUserType = File(getExternalFilesDir(null)?.absolutePath, "user/userType.txt")
        println("file login exists: ${fileLogin.exists()}")
        println("file user type exists: ${fileUserType.exists()}")
        // fileHome points at the same userType.txt file as fileUserType.
        val fileHome = File(getExternalFilesDir(null)?.absolutePath, "user/userType.txt")

        if(fileLogin.exists() && fileHome.exists()){
            println("yes circular")
            binding.mainLayout.removeAllViews()
            val img = ImageView(this)
            img.setImageResource(R.drawable.lanretia)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = 100
            params.gravity = Gravity.CENTER
            img.layoutParams = params

            val progressCircular = CircularProgressIndicator(
                this)
            progressCircular.setIndicatorColor(
                ContextCompat.getColor(this, R.color.blue_lanretia_fixed)
            )
            progressCircular.setIndeterminate(true)
            val circleParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                )
            circleParams.gravity = Gravity.CENTER
            circleParams.topMargin = 300
            progressCircular.layoutParams = circleParams

            val percentCharge = View(this)
            percentCharge.layoutParams = LinearLayout.LayoutParams(0, 40)

            val percentText = TextView(this)
            percentText.setTextSize(15f / scale)
            percentText.setTextColor(ContextCompat.getColor(this, R.color.blue_lanretia_fixed))
            // The label starts at "0%". Later steps rewrite it on the UI thread as they progress:
            // 26%, 78%, 99% and 100%.
            percentText.text = "0%"
            val percentParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            percentParams.gravity = Gravity.CENTER
            percentParams.topMargin = 20
            percentText.layoutParams = percentParams

            binding.mainLayout.addView(img)
            binding.mainLayout.addView(progressCircular)
            binding.mainLayout.addView(percentText)
            // readData receives the label so that each later step in the chain can update it.
            readData(percentText)
        } else {
            binding.mainLayout.removeAllViews()
            val intent = Intent(this, HomePage::class.java)
            intent.putExtra("value", "noNews")
            startActivity(intent)
         }
    }
    /**
     * Only UI_MODE_NIGHT_YES counts as dark; an undefined night mode is treated as light.
     */
    private fun isDarkModeOn(): Boolean {
        val config = resources.configuration
        return when (config.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
            android.content.res.Configuration.UI_MODE_NIGHT_YES -> true
            android.content.res.Configuration.UI_MODE_NIGHT_NO -> false
            else -> false // Modalità non specificata
        }
    }
    /**
     * Restores the role and credentials from saved files and starts the matching login. Operators
     * with a saved appUserId check connectivity first and open HomeOperator offline when there is
     * no network. Patients log in on a background coroutine, and free users go through
     * scoliosisAccess. An operator whose appUserId.txt is missing or empty also takes the patient
     * branch.
     */
    private fun readData(text: TextView) {
        // Both flags come from the same userType.txt. Text other than exactly "operator" or
        // "free", for example with a trailing newline, leaves both flags false.
        operator = readFile("userType") == "operator"
        free = readFile("userType") == "free"
        // Username and password are percent-encoded with utf8 before they are handed to the login
        // queries.
        val username: String =
            utf8(readFile("username"))
        // The password comes from the private app directory "user" obtained with getDir, not from
        // the external user/ folder. A missing file gives an empty string before encoding.
        val password: String =
            utf8(File(getDir("user", Context.MODE_PRIVATE), "password.txt").let { if (it.exists()) it.readText() else "" }) // saved by Queries.newAccess
        val appUserId = readFile("appUserId")
        if(operator && appUserId != "") {
            // activeNetwork needs API 23, so below that level a network callback decides instead
            // of isOnline.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                checkConnection(text, username, password, appUserId)
            } else {
                if (isOnline(this)) {
                    println("L'utente è connesso a Internet")
                    internetConnection = true
                    Queries().access(2, username, password, this,null, text)
                } else {
                    runOnUiThread {
                        println("L'utente ha perso la connessione a Internet")
                        // The id is stored before HomeOperator starts, so later reads of this
                        // lateinit value find it set.
                        offlineAppUserId = appUserId
                        internetConnection = false
                        val intent = Intent(this, HomeOperator::class.java)
                        intent.putExtra("value", "auth")
                        startActivity(intent)
                    }
                }
            }
        } else if(!free){
            // The patient login runs off the main thread. Queries().access receives the activity
            // and the label so it can continue the chain from there.
            deferred =  CoroutineScope(Dispatchers.Default).async {
                Queries().access(2, username, password, this@MainActivity, null, text)
            }
        } else {
            Queries().scoliosisAccess(2, username, password, this, text)
        }
    }
    /**
     * Counts only the cellular, Wi-Fi and Ethernet transports of the active network. No active
     * network, or one with only some other transport, returns false.
     */
    private fun isOnline(context: Context): Boolean {
        println("isOnline")
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                println("NetworkCapabilities.TRANSPORT_CELLULAR")
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                println("NetworkCapabilities.TRANSPORT_WIFI")
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                println("NetworkCapabilities.TRANSPORT_ETHERNET")
                return true
            }
        }
        return false
    }
    /**
     * Registers a callback for cellular or Wi-Fi networks. onAvailable can run once for each
     * matching network that comes up, and every run calls access again. onLost sends the operator
     * to HomeOperator in offline mode.
     */
    private fun checkConnection(text: TextView, username: String, password: String, appUserId: String){
        println("check connection")
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Network callbacks arrive on a ConnectivityManager thread, so the work is moved
                // to the UI thread.
                runOnUiThread{
                    println("L'utente è connesso a Internet")
                    internetConnection = true
                    Queries().access(2, username, password, this@MainActivity,null, text)
                }
            }

            override fun onLost(network: Network) {
                runOnUiThread{
                    println("L'utente ha perso la connessione a Internet")
                    offlineAppUserId = appUserId
                    internetConnection = false
                    val intent = Intent(this@MainActivity, HomeOperator::class.java)
                    intent.putExtra("value", "auth")
                    startActivity(intent)
                }
            }
        }
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }
    /**
     * Returns the full text of user/<content>.txt under the external files directory, or an empty
     * string when the file does not exist. Example: readFile("userType") reads user/userType.txt.
     */
    private fun readFile(content: String): String {
        val file =
            File(getExternalFilesDir(null), "user")
        val fileUser =
            File(file, "$content.txt")
        println("username file: $fileUser")
        return if (fileUser.exists()) {
            val bufferedReader =
                BufferedReader(
                    InputStreamReader(
                        FileInputStream(File(file, "$content.txt")),
                        StandardCharsets.UTF_8
                    )
                )
            bufferedReader.use { it.readText() }
        } else ""
    }
    /**
     * Converts a JSONObject into a Kotlin map recursively: nested objects become maps, JSON null
     * becomes null, and arrays become lists. An array is first rebuilt as an object keyed by
     * index, so [5,"a"] becomes {"0":5,"1":"a"}, whose converted values give [5, "a"].
     */
    private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith {
        when (val value = get(it))  {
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
     * Reports this login to nuovo_accesso with the app user id, app version, platform and the
     * device's ANDROID_ID. The reply leads one of three ways: a forced-update popup, parsing
     * through catchNewAccess followed by accessToApp, or HomePage when no JSON came back. A
     * network failure clears the layout and opens HomePage with "noNews".
     */
    fun newAccessOpenHTTP(text: TextView) {
        val timestamp = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val privateCalc = timestamp + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateCalc)
        val androidId =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val url = generateUrlLanretia(
            "nuovo_accesso",
            "appuser_id" to globalUser.appUserId,
            "versione" to "4.1.79",
            "sistema" to "Android",
            "id_dispositivo" to androidId,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestamp,
            "calcolato" to calculated
        )
        val request = Request.Builder()
            .url(url)
            .build()
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        println("nuovo_accesso with url: $url")
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                caricaFoto = true
                val activity = this@MainActivity
                activity.runOnUiThread {
                    // The cache and internal files are wiped on the UI thread while this network
                    // thread reads the body; neither step waits for the other.
                    activity.clearAppCache(activity)
                }
                val body = response.body?.string()
                val json = if (body != null) getJsonFromString(body) else null
                // Matches only this exact compact text. A reply with extra fields or different
                // spacing falls through to the parsing branch.
                if(json.toString() == "{\"code\":\"Errore\",\"messaggio\":\"force_update\"}") {
                    runOnUiThread {
                        dialogBuilder = AlertDialog.Builder(this@MainActivity)
                        val dialogView =
                            layoutInflater.inflate(R.layout.pop_up_app_version, null)
                        dialogBuilder.setView(dialogView)
                        val update = dialogView.findViewById<TextView>(R.id.updateAppVersion)

                        update.setOnClickListener {
                            try {
                                // The store app is tried first through a market: Uri. If no app
                                // handles it (ActivityNotFoundException), the store's web page is
                                // opened instead.
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$packageName")
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                    )
                                )
                            }

                        }

                        dialog = dialogBuilder.create()
                        // The popup cannot be dismissed, so after force_update the launch goes no
                        // further.
                        dialog.setCancelable(false)
                        dialog.show()
                        val window = dialog.getWindow()
                        window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                } else if(json.toString() != "null") {
                    try {
                        catchNewAccess(json.toString())
                        println("body nuovo_accesso: $json")
                        accessToApp(text)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        accessToApp(text)
                    }
                } else {
                    runOnUiThread{
                        startActivity(
                            Intent(
                                this@MainActivity,
                                HomePage::class.java
                            )
                        )
                    }
                }
            }

            // The layout is cleared on the UI thread, while the HomePage start runs directly on
            // the OkHttp thread.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                runOnUiThread{
                    //do stuff like remove view etc
                    binding.mainLayout.removeAllViews()
                }
                val intent = Intent(this@MainActivity, HomePage::class.java)
                intent.putExtra("value", "noNews")
                startActivity(intent)
            }
        })
    }
    /**
     * Starts addGalvoliaUser first, which is asynchronous and not awaited. Operators then load
     * photo types. Other users continue only when userLogged is set: free users go to FreePage,
     * and patients go to the preloading chain.
     */
    private fun accessToApp(text: TextView) {
        addGalvoliaUser()
        if(operator){
            openHTTPPhoto()
        }  else {
            val activity = this
            activity.runOnUiThread {
                if (userLogged) {
                    if (free){
                        activity.startActivity(Intent(baseContext, FreePage::class.java))
                    } else {
                        // 26% marks the start of the patient preload.
                        text.text = "26%"
                        val file = File(getExternalFilesDir(null), "user")
                        val filePlanId = File(file, "planId.txt")
                        println("filePlanId.exists: " + filePlanId.exists())
                        println("sameDay: " + sameDay)
                        CoroutineScope(Dispatchers.Default).launch {
                            // Today's stopwatch records are cleared before any reload. This and
                            // the privacy request each run on their own coroutine, without waiting
                            // for one another.
                            globalStopWatch.clear()
                        }
                        CoroutineScope(Dispatchers.Default).launch { openPrivacyHttp() }
                        // The cached plan is checked only when this launch falls on the same day
                        // as the previous one and user/planId.txt exists. Otherwise history, plan
                        // and records are all fetched from the server.
                        if (sameDay && filePlanId.exists()) {
                            CoroutineScope(Dispatchers.Default).launch {
                                activity.readPlanId(text)
                            }
                        } else {
                            CoroutineScope(Dispatchers.Default).launch { activity.physioHistoryOpenHTTP(text) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the label to 100% and opens Home with pass "main". Passing any activity only moves the
     * whole step onto the main looper through a Handler. Without one, only the label update is
     * posted, and startActivity runs on the calling thread.
     */
    fun startIntent(text: TextView, activity: Activity? = null){
        println("startintent, activity: $activity")
        if(activity == null ) {
            runOnUiThread {
                text.text = "100%"
            }
            println("startIntent")
            val intent = Intent(this, Home::class.java)
            intent.putExtra("pass", "main")
            startActivity(intent)
        } else {
            val activity = this
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                text.text = "100%"
                println("startIntent")
                val intent = Intent(activity, Home::class.java)
                intent.putExtra("pass", "main")
                startActivity(intent)
            }
        }
    }
    /**
     * Loads the physio history from fisioterapia_new_leggi_storia and keeps the raw reply in
     * physioBody. On success the history is parsed into globalPhysioHistory, written under
     * user/physioHistory[i], and planIdOpenHTTP continues the chain. Any failure sets
     * physioHistoryError, deletes sameDay.txt and opens Home.
     */
    fun physioHistoryOpenHTTP(text: TextView) {
        // Cleared at the start so that a flag left over from an earlier attempt does not affect
        // this run.
        variablePhysio.physioHistoryError = false
        val timestamp = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val privateCalc = timestamp + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateCalc)
        val url = generateUrlLanretia(
            "fisioterapia_new_leggi_storia",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestamp,
            "calcolato" to calculated
        )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {

                physioBody = response.body!!.string()
                // Success is judged by the text marker in the body, not by the HTTP status.
                if(!physioBody.contains("\"code\":\"Ok\"")){
                    println("Failed to get physio history")
                    variablePhysio.physioHistoryError = true
                    waitLoading = false
                    // runOnUiThread is tried first. If it throws, the Handler post in the catch
                    // repeats the same UI step on the main looper.
                    try {
                        val activity = this@MainActivity
                        activity.runOnUiThread {
                            text.text = "100%"
                            // Deleting sameDay.txt makes readTheDay return false on the next
                            // launch, so that launch fetches from the server again instead of
                            // trusting the cache.
                            val file = File(activity.getExternalFilesDir(null), "sameDay.txt")
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    } catch (e: Exception) {
                        val activity = this@MainActivity
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            text.text = "100%"
                            val file = File(activity.getExternalFilesDir(null), "sameDay.txt")
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    }
                    startIntent(text)
                } else {
                    val c = Calendar.getInstance().time
                    val df = SimpleDateFormat("HH:mm:ss")
                    val formattedDateBefore = df.format(c)
                    println("before history : $formattedDateBefore")
                    try {
                        val json = JSONObject(
                            physioBody.replace("\"code\":\"Ok\",", "")
                        )
                        // History is parsed only when the list is empty. An already filled list
                        // skips parsing and goes straight to the plan check at 78%.
                        if (globalPhysioHistory.isEmpty()) {
                            try {
                                val activity = this@MainActivity
                                activity.runOnUiThread {
                                    text.text = "99%"
                                }
                            } catch (e: Exception) {
                                val handler = Handler(Looper.getMainLooper())
                                handler.post {
                                    text.text = "99%"
                                }
                            }
                                // Entries are read under the keys "0", "1" and so on, up to length
                                // − 1. Example: {"0":{…},"1":{…}} gives two PhysioHistory items,
                                // and physioHistoryNumber.txt then holds "2".
                                for (i in 0 until json.length()) {
                                // parsing json and saving on ObjectMapper
                                val mapper = ObjectMapper()
                                mapper.configure(
                                    JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,
                                    true
                                )
                                // Each entry is turned back into text and read by Jackson into a
                                // map. Fields missing from the entry become the text "null".
                                val jsonTreeMap = json[i.toString()].toString()
                                val personMap: Map<String, *> =
                                    mapper.readValue(jsonTreeMap)
                                val physioHistory = PhysioHistory(
                                    appRecordValue = personMap["app_record_value"].toString(),
                                    compliance = personMap["compliance"].toString(),
                                    event = personMap["evento"].toString(),
                                    day = personMap["giorno"].toString(),
                                    firstDate = personMap["ora_1"].toString(),
                                    secondDate = personMap["ora_2"].toString()
                                )
                                globalPhysioHistory.add(physioHistory)
                                // savePhysioHistory reads globalPhysioHistory[i], so it has to run
                                // after the add above. That order keeps the list index equal to
                                // the folder number.
                                savePhysioHistory(i)
                            }
                            val c = Calendar.getInstance().time
                            val df = SimpleDateFormat("HH:mm:ss")
                            val formattedDateAfter = df.format(c)
                            println("after history : $formattedDateAfter")
                            try {
                                val file: File =
                                    File(getExternalFilesDir(null), "user")
                                file.mkdirs()
                                val fileNamePhysioHistoryNumber =
                                    File(file, "physioHistoryNumber.txt")
                                // The count file is written only when the list has items;
                                // readPhysioHistory later uses it as its loop bound.
                                if (!globalPhysioHistory.isEmpty()) {
                                    fileNamePhysioHistoryNumber.writeText(globalPhysioHistory.size.toString())
                                }
                            } catch (e: Exception) {
                                println("error physioHistoryNumber: $e")
                            }
                            if(!variablePhysio.physioHistoryError) {
                                planIdOpenHTTP(text, false)
                            }
                        } else {
                            val activity = this@MainActivity
                            activity.runOnUiThread {
                                text.text = "78%"
                            }
                            println("passo!")
                            planIdOpenHTTP(text, false)
                        }

                    } catch (e: Exception) {
                        // A parsing error ends the same way as a bad marker: the label shows 100%,
                        // sameDay.txt is removed, the error flag is set and Home opens.
                        try {
                            val activity = this@MainActivity
                            activity.runOnUiThread {
                                text.text = "100%"
                                val file = File(activity.getExternalFilesDir(null), "sameDay.txt")
                                if (file.exists()) {
                                    file.delete()
                                }
                            }
                        } catch (e: Exception) {
                            val activity = this@MainActivity
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                text.text = "100%"
                                val file = File(activity.getExternalFilesDir(null), "sameDay.txt")
                                if (file.exists()) {
                                    file.delete()
                                }
                            }
                        }
                        waitLoading = false
                        variablePhysio.physioHistoryError = true
                        println("Failed to catch physio history")
                        startIntent(text)
                    }
                }
            }

            // A network failure follows the same failure path, so the next launch refetches and
            // Home still opens.
            override fun onFailure(call: Call, e: IOException) {
                try {
                    val activity = this@MainActivity
                    activity.runOnUiThread {
                        text.text = "100%"
                        val file =
                            File(activity.getExternalFilesDir(null), "sameDay.txt")
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                } catch (e: Exception) {
                    val activity = this@MainActivity
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        text.text = "100%"
                        val file = File(activity.getExternalFilesDir(null), "sameDay.txt")
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }
                waitLoading = false
                variablePhysio.physioHistoryError = true
                println("Failed to execute request for physio")
                startIntent(text)
            }
        })
    }
    /**
     * Reads today's records from leggi_record (cosa fisioterapia_new, giorno as the device's local
     * yyyy-MM-dd) into globalStopWatch. A bad reply, a parse failure or a failed request each set
     * stopWatchError. startIntent is called in every case, so Home opens whatever happens.
     */
    fun stopWatchOpenHTTP(text: TextView) {
        val timestamp = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val privateCalc = timestamp + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateCalc)
        val c = Calendar.getInstance().time
        // No Locale is given, so the default locale formats the date.
        val df = SimpleDateFormat("yyyy-MM-dd")
        val formattedDate = df.format(c)
        val url = generateUrlLanretia(
            "leggi_record",
            "appuser_id" to globalUser.appUserId,
            "giorno" to formattedDate,
            "cosa" to "fisioterapia_new",
            "pubblico" to globalUser.publicToken,
            "chiave" to timestamp,
            "calcolato" to calculated
        )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val json = if (body != null) getJsonFromString(body) else null
                if (!json.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to get stopWatch")
                    stopWatchError = true
                    startIntent(text)
                } else {
                    try {
                        val jsonObject = JSONObject(
                            json.toString().replace(
                                "\"code\":\"Ok\",",
                                ""
                            )
                        )
                        // Uses the same "0", "1", … keyed layout as the physio history. Each
                        // record is appended, which is why accessToApp clears globalStopWatch
                        // before the chain starts.
                        for (i in 0 until jsonObject.length()) {
                            // parsing json and saving on ObjectMapper
                            val mapper = ObjectMapper()
                            mapper.configure(
                                JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,
                                true
                            )

                            val jsonTreeMap = jsonObject[i.toString()].toString()
                            val personMap: Map<String, *> =
                                mapper.readValue(jsonTreeMap)
                            val stopWatch = StopWatch(
                                id = personMap["id"].toString(),
                                appUserId =  personMap["appuser_id"].toString(),
                                appRecordId =  personMap["app_record_id"].toString(),
                                appRecordValue =  personMap["app_record_value"].toString(),
                                comunePersonId =  personMap["comuneperson_id"].toString(),
                                what =  personMap["cosa"].toString(),
                                day =  personMap["giorno"].toString(),
                                startHour =  personMap["ora_1"].toString(),
                                duration =  personMap["ora_2"].toString(),
                                text =  personMap["testo"].toString(),
                                updateAt =  personMap["updated_at"].toString()
                            )
                            globalStopWatch.add(stopWatch)
                        }
                        stopWatchError = false
                        startIntent(text)
                    } catch (e: Exception) {
                        stopWatchError = true
                        println("Failed to catch stopWatch")
                        startIntent(text)
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                stopWatchError = true
                println("Failed to execute request for stopWatch")
                startIntent(text)
            }
        })
    }
    /**
     * Asks id_piano for the current plan and returns true when the reply text contains the locally
     * stored plan id. It blocks the calling thread on a CountDownLatch until either callback runs,
     * so it must not be called on the main thread. readPlanId calls it from a Default-dispatcher
     * coroutine.
     */
    private fun controlPlanId(): Boolean {
        var isTheSamePlanId = false
        val timestamp = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val privateCalc = timestamp + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateCalc)
        val url = generateUrlLanretia(
            "id_piano",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestamp,
            "calcolato" to calculated
        )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        val latch = CountDownLatch(1)
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body?.string()
                    // This is a plain substring test on the whole body, not a parsed field.
                    isTheSamePlanId = body.toString().contains(globalLastPlanId.planId)
                } finally {
                    // countDown sits in finally so the waiting thread is released even if reading
                    // the body throws.
                    latch.countDown()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                isTheSamePlanId = false
                latch.countDown()
            }
        })
        // the request is asynchronous: wait for the callback before reading the value
        latch.await()
        return isTheSamePlanId
    }
    /**
     * The id_piano reply is only logged; the call mainly sequences the chain. With fromReadFile
     * the exercises are read from disk; otherwise today's stopwatch records are fetched. A network
     * failure opens Home directly.
     */
    private fun planIdOpenHTTP(text: TextView, fromReadFile:Boolean) {
        val timestamp = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val privateCalc = timestamp + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateCalc)
        val url = generateUrlLanretia(
        "id_piano",
        "appuser_id" to globalUser.appUserId,
        "pubblico" to globalUser.publicToken,
        "chiave" to timestamp,
        "calcolato" to calculated
      )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val json = if (body != null) getJsonFromString(body) else null
                println("id_piano response: $json")
                if (fromReadFile) {
                    readExercises(text)
                } else {
                    stopWatchOpenHTTP(text)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request for plan id")
                startIntent(text)
            }
        })
    }
    /**
     * Operator path: loads photo types, each with its description and count, from foto_tipo into
     * globalPhotos, saving the raw reply to user/foto.txt first. Every outcome ends by opening
     * HomeOperator with value "main". On the failure paths globalPhotos is emptied before that.
     */
    private fun openHTTPPhoto(){
        val timestamp = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val privateCalc = timestamp + globalUser.privateToken
        val calculated = HashTextTest.sha1(privateCalc)
        println("foto tipo app user id: "+ globalUser.appUserId)
        val url = generateUrlLanretia(
            "foto_tipo",
            "appuser_id" to globalUser.appUserId,
            "pubblico" to globalUser.publicToken,
            "chiave" to timestamp,
            "calcolato" to calculated
        )
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with url: $url")
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        client.newCall(request).enqueue(
            object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val json = if (body != null) getJsonFromString(body) else null
                if (!json.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to get photo measures")
                    globalPhotos.clear()
                    val activity = this@MainActivity
                    activity.runOnUiThread {
                        val intent = Intent(activity, HomeOperator::class.java)
                        intent.putExtra("value", "main")
                        activity.startActivity(intent)
                    }
                } else {
                        try {
                            // The raw reply, code Ok included, is saved before parsing, so the
                            // file is written even if the parsing below fails.
                            savePhotos(json.toString())
                            val jsonObject = JSONObject(
                                json.toString().replace(
                                    "\"code\":\"Ok\",",
                                    ""
                                )
                            )

                            for (i in 0 until jsonObject.length()) {
                                // parsing json and saving on ObjectMapper
                                val mapper = ObjectMapper()
                                mapper.configure(
                                    JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,
                                    true
                                )
                                val jsonTreeMap = jsonObject[i.toString()].toString()
                                val personMap: Map<String, *> =
                                    mapper.readValue(jsonTreeMap)
                                // toInt throws NumberFormatException for a missing ("null") or
                                // non-numeric tipofoto_id or conta. The catch then empties
                                // globalPhotos.
                                globalPhotos.add(
                                    Photos(
                                        photoType = personMap["tipofoto_id"].toString().toInt(),
                                        description = personMap["descrizione"].toString(),
                                        count = personMap["conta"].toString().toInt()
                                    )
                                )
                            }
                            val activity = this@MainActivity
                            activity.runOnUiThread {
                                val intent = Intent(activity, HomeOperator::class.java)
                                intent.putExtra("value", "main")
                                activity.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            globalPhotos.clear()
                            val activity = this@MainActivity
                            activity.runOnUiThread {
                                val intent = Intent(activity, HomeOperator::class.java)
                                intent.putExtra("value", "main")
                                activity.startActivity(intent)
                            }
                    }
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                globalPhotos.clear()
                val activity = this@MainActivity
                activity.runOnUiThread{
                    val intent = Intent(activity, HomeOperator::class.java)
                    intent.putExtra("value", "main")
                    activity.startActivity(intent)
                }
                }
        })
    }
    /**
     * Overwrites user/foto.txt with the given text, creating the folder first when needed.
     */
    private fun savePhotos(foto:String){
        val file: File =
            File(getExternalFilesDir(null), "user")
        file.mkdirs()
        val fileFoto = File(file, "foto.txt")
       try {
           fileFoto.writeText(foto)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Registers the current user through the useradd operation, with the app user id as address.
     * It then reads a token from the reply, stores it in galvoliaUser1, starts the SDK with it on
     * the UI thread and saves it to user/userToken.txt. A failed request is only logged.
     */
    @Suppress("SpellCheckingInspection")
    private fun addGalvoliaUser(){
        var userToken = ""
        // Operators use the operator name and surname, other users the patient's, joined by one
        // space.
        val nome = (if(operator) globalUser.operatorName else globalUser.name)+" "+(if (operator) globalUser.operatorSurname else globalUser.surname)
        // A one-character id gets a leading zero: "7" becomes "07", while "42" stays "42".
        val address = if(globalUser.appUserId.length == 1) "0" + globalUser.appUserId else globalUser.appUserId
        println("[GALVOLIA]. Adding user..")
        val url = "https://api.galvolia.com/api.php?token="+galvoliaTokenAPP+"&op=useradd&appid=YOUR_GALVOLIA_APP_ID&addr="+address
        val request = Request.Builder()
            .url(url)
            .build()
        println("passed with useradd request for address: $address")

        // This client uses MODERN_TLS, while the server calls elsewhere in this class use
        // COMPATIBLE_TLS.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS))
            .build()
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val json = if (body != null) getJsonFromString(body) else null
                println("[GALVOLIA]. Adding user API.")
                try{
                    val jsonObject = JSONObject(json.toString())
                    println("[GALVOLIA]. Adding user response received")
                    // Token extraction keeps the keys ending in "user" and flattens their values
                    // through Kotlin's toString. Example: {"newuser":{"token":"abc","id":5}} gives
                    // "[{token=abc, id=5}]". Removing brackets and braces leaves "token=abc,
                    // id=5", which splits into token→abc and id→5, so userToken is "abc". A piece
                    // without "=" makes string2[1] throw, and the catch then skips starting the
                    // SDK.
                    var map = jsonObject.toMap()
                    map = map.filter { it.key.endsWith("user") }
                    var string = map.values.toString()
                    string = string.replace("[", "")
                    string = string.replace("]", "")
                    string = string.replace("{", "")
                    string = string.replace("}", "")
                    // When no key matches, userToken stays empty unless the fixed-name list below
                    // sets it.
                    if(string != "") {
                        val string1 = string.split(", ")
                        val map1 = mutableMapOf<String, String>()
                        for (s in string1) {
                            val string2 = s.split("=")
                            map1[string2[0]] = string2[1]
                        }
                        userToken = map1["token"].toString()
                    }

                    // fixed tokens for specific users
                  when(nome){
                      "Mario Rossi" -> userToken = "USER_TOKEN_PLACEHOLDER_1"
                      "Luca Bianchi" -> userToken = "USER_TOKEN_PLACEHOLDER_2"
                      "Paola Verdi" -> userToken = "USER_TOKEN_PLACEHOLDER_3"
                      "Giulia Neri" -> userToken = "USER_TOKEN_PLACEHOLDER_4"
                  }
                    galvoliaUser1 = DemoUser(userToken, nome, address)
                    println("galvolia user: ${galvoliaUser1.name}; ${galvoliaUser1.address}")
                    val activity = this@MainActivity
                    activity.runOnUiThread {
                        // The SDK calls run on the main thread in this order: init with the
                        // activity, add the listener, set the access token, set the database, then
                        // start.
                        Galvolia.getInstance().init(activity)
                        Galvolia.addListener(this)
                        Galvolia.setAccessToken(userToken)
                        Galvolia.setDatabase("Demo_App_Galvolia", 0)
                        Galvolia.start()
                    }
                    // Save token on device
                    saveUserToken(userToken)
                    println("[GALVOLIA]. added user ${galvoliaUser1.name} with address ${galvoliaUser1.address}")

                } catch (e: Exception) {
                    println("error on adding user: $e")
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request for add user, Call: $call, IOException: $e")
            }
        })

    }
    /**
     * A missing file means true. Otherwise the result is true only when the file text is exactly
     * "true", so "false" and "true\n" both turn asking off.
     */
    private fun readRequestNotification(): Boolean {
        val file = File(getExternalFilesDir(null), "requestNotification.txt")
        println("readRequestNotification: " + file.exists())
        val readValue =
            if (file.exists()) {
            val bufferedReader = BufferedReader(
                    InputStreamReader(FileInputStream(file), StandardCharsets.UTF_8))
            bufferedReader.use { it.readText() }
        } else "true"
        println("readValue: $readValue")
        return readValue == "true"
    }
    /**
     * Writes today's date as yyyy-MM-dd in the default locale, replacing the previous day. A
     * failed write is printed and leaves the old value in place.
     */
    private fun saveTheDay() {
        //SAVING CURRENT DAY ON A TXT FILE
        val file: File = File(getExternalFilesDir(null), "sameDay.txt")
        val c = Calendar.getInstance().time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val currentDate = dateFormat.format(c)

        try {
            file.writeText(currentDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * True only when sameDay.txt holds exactly today's yyyy-MM-dd text; a missing file gives an
     * empty string and false. physioHistoryOpenHTTP deletes this file on failures to force false
     * on the next launch.
     */
    private fun readTheDay(): Boolean {
        //READ LAST DAY FROM TXT
        val file = File(getExternalFilesDir(null), "sameDay.txt")
        val c = Calendar.getInstance().time
        val df = SimpleDateFormat("yyyy-MM-dd")
        val day = if (file.exists()){
            val bufferedReader =
                BufferedReader(
                    InputStreamReader(
                        FileInputStream(file),
                        StandardCharsets.UTF_8
                    )
                )
            bufferedReader.use { it.readText() }
        } else ""

        return day == df.format(c)

    }
    /**
     * Writes one folder per exercise, user/exercises[i], with one text file per field;
     * readExercises reads them back by the same names. frequency and minutes are stored as decimal
     * text. The first failing write stops the remaining ones and is printed, so a folder can be
     * left partly written.
     */
    private fun saveExercises(globalExercises : Exercises, i: Int){
        val file = File(getExternalFilesDir(null), "user/exercises[$i]")
        file.mkdirs()
        val fileName2 = File(file, "id.txt")
        val fileName3 = File(file, "number.txt")
        val fileName4 = File(file, "text.txt")
        val fileName5 = File(file, "imageUrl.txt")
        val fileName6 = File(file, "repetitions.txt")
        val fileName7 = File(file, "series.txt")
        val fileName8 = File(file, "seconds.txt")
        val fileName9 = File(file, "surname.txt")
        val fileName10 = File(file, "name.txt")
        val fileName11 = File(file, "status.txt")
        val fileName12 = File(file, "planId.txt")
        val fileName13 = File(file, "planDate.txt")
        val fileName14 = File(file, "frequency.txt")
        val fileName15 = File(file, "minutes.txt")
        val fileName16 = File(file, "videoUrl.txt")
        val fileName17 = File(file, "updatedAt.txt")
        val fileName18 = File(file, "path.txt")
        val fileName19 = File(file, "tries.txt")
        val fileName20 = File(file, "backExercise.txt")
        val fileName21 = File(file, "nextExercise.txt")
        val fileName22 = File(file, "notes.txt")
        try {
            fileName2.writeText(globalExercises.id)
            fileName3.writeText(globalExercises.number)
            fileName4.writeText(globalExercises.text)
            fileName5.writeText(globalExercises.imageUrl)
            fileName6.writeText(globalExercises.repetitions)
            fileName7.writeText(globalExercises.series)
            fileName8.writeText(globalExercises.seconds)
            fileName9.writeText(globalExercises.surname)
            fileName10.writeText(globalExercises.name)
            fileName11.writeText(globalExercises.status)
            fileName12.writeText(globalExercises.planId)
            fileName13.writeText(globalExercises.planDate)
            fileName14.writeText(globalExercises.frequency.toString())
            fileName15.writeText(globalExercises.minutes.toString())
            fileName16.writeText(globalExercises.videoUrl)
            fileName17.writeText(globalExercises.updatedAt)
            fileName18.writeText(globalExercises.path)
            fileName19.writeText(globalExercises.tries)
            fileName20.writeText(globalExercises.backExercise)
            fileName21.writeText(globalExercises.nextExercise)
            fileName22.writeText(globalExercises.notes)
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
     * Leaves itsMyFirstTime unchanged when the user folder is missing. Otherwise it becomes true
     * when firsTime.txt is missing or holds exactly "true", and false for any other content.
     */
    private fun readFirsTime(){
        val file = File(getExternalFilesDir(null), "user")
        if(file.exists()) {
            val fileTime = File(file, "firsTime.txt")
            if (fileTime.exists()) {
                val bufferedReader = BufferedReader(
                    InputStreamReader(
                        FileInputStream(
                            File(
                                file,
                                "firsTime.txt"
                            )
                        ), StandardCharsets.UTF_8
                    )
                )
                val readValue = bufferedReader.use { it.readText() }
                itsMyFirstTime = readValue == "true"
            } else {
                itsMyFirstTime = true
            }
        }
    }
   /**
    * Rebuilds globalExercises from disk. It needs user/exercisesNumber.txt as the count, parsed
    * with parseInt, which throws on non-numeric text, and a non-empty exercises[0]/id.txt; without
    * them the list stays empty. It then continues to readPhysioHistory on a Default coroutine, and
    * that step ends in startIntent.
    */
   fun readExercises(text: TextView) {
        globalExercises.clear()
        val c = Calendar.getInstance().time
        val df = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val formattedDateBefore = df.format(c)
        println("before read exercise : $formattedDateBefore")
        val file = File(getExternalFilesDir(null), "user")
        val fileExercisesNumber =  File(getExternalFilesDir(null), "user/exercisesNumber.txt")
        if(file.exists() && fileExercisesNumber.exists()) {
            val bufferedReader = BufferedReader(
                InputStreamReader(
                    FileInputStream(
                        File(
                            file,
                            "exercisesNumber.txt"
                        )
                    ), StandardCharsets.UTF_8
                )
            )
            val readValue = bufferedReader.use { it.readText() }
            val exercisesNumber = Integer.parseInt(readValue)

            val fileId = File(file,"exercises[0]/id.txt")
            println("exercisesNumber: $exercisesNumber")
            if(readFileExercise("id", 0) != "" && fileId.exists()) {
                for (i in 0 until exercisesNumber) {
                    // frequency and minutes fall back to 0 when stored as an empty string or
                    // "null"; any other non-numeric text makes parseInt throw.
                    val frequency =  readFileExercise("frequency", i)
                    val minutes =   readFileExercise("minutes", i)
                    globalExercises.add(
                        Exercises(
                            id = readFileExercise("id", i),
                            number = readFileExercise("number", i),
                            text = readFileExercise("text", i),
                            imageUrl = readFileExercise("imageUrl", i),
                            repetitions = readFileExercise("repetitions", i),
                            series = readFileExercise("series", i),
                            seconds = readFileExercise("seconds", i),
                            surname = readFileExercise("surname", i),
                            name = readFileExercise("name", i),
                            status = readFileExercise("status", i),
                            planId = readFileExercise("planId", i),
                            planDate = readFileExercise("planDate", i),
                            frequency = if (frequency != "null" && frequency != "") Integer.parseInt(frequency) else 0,
                            minutes = if (minutes != "null" && minutes != "") Integer.parseInt(minutes) else 0,
                            videoUrl = readFileExercise("videoUrl", i),
                            updatedAt = readFileExercise("updatedAt", i),
                            path = readFileExercise("path", i),
                            tries = readFileExercise("tries", i),
                            backExercise = readFileExercise("backExercise", i),
                            nextExercise = readFileExercise("nextExercise", i),
                            notes = readFileExercise("notes", i)
                        )
                    )
                }
            }
        }
        val d = Calendar.getInstance().time
        val formattedDate = df.format(d)
        println("after read exercise : $formattedDate")

        // The outer scope only hosts the inner launch, and the history read runs as its child
        // coroutine.
        CoroutineScope(Dispatchers.Default).launch {
            launch { this@MainActivity.readPhysioHistory(text) }
        }
    }
    /**
     * Returns an empty string when the exercise folder is missing. Once the folder exists, a
     * missing field file makes FileInputStream throw FileNotFoundException.
     */
    private fun readFileExercise(content: String, i: Int): String {
        val file = File(getExternalFilesDir(null), "user/exercises[$i]")
        return if(file.exists()) {
            val bufferedReader = BufferedReader(
                InputStreamReader(
                    FileInputStream(
                        File(
                            file,
                            "$content.txt"
                        )
                    ), StandardCharsets.UTF_8
                )
            )
            bufferedReader.use { it.readText() }
        }
        else ""
    }
    /**
     * Writes entry i of globalPhysioHistory to user/physioHistory[i]. An error is logged and can
     * leave the later files of that entry unwritten.
     */
    private fun savePhysioHistory(i: Int){
        val physioHistory = globalPhysioHistory[i]
        val file = File(getExternalFilesDir(null), "user/physioHistory[$i]")
        file.mkdirs()
        val fileAppRecordValue = File(file, "appRecordValue.txt")
        val fileCompliance = File(file, "compliance.txt")
        val fileDay = File(file, "day.txt")
        val fileEvent = File(file, "event.txt")
        val fileFirstDate = File(file, "firstDate.txt")
        val fileSecondDate = File(file, "secondDate.txt")
        try {
            fileAppRecordValue.writeText(physioHistory.appRecordValue)
            fileCompliance.writeText(physioHistory.compliance)
            fileDay.writeText(physioHistory.day)
            fileEvent.writeText(physioHistory.event)
            fileFirstDate.writeText(physioHistory.firstDate)
            fileSecondDate.writeText(physioHistory.secondDate)
        } catch (e: Exception) {
            println("error on save physio history: $e")
        }
    }
    /**
     * Loads user/planId.txt into globalLastPlanId and asks the server whether that plan is still
     * current; the file must exist, which accessToApp checks. If the plan matches, the exercises
     * already in memory are used, or they are read from disk when the list is empty. If the plan
     * changed, the chain falls back to the full server fetch. controlPlanId blocks, so this must
     * run off the main thread.
     */
    fun readPlanId(text:TextView) {
        val file =
            File(getExternalFilesDir(null), "user")
        val bufferedReader =
            BufferedReader(
                InputStreamReader(
                    FileInputStream(
                        File(
                            file,
                            "planId.txt"
                        )
                    ),
                    StandardCharsets.UTF_8
                )
            )
        globalLastPlanId.planId  = bufferedReader.use { it.readText() }
        println("local plan id: " + globalLastPlanId.planId)
        if(controlPlanId()) {
            CoroutineScope(Dispatchers.Default).launch {
                if(globalExercises.isEmpty())  {
                    readExercises(text)
                } else {
                    startIntent(text)
                }
            }
        } else {
            CoroutineScope(Dispatchers.Default).launch {
                physioHistoryOpenHTTP(text)
            }
        }
    }
    /**
     * Overwrites user/userToken.txt, creating the folder first when needed; errors are printed.
     */
    private fun saveUserToken(userToken: String){
        val file = File(getExternalFilesDir(null), "user")
        file.mkdirs()
        val fileUserToken = File(file, "userToken.txt")
        try {
            fileUserToken.writeText(userToken)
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
     * Returns an empty string when the user folder or the token file is missing.
     */
    private fun readUserToken():String{
        val file = File(getExternalFilesDir(null), "user")
        return  if (file.exists()) {
            val fileUserToken = File(file, "userToken.txt")
            if (fileUserToken.exists()) {
                val bufferedReader = BufferedReader(
                    InputStreamReader(
                        FileInputStream(
                            File(
                                file,
                                "userToken.txt"
                            )
                        ), StandardCharsets.UTF_8
                    )
                )
                bufferedReader.use { it.readText() }
            } else ""
        } else ""

    }
    /**
     * Appends the cached history to globalPhysioHistory, using physioHistoryNumber.txt as the
     * count (0 when missing), but only when physioHistory[0] exists. With cached history present,
     * it clears physioHistoryError and sets physioBody to text containing the "code":"Ok" marker.
     * In every case exerciseError is cleared and Home opens.
     */
    fun readPhysioHistory(text:TextView) {
        val c = Calendar.getInstance().time
        val df = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val formattedDateBefore = df.format(c)
        println("before read physio history : $formattedDateBefore")
        val file = File(getExternalFilesDir(null), "user")
        val fileNamePhysioHistoryNumber =  File(getExternalFilesDir(null), "user/physioHistoryNumber.txt")
        val physioHistoryNumber = if(file.exists() && fileNamePhysioHistoryNumber.exists()) {
            val bufferedReader = BufferedReader(
                InputStreamReader(
                    FileInputStream(
                        File(
                            file,
                            "physioHistoryNumber.txt"
                        )
                    ), StandardCharsets.UTF_8
                )
            )
            val readValue = bufferedReader.use { it.readText() }
            Integer.parseInt(readValue)
        } else 0
        val fileAppRecordValue = File(file,"physioHistory[0]/appRecordValue.txt")
        if(fileAppRecordValue.exists()) {
            // Entries are appended to the list, not swapped in for existing ones.
            for (i in 0 until physioHistoryNumber) {
                globalPhysioHistory.add(
                    PhysioHistory(
                        appRecordValue = readFilePhysioHistory("appRecordValue", i),
                        compliance = readFilePhysioHistory("compliance", i),
                        day = readFilePhysioHistory("day", i),
                        event = readFilePhysioHistory("event", i),
                        firstDate = readFilePhysioHistory("firstDate", i),
                        secondDate = readFilePhysioHistory("secondDate", i)
                    )
                )
            }
        }
        val d = Calendar.getInstance().time
        val formattedDate = df.format(d)
        println("after read physio history : $formattedDate")
        if(fileAppRecordValue.exists()) {
            variablePhysio.physioHistoryError = false
            physioBody = "\"code\":\"Ok\",\"messaggio\":\"successo\""
        }
        variableExercises.exerciseError = false
        startIntent(text)
    }
    /**
     * Returns an empty string when the folder or the file is missing, and "0" when reading fails.
     */
    private fun readFilePhysioHistory(content: String, i: Int): String {
        val file = File(getExternalFilesDir(null), "user/physioHistory[$i]")
        val fileNamePhysioHistory =  File(file, "$content.txt")
        return if(file.exists() && fileNamePhysioHistory.exists()) {
            try {
                val bufferedReader = BufferedReader(
                    InputStreamReader(
                        FileInputStream(
                            File(
                                file,
                                "$content.txt"
                            )
                        ), StandardCharsets.UTF_8
                    )
                )
                bufferedReader.use { it.readText() }
            } catch (e: Exception){
                "0"
            }
        } else ""

    }
   /**
    * Links this device's push subscription to externalUserId; both the success and the failure
    * callback only log.
    */
   fun setExternalIdOneSignal(externalUserId: String) {
       println("setExternalIdOneSignal")
        OneSignal.setExternalUserId(externalUserId, object : OneSignal.OSExternalUserIdUpdateCompletionHandler {
            override fun onSuccess(results: JSONObject) {
                println("set external user id done: $results")
            }

            override fun onFailure(error: OneSignal.ExternalIdError) {
                println("set external user id error: $error")
            }
        })
    }
}
