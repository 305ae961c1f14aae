package com.lanretia.isikotlin.client.corset

import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.queries.generateUrlLanretia
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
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

class CorsetFragment : Fragment() {
    private val nowDay: Calendar = Calendar.getInstance()

    //corset parameters
    private var freeTimeCorset: TextView? = null
    private var sevenDaysCorset: TextView? = null
    private var corsetRecord: String = ""

    private lateinit var chronometerCorset: TextView
    private var countDownTimer: PreciseCountdownTimer? = null

    private var leftTimeInMillis: Long = 0

    private var storicCorset: AppCompatButton? = null
    private var thermoBrace: AppCompatButton? = null
    private var insertByHandCorset: AppCompatButton? = null
    private var takeOffPutCorset: AppCompatButton? = null

    private var chronometerCorsetLayout:LinearLayout? = null
    public var pieCorsetLayout:LinearLayout? = null

    private var waitUpdateRecord: Boolean = false

    private fun updateRecord(event: String, ora1: String, ora2: String, day: String) {
        // Cleared only on a confirmed "Ok" response. Both failure paths leave it true.
        waitUpdateRecord = true
        // The server gets the same seconds string as "chiave" and inside the SHA-1 input, so it
        // can recompute "calcolato". Double.toString renders e.g. 1700000123 as "1.700000123E9".
        val now = System.currentTimeMillis() / 1000
        val floorTime = floor(now.toDouble()).toString()
        val token = floorTime + globalUser.getPrivateToken()
        val hashTime = HashTextTest.sha1(token)

        // Without a stored record a new identifier is built from the current day
        val record = if (corsetRecord == "") "client_ev_cors" + nowDay.timeInMillis else corsetRecord

        val url = generateUrlLanretia(
            "update_record",
            "appuser_id" to globalUser.getAppUserId(),
            "valore" to globalPrescription.getDailyCorsetHours(),
            "ora_1" to ora1,
            "ora_2" to ora2,
            "giorno" to day,
            "record" to record,
            "cosa" to "corsetto_new",
            "evento" to event,
            "pubblico" to globalUser.getPublicToken(),
            "chiave" to floorTime,
            "calcolato" to hashTime,
            "update" to "1"
        )
        val request = Request.Builder().url(url).build()

        //Executing the request
        println("passed with url: $url")
        val tlsSpecs = ConnectionSpec.COMPATIBLE_TLS

        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(tlsSpecs))
            .build()
        // Both callbacks run on an OkHttp background thread, not the UI thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                val json = body?.let { getJsonFromString(it) }

                // A missing body makes json null, so this becomes "null" and takes the failure
                // branch.
                val jsonResult = json.toString()
                // Success is a plain substring match on the serialized JSON, so spacing or key
                // order changes in the response count as failure.
                if (!jsonResult.contains("\"code\":\"Ok\"")) {
                    println("Failed to update record for corset")
                    CoroutineScope(Dispatchers.IO).launch {
                        corsetUpdateResponseFailed(this@CorsetFragment)
                    }
                } else {
                    val jsonObj = JSONObject(json.toString())
                    println("Update corset record: $jsonObj")
                    waitUpdateRecord = false
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request to update corset record")
                CoroutineScope(Dispatchers.IO).launch {
                    corsetUpdateRequestFailed(this@CorsetFragment)
                }
            }
        })
    }

    private fun errorLoadingCorset() {
        // Time left without the corset, e.g. 16 prescribed hours give (24 - 16) * 3600 * 1000 =
        // 28,800,000 ms.
        leftTimeInMillis = (24 - globalPrescription.getDailyCorsetHours().toLong()) * 3600 * 1000

        // Nothing is shown when the fragment has no activity.
        activity?.runOnUiThread {
            val textColor = ContextCompat.getColor(requireContext(), R.color.black_and_white)

            // Rimuovi prima il grafico dal container
            pieCorsetLayout?.removeAllViews()

            // Aggiorna le proprietà del TextView prima di aggiungerlo
            chronometerCorset.setTextSize(65f / scale)
            chronometerCorset.setTextColor(textColor)
            chronometerCorset.setTypeface(null, android.graphics.Typeface.BOLD)

            countDownTimer = createCountDown()

            val textString = activity?.let {
                // For 5,025,000 ms this gives hours 1, minutes 83 - 60 = 23 and seconds 5025 - 83
                // * 60 = 45, so 1:23:45.
                val hours = (leftTimeInMillis / (1000 * 60 * 60)).toInt()
                val minutes =
                    ((leftTimeInMillis / (1000 * 60 * 60)).toInt()).let {
                        if (it > 0) (leftTimeInMillis / (1000 * 60)) - (it * 60) else (leftTimeInMillis / (1000 * 60))
                    }
                val seconds = ((leftTimeInMillis / (1000 * 60)).toInt()).let {
                    if (it > 0) (leftTimeInMillis / (1000)) - (it * 60) else (leftTimeInMillis / (1000))
                }
                it.getString(R.string.countdown_timer_hours,hours ,minutes ,seconds)
            }

            chronometerCorset.text = textString

            // A view that still has a parent cannot be added again, so it is detached first.
            chronometerCorsetLayout?.removeAllViews()
            chronometerCorsetLayout?.addView(chronometerCorset)

            // Avvia l'animazione di transizione
            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
            chronometerCorsetLayout?.startAnimation(animation)

            // Nascondi i bottoni
            if ((leftTimeInMillis / (1000 * 60 * 60)).toInt() == 24) {
                // Alpha 0 hides the buttons but keeps them in the layout.
                storicCorset?.setAlpha(0f)
                thermoBrace?.setAlpha(0f)
                insertByHandCorset?.setAlpha(0f)
                takeOffPutCorset?.setAlpha(0f)
                freeTimeCorset?.setAlpha(0f)
                // Text size 0 is used to hide this text.
                sevenDaysCorset?.setTextSize(0f)
                chronometerCorset.setText(getString(R.string.error_loading_corset))

                // Svuota il container e riaggiungi il cronometro
                chronometerCorsetLayout?.removeAllViews()
                chronometerCorsetLayout?.addView(chronometerCorset)
                chronometerCorset.setTextSize(25f / scale)

                pieCorsetLayout?.removeAllViews()
            }
        }
    }

    private fun saveFirstTime() {
        val fileDir = requireContext().getExternalFilesDir(null)
        val lanretiaDir = File(fileDir, "user/firsTime")
        lanretiaDir.mkdirs()
        val lanretiaFile = File(lanretiaDir, "firsTimeCorset.txt")
        try {
            // After this write, readFirstTime returns false.
            lanretiaFile.writeText("false")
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
    private fun readFirstTime(): Boolean {
        // Without an activity the parent directory is null, so the path is resolved as a relative
        // one.
        val fileDir = activity?.getExternalFilesDir(null)
        val lanretiaDir = File(fileDir, "user/firsTime")
        return if (lanretiaDir.exists() && File(lanretiaDir, "firsTimeCorset.txt").exists()){
            val settings = File(lanretiaDir, "firsTimeCorset.txt")
            val inputStream: InputStream = settings.inputStream()
            inputStream.bufferedReader().use {
                val line = it.readText()
                val isiDateStr = line.toString()
                // Only the exact content "true" counts, so a trailing newline or other text reads
                // as false.
                if (isiDateStr == "true") true else false
            }
        } else {
            //File doesn't exist scenario
            true
        }
    }
}
