/*
 * Sends the app's sign-in and start-up requests over one shared OkHttp client and writes what
 * comes back into the app-wide globals (globalUser, globalExercises, globalLastPlanId and the
 * userLogged, free and operator flags) that later screens read. A sign-in runs access or
 * scoliosisAccess, catchUser fills globalUser from the reply, and for a sign-in from Auth
 * newAccess stores the credentials, reports the access and opens the matching home screen. At
 * start, exercisesOpenHTTP chains to planIdOpenHTTP, whose dispatch classes carry the loading on.
 * Every call after sign-in carries the signature built from globalUser's tokens, so catchUser has
 * to have run first. Replies arrive on OkHttp's background threads, which is why the error dialog
 * and the screen change in newAccess go through runOnUiThread.
 */
package com.lanretia.isikotlin.queries

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.ExercisesOpenHttpCallback
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.appVersion
import com.lanretia.isikotlin.catchNewAccess
import com.lanretia.isikotlin.classes.LastPlanId
import com.lanretia.isikotlin.classes.User
import com.lanretia.isikotlin.classes.backupUser
import com.lanretia.isikotlin.classes.free
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.classes.userLogged
import com.lanretia.isikotlin.client.Home
import com.lanretia.isikotlin.client.fisio.vimeoAuthToken
import com.lanretia.isikotlin.free.FreePage
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.homepage.HomePage
import com.onesignal.OneSignal
import java.io.File
import java.io.IOException
import kotlin.math.floor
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

/**
 * The log-in and the start-up calls. `from` tells who asks: 1 Auth, 2 MainActivity at start (saved
 * login), 3 Home's demo-patient logout (back to the operator), 4 the operator's demo patient.
 */
class Queries {
    /**
     * One client serves every call here, so they share its connection pool. COMPATIBLE_TLS also
     * accepts older TLS versions and cipher suites, and because it is the only spec listed, plain
     * http URLs are refused by this client.
     */
    private val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()

    /**
     * Queues a GET asynchronously, so the callback runs on an OkHttp worker thread, not the UI
     * thread. When auth is given it becomes the Authorization header, which only the video-host
     * call uses here.
     */
    private fun enqueue(url: String, callback: Callback, auth: String? = null) {
        // Logs only the part before the first '?', so the query parameters stay out of the log; a
        // URL with no '?' is printed whole.
        println("passed with url: ${url.substringBefore('?')}")
        val request = Request.Builder().url(url)
        if (auth != null) request.header("Authorization", auth)
        client.newCall(request.build()).enqueue(callback)
    }

    /** The signature every call but the log-in carries: pubblico, chiave, calcolato. */
    private fun signature(): Array<Pair<String, String?>> {
        // Unix seconds as text: the Long division already drops the milliseconds, and
        // Double.toString gives the exponent form, so 1712345678 s becomes "1.712345678E9". The
        // same string is sent as chiave and hashed, so the two always agree.
        val timestamp = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        // calcolato is the SHA-1 of the timestamp text followed by the private token, so
        // globalUser must already hold the tokens from catchUser; only the hash of the private
        // token is sent.
        return arrayOf("pubblico" to globalUser.publicToken, "chiave" to timestamp,
            "calcolato" to HashTextTest.sha1(timestamp + globalUser.privateToken))
    }

    /** Log-in on the clinic host; LanretiaAccessCallback goes on by `from`. */
    fun access(from: Int, username: String, password: String, activity: Activity?, dialog: AlertDialog? = null,
               text: TextView? = null, dialogLoading: AlertDialog? = null) {
        // No signature here: the tokens it would use come from this call's own reply, through
        // catchUser.
        val url = generateUrlLanretia("accesso", "login" to username, "pwd" to password)
        enqueue(url, LanretiaAccessCallback(from, this, username, password, activity, text, dialogLoading, dialog))
    }

