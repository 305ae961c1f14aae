/*
 * Shows a notes screen at the end of a questionnaire and sends the answers to the server. onCreate
 * reads the results, questionnaire name and response count from the launching Intent, maps the
 * name to a numeric id chosen by device language, turns a few names into the lowercase keys sent
 * to the server, and adds a button that calls saveValues. saveValues builds one GET URL with the
 * answers, the notes and a hashed timestamp, and enqueues it with OkHttp. On an "Ok" reply it
 * removes the questionnaire from the current appointment and opens QuestionnaireDone.
 */
package com.lanretia.isikotlin.tools.questionnaires

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.client.segreteriaBookingId
import com.lanretia.isikotlin.databinding.ActivityQuestionnaireNotesBinding
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.onTouchListener
import com.lanretia.isikotlin.queries.generateUrlLanretia
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class QuestionnaireNotes: AppCompatActivity() {
    private lateinit var binding: ActivityQuestionnaireNotesBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityQuestionnaireNotesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any of the three extras may be null; results and totResponses are passed to saveValues
        // unchanged.
        val results= intent.getStringExtra("results")
        var questionarioName= intent.getStringExtra("questionnaireName")
        val totResponses= intent.getStringExtra("totResponses")
        println("questionnaireName: $questionarioName")
        // The id depends on both name and device language: Italian picks the first table and any
        // other language the second, so "SRS" becomes 57 in Italian and 61 otherwise. A name found
        // in neither table, such as "NeckDisabilityIndex" or null, falls to the else branch,
        // giving 33 or 37.
        var idQuestionario= if(Locale.getDefault().getLanguage()=="it"){
            when(questionarioName){
                "SRS"->57
                "SF36"->9
                "ODI"->25
                "TSK"->17
                "Zung"->73
                "DRAM"->81
                "RM"->1
                "ISYQoL"->65
                "ComiSchiena"->41//respective ids on the db
                "ComiCollo"->49
                else->33
            }
        }else{
            when(questionarioName){
                "SRS"->61
                "SF36"->13
                "ODI"->29
                "TSK"->21
                "Zung"->77
                "DRAM"->85
                "RM"->5
                "ISYQoL"->69
                "ComiSchiena"->45//respective ids on the db
                "ComiCollo"->53
                else->37
            }
        }
        // Renaming runs after the id lookup, so the tables above still see the names as passed in.
        // Each step changes only its own name and leaves others as they are, so "ComiCollo"
        // becomes "comineck" at the second step and passes through the rest.
        questionarioName= if(questionarioName=="ComiSchiena"){
            "comiback"
        }else{
            questionarioName
        }
        questionarioName= if(questionarioName=="ComiCollo"){
            "comineck"
        }else{
            questionarioName
        }
        questionarioName= if(questionarioName=="NeckDisabilityIndex"){
            "ndi"
        }else{
            questionarioName
        }
        questionarioName= if(questionarioName=="RM"){
            "rolandmorris"
        }else{
            questionarioName
        }
        questionarioName= if(questionarioName=="ISYQoL"){
            "isyqol"
        }else{
            questionarioName
        }
        // The negative margins let the logo reach 100 pixels past its container on every side.
        val layoutParams1 = binding.logoQuestionnaires.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams1.setMargins(-100,-100, -100, -100)
        binding.logoQuestionnaires.layoutParams = layoutParams1
        // Text sizes are divided by the shared scale value, as is the button's text size below.
        binding.questionnaireNotesTitle.textSize= (35/scale).toFloat()
        binding.questionnaireNotes.textSize= (15/scale).toFloat()
        val buttonSave = AppCompatButton(this)
        buttonSave.text = getString(R.string.go_on)
        buttonSave.setTextColor(ContextCompat.getColor(this, R.color.button_text_blue_lanretia))
        buttonSave.textSize= (18/ scale).toFloat()
        buttonSave.background= ContextCompat.getDrawable(this, R.drawable.buttonround)
        buttonSave.setPadding(100, 50, 100, 50)
        // Returning true consumes every touch event, and saveValues runs only from inside the
        // onTouchListener callback, using the notes field's text at that moment.
        buttonSave.setOnTouchListener { _, motionEvent ->
            onTouchListener (motionEvent, buttonSave.alpha,buttonSave){
                saveValues(binding.questionnaireNotes.text.toString(), results, idQuestionario, questionarioName, totResponses )
            }
            true
        }
// Create layout parameters to center the button and add space at the bottom
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        layoutParams.bottomMargin = 150 // Adjust the value to set the desired space

        // Add the button to the layout
        binding.buttonLayoutQuestionnaire.addView(buttonSave, layoutParams)
    }
    /**
     * notes is added only when non-empty, URL-encoded and followed by '&', so a note "a b" becomes
     * "note=a+b&".
     */
    private fun saveValues(notes: String?, results: String?, questionnaireID: Int, questionarioName: String?, totResponses: String?){
        val answerString= StringBuilder()
        // A null results value is appended as the text "null" by StringBuilder.
        answerString.append(results)
        if (notes!=null && notes!=""){
            val noteString= "note=${URLEncoder.encode(notes, "UTF-8")}&"
            answerString.append(noteString)
        }

        println("answerString: $answerString")
        // These are seconds since the epoch, turned into a Double. Its string form, e.g. "42.0"
        // for 42, is both hashed here and sent as chiave, so the two carry the same text.
        val timestamp: Long = System.currentTimeMillis() / 1000
        val timestampInt: Double = Math.floor(timestamp.toDouble())
        // The hash input is that timestamp text followed by the private token. Only the result of
        // HashTextTest.sha1, sent as calcolato, is derived from the private token, while pubblico
        // carries the public token as is.
        val provauno= "$timestampInt"+ globalUser.privateToken
        val erroreSha1= HashTextTest.sha1(provauno)
        // comunePersonId comes from globalPatient when operator is true, otherwise from
        // globalUser.
        val convoker= if(operator){
            globalPatient.comunePersonId
        }else{
            globalUser.comunePersonId
        }
        // questionario is sent in lowercase, so "SRS" goes out as "srs" while "comiback" stays
        // unchanged.
        val parameters= arrayOf(
            "appuser_id" to globalUser.appUserId,
            "segreteriabooking_id" to segreteriaBookingId,
            "comuneperson_id" to convoker,
            "questionario_id" to questionnaireID.toString(),
            "questionario" to questionarioName?.lowercase(),
            "risposte" to totResponses,
        )
        var urlString= generateUrlLanretia("aggiungi_questionario", *parameters)
        // The answers follow the generated query after an '&'. pubblico is then appended with no
        // separator of its own, so it depends on answerString ending in '&', as the note part
        // does.
        urlString += "&$answerString"
        urlString+= "pubblico=${globalUser.publicToken}&chiave=$timestampInt&calcolato=$erroreSha1"
        val prova= okhttp3.Request.Builder()
            .url(urlString )
            .build()

        println("passed with url: $urlString")

        val okHttpClient= okhttp3.OkHttpClient.Builder()
            .connectionSpecs(listOf(okhttp3.ConnectionSpec.COMPATIBLE_TLS))
            .build()

        val call = okHttpClient.newCall(prova)

        // enqueue runs the request on OkHttp's own threads, so onResponse is not called on the
        // main thread.
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Reading the body can block, so it happens on the IO dispatcher, and the UI work
                // then moves to Main.
                CoroutineScope(Dispatchers.IO).launch {

                    // body is null when the response has no body, and then its text "null" never
                    // matches the check below.
                    val body= response.body?.string()?.let { getJsonFromString(it) }
                    withContext(Dispatchers.Main) {
                        println("body: $body")
                        // Without the "code":"Ok" reply nothing happens and this screen stays open.
                        if (!body.toString().contains("\"code\":\"Ok\"")) return@withContext
                        // The questionnaire sent leaves the appointment's list of those to fill.
                        globalAppointments.find { it.id == segreteriaBookingId }?.questionariCompilare?.remove(questionnaireID.toString())
                        // Closing first keeps Back from returning here.
                        finish();
                        val intent = Intent(this@QuestionnaireNotes, QuestionnaireDone::class.java)
                        startActivity(intent)
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
            }
        })
    }
}
