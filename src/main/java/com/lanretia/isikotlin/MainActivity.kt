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

const val appVersion: String = "4.1.79"
var requestNotificationPermission: Boolean = true
var physioBody: String = ""
var corset: Boolean = false
var scoliosis: Boolean = false
var fromNotification: Boolean = false
var notificationURLG: String = ""
var notificationIdG: String = ""
var notificationTypeG: String = ""
var waitLoading: Boolean = false
var deviceNight: Boolean = false
var tappedBack = false

var offlineMode: Boolean = false

var scale: Float = 0.toFloat()
var deviceHeight: Int = 0
var deviceWidth: Int = 0
var internetConnection = true
var caricaFoto = false
lateinit var offlineAppUserId: String
lateinit var galvoliaUser1: DemoUser
var itsMyFirstTime: Boolean = true

fun utf8(string: String): String = string.replace("%", "%25").replace(" ", "%20").replace("!", "%21")
        .replace("#", "%23").replace("$", "%24").replace("&", "%26")
        .replace("'", "%27").replace("(", "%28").replace(")", "%29")
        .replace("*", "%2A").replace("+", "%2B").replace(",", "%2C")
        .replace("/", "%2F").replace(":", "%3A").replace(";", "%3B")
        .replace("=", "%3D").replace("?", "%3F").replace("@", "%40")
        .replace("[", "%5B").replace("]", "%5D")

@SuppressLint("ClickableViewAccessibility")
fun onTouchListener(event: MotionEvent, alpha: Float, view: View, action: () -> Unit) {

    println("event: ${event.action}")

    var scaleDown = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f)
    var fadeImg = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f)

    when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            if (alpha == 0.5f && !scaleDown.isRunning) {
                scaleDown.reverse()
                fadeImg.reverse()
            } else {
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(scaleDown, fadeImg)
                animatorSet.duration = 300
                animatorSet.interpolator = AccelerateDecelerateInterpolator()
                animatorSet.start()
            }
        }

        MotionEvent.ACTION_CANCEL -> {
            if (!scaleDown.isRunning) {
                scaleDown.reverse()
                fadeImg.reverse()
            }
        }

        MotionEvent.ACTION_UP -> {
            action()

            if (!scaleDown.isRunning) {
                scaleDown.reverse()
                fadeImg.reverse()
            }
        }
    }

}

fun getJsonFromString(input: String): String? {
    var text = input
    try {

        if(text.isNotEmpty()){

            if (text.contains("{") && text.contains("}")) {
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

fun takeStatistics (what: String, appUserId: String, planId: String, base: Boolean = true) {

    var timeStamp: String = floor((System.currentTimeMillis()/1000).toDouble()).toString()

    var url = generateUrlLanretia("statistiche", "appuser_id" to appUserId, "cosa" to what, "quale" to planId, "pubblico" to globalUser.publicToken, "chiave" to timeStamp, "calcolato" to HashTextTest.sha1(timeStamp+globalUser.privateToken))

    val request: Request = Request.Builder()
            .url(url)
            .build()

    println("passed with url: $url")

    var client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()

    client.newCall(request).enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {

            val bodyString: String? = response.body?.string()
            val body: String? = bodyString?.let {
                getJsonFromString(it)
            }

            println("statistic body: ${JSONObject(body.toString())}")

        }

        override fun onFailure(call: Call, e: IOException) {
            println("Failed to execute request")
        }
    })

}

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

fun Fragment.hideKeyboard() {
    view?.let { activity?.hideKeyboard(it) }
}

fun Activity.hideKeyboard() {
    hideKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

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
                        val jsonObject = JSONObject(
                            json.toString().replace(
                                "\"code\":\"Ok\",",
                                ""
                            )
                        )
                        val mapper = ObjectMapper()
                        mapper.configure(
                            JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,
                            true
                        )

                        val jsonTreeMap = jsonObject.toString()
                        val personMap: Map<String, *> =
                            mapper.readValue(jsonTreeMap)
                        if (!free && !operator){
                            try {
                                globalDocPassword = DocPassword(
                                     personMap["password_doc"].toString()

                                )
                                println("password from new access received")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val parameters = personMap["parametri"].toString()
                        if (parameters != "null") {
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
                            val operatoreServerFtp = parametersPerson["operatore_server_ftp"].toString()
                            val vimeo =  parametersPerson["vimeo"].toString() == "1"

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

private fun parameterOn(name: Any?): Boolean {
    return name.toString() == "1"
}