    /** Log-in on the records host, where the free accounts are; tried when the clinic refuses. */
    fun scoliosisAccess(from: Int, username: String, password: String, activity: Activity?, text: TextView?,
                        loadingDialog: AlertDialog? = null) {
        val url = generateUrlScoliosis("accesso", "login" to username, "pwd" to password)
        enqueue(url, object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // A missing body turns into the text "null", which fails the check below and is
                // treated as a refusal.
                val json = response.body?.string()?.let { getJsonFromString(it) }.toString()
                // A plain text search: the reply must contain "code":"Ok" written exactly so, with
                // no spaces, or the log-in counts as refused.
                if (!json.contains("\"code\":\"Ok\"")) {
                    println("Failed Log-in")
                    refused()
                    return
                }
                // The flags are set before catchUser and newAccess: newAccess writes userType.txt
                // from them and openHome uses free, so here the account is saved as "free" and
                // FreePage opens.
                userLogged = true
                free = true
                operator = false
                catchUser(json, from)
                // Only from 1 and 2 move on; for any other value the user is loaded into the
                // globals and nothing else happens.
                if (from == 1) {
                    setExternalIdOneSignal(globalUser.appUserId)
                    newAccess(activity, username, password, loadingDialog)
                } else if (from == 2) {
                    (activity as MainActivity).setExternalIdOneSignal(globalUser.appUserId)
                    // The start-up path from MainActivity; text has to be given on this path.
                    activity.newAccessOpenHTTP(text!!)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request for scoliosis access")
                refused()
            }

            // Shared by a refused reply and a network failure. From Auth the error dialog is shown
            // on the UI thread, because this runs on an OkHttp thread; at start the user is sent
            // to HomePage; any other from only clears userLogged.
            private fun refused() {
                userLogged = false
                if (from == 1) {
                    activity?.runOnUiThread { error(loadingDialog, activity) }
                } else if (from == 2) {
                    activity?.startActivity(Intent(activity, HomePage::class.java))
                }
            }
        })
    }

    /** Reads the user of a log-in reply (record "0") into globalUser; the operator's is kept while a demo patient is in. */
    fun catchUser(json: String, from: Int) {
        val mapper = ObjectMapper()
        // Lets the reply use field names without quotes.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
        // The code field is cut out of the text and the user is read from the object under key
        // "0"; a missing key or a reply that is not JSON throws out of this method, and a JSON
        // null record returns leaving globalUser as it was.
        val map = mapper.readValue(JSONObject(json.replace("\"code\":\"Ok\",", "")).get("0").toString(),
            CatchUserTypeReference()) ?: return
        // For the operator's demo patient the operator's user is kept in backupUser before
        // globalUser is replaced.
        if (from == 4) backupUser = globalUser
        // A field missing from the reply becomes the text "null", because toString is called on
        // the null map value.
        globalUser = User(map["id"].toString(), map["appuser_id"].toString(), map["scoliosismanager_appuser_id"].toString(),
            map["nome"].toString(), map["cognome"].toString(), map["token_public"].toString(), map["token_private"].toString(),
            map["comuneperson_id"].toString(), map["comuneworker_id"].toString(), map["nome_operatore"].toString(),
            map["cognome_operatore"].toString(), map["tipologia"].toString(), map["tipo"].toString(), map["appfps"].toString(),
            map["lanretia"].toString(), map["macchina"].toString(), map["ios"].toString())
    }

    fun setExternalIdOneSignal(externalUserId: String) {
        // Ties this device's push registration to the app user id; both outcomes are only logged,
        // so a failure does not hold up the log-in.
        OneSignal.setExternalUserId(externalUserId, object : OneSignal.OSExternalUserIdUpdateCompletionHandler {
            override fun onSuccess(results: JSONObject) {
                println("set external user id done: $results")
            }

            override fun onFailure(error: OneSignal.ExternalIdError) {
                println("set external user id error: $error")
            }
        })
    }

    /** The log-in failed: the loading dialog gives way to the error, and the log-in form stays. */
    fun error(loadingDialog: AlertDialog?, activity: Activity?) {
        // The loading dialog is closed even when there is no activity to show the error in.
        loadingDialog?.cancel()
        if (activity == null) return
        val dialogView = activity.layoutInflater.inflate(R.layout.pop_up_error, null)
        dialogView.findViewById<TextView>(R.id.errorFisio).text = activity.getString(R.string.access_error)
        val dialog = AlertDialog.Builder(activity).setView(dialogView).create()
        // The listener closes over dialog, which has been created by the time the button can be
        // tapped.
        dialogView.findViewById<Button>(R.id.errorOk).setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    /**
     * After a log-in from Auth: saves it for the next start (read by MainActivity.readData), tells the
     * server of the new access (nuovo_accesso: parameters, document password) and opens the user's home.
     */
    fun newAccess(activity: Activity?, username: String, password: String, loadingDialog: AlertDialog?) {
        // Without an activity nothing is saved or sent and no screen opens.
        if (activity == null) return
        val user = File(activity.getExternalFilesDir(null), "user")
        user.mkdirs()
        // Auth sends them escaped; MainActivity escapes what it reads again
        File(user, "username.txt").writeText(Uri.decode(username))
        // the password in the app's private storage, not with the rest in the external files
        File(activity.getDir("user", Context.MODE_PRIVATE), "password.txt").writeText(Uri.decode(password))
        // operator is checked first, so an operator is saved as "operator" whatever free holds.
        File(user, "userType.txt").writeText(if (operator) "operator" else if (free) "free" else "client")
        File(user, "appUserId.txt").writeText(globalUser.appUserId)
        // The device's ANDROID_ID is sent as id_dispositivo.
        val androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
        val url = generateUrlLanretia("nuovo_accesso", "appuser_id" to globalUser.appUserId, "versione" to appVersion,
            "sistema" to "Android", "id_dispositivo" to androidId, *signature())
        enqueue(url, object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val json = response.body?.string()?.let { getJsonFromString(it) }
                // catchNewAccess and privacyAfterNewAccess share one try, so a throw in the first
                // skips the second; either way the exception is only printed and the home still
                // opens.
                try {
                    if (json != null) catchNewAccess(json)
                    privacyAfterNewAccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                openHome()
            }

            // A network failure does not block the user either: the home opens without this call's
            // data.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request for new access")
                openHome()
            }

            private fun openHome() {
                // Operators go through foto_tipo first; this branch neither closes the loading
                // dialog nor starts a screen itself, it hands the dialog and the activity to
                // OpenHttpPhotoCallback.
                if (operator) {
                    enqueue(generateUrlLanretia("foto_tipo", "appuser_id" to globalUser.appUserId, *signature()),
                        OpenHttpPhotoCallback(activity, loadingDialog, this@Queries))
                } else activity.runOnUiThread {
                    loadingDialog?.cancel()
                    activity.finish()
                    activity.startActivity(Intent(activity, if (free) FreePage::class.java else Home::class.java))
                }
            }
        })
    }

    /** Saves the photo types of foto_tipo for HomeOperator to read offline. */
    fun savePhotos(foto: String, activity: Activity?) {
        val file = File(activity?.getExternalFilesDir(null), "user")
        file.mkdirs()
        // A failed write is printed and dropped; the caller is not told.
        try {
            File(file, "foto.txt").writeText(foto)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The patient's plan exercises (esercizi_video) into globalExercises; at start the loading goes on to the plan id. */
    fun exercisesOpenHTTP(text: TextView? = null, context: Context? = null) {
        // An empty plan id is passed as null rather than as an empty value.
        val url = generateUrlLanretia("esercizi_video", "appuser_id" to globalUser.appUserId,
            "piano_id" to globalLastPlanId.planId.ifEmpty { null }, *signature())
        enqueue(url, ExercisesOpenHttpCallback({ exercises ->
            variableExercises.exerciseError = exercises.isEmpty()
            // The shared list is emptied and refilled in place rather than replaced, so any code
            // holding a reference to globalExercises sees the new exercises.
            globalExercises.clear()
            globalExercises.addAll(exercises)
            // Only the start-up path passes text; there, an empty list stops at exercisesFailed,
            // otherwise the progress is shown and the plan id is fetched next.
            if (text != null) CoroutineScope(Dispatchers.IO).launch {
                if (exercises.isEmpty()) exercisesFailed(text, context)
                else {
                    exercisesProgress(text, context)
                    planIdOpenHTTP(text, context)
                }
            }
        }, mutableListOf()))
    }

    /** The patient's latest plan (id_piano) into globalLastPlanId, then the start goes on to Home. */
    fun planIdOpenHTTP(text: TextView, context: Context?) {
        enqueue(generateUrlLanretia("id_piano", "appuser_id" to globalUser.appUserId, *signature()), object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // A missing body becomes "null", which JSONObject cannot parse, so it ends in the
                // error dispatch below.
                val json = response.body?.string()?.let { getJsonFromString(it) }.toString()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val mapper = ObjectMapper()
                        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                        // Same shape as the log-in reply: the code field is removed and the record
                        // is read under key "0".
                        val plan = mapper.readValue(JSONObject(json.replace("\"code\":\"Ok\",", "")).get("0").toString(), PlanIdMapType())
                        // Missing fields become the text "null" through toString.
                        globalLastPlanId = LastPlanId(plan["id"].toString(), plan["numero_esercizi"].toString())
                        PlanIdResponseDispatch(context, this@Queries, text).run()
                    } catch (e: Exception) {
                        println("Error for plan Id: $e")
                        PlanIdResponseErrorDispatch(context, this@Queries, text).run()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                CoroutineScope(Dispatchers.IO).launch { PlanIdFailureDispatch(context, this@Queries, text).run() }
            }
        })
    }

    /** The patient's consent to the exercise videos (privacy_video) into globalPrivacy, the operator's selected patient's; a [consent] ("1" / "0") is stored first. */
    fun privacyOpenHTTP(consent: String? = null, callback: Callback = PrivacyCallback()) {
        // An operator asks about the selected patient (globalPatient) while appuser_id and the
        // signature stay the operator's own; anyone else uses their own comunePersonId.
        enqueue(generateUrlLanretia("privacy", "appuser_id" to globalUser.appUserId, "privacy_video" to consent,
            "comuneperson_id" to if (operator) globalPatient.comunePersonId else globalUser.comunePersonId, *signature()), callback)
    }

    /** The loading is done: Home, which takes the data loaded here (pass = main). */
    fun startIntent(text: TextView, context: Context) {
        text.text = "100%"
        context.startActivity(Intent(context, Home::class.java).putExtra("pass", "main"))
    }

    /** The self-correction video's file link from the video host's API, when its player config failed. */
    fun videoSelfCorrectionRecovery(callback: (title: String, url: String) -> Unit) {
        // globalSelfCorrection.url is used as the video id in the API path, and the request
        // carries the bearer token instead of the app signature.
        enqueue("https://api.vimeo.com/videos/${globalSelfCorrection.url}", VideoSelfCorrectionRecoveryCallback(callback),
            "Bearer $vimeoAuthToken")
    }
}
