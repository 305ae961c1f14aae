/*
 * Builds the operator's tools screen and handles leaving the operator session. onCreateView
 * inflates the binding, sizes and wires buttons that each start a tool activity, and hides entries
 * according to the flags in globalParameters and globalUser.appfps. The exit button deletes the
 * stored user folders, clears shared agenda lists and resets userLogged, then a coroutine waits
 * for the stored username file to vanish before restarting MainActivity. A separate HTTP login
 * path parses the server reply into a new globalUser, keeping the old one in backupUser and wiping
 * the other global data, then opens Home. All of this works through global state shared with the
 * rest of the app, so the order of saving, clearing and assigning matters.
 */
package com.lanretia.isikotlin.operator

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.MainActivity
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.Corset
import com.lanretia.isikotlin.classes.Prescription
import com.lanretia.isikotlin.classes.Privacy
import com.lanretia.isikotlin.classes.SelfCorrection
import com.lanretia.isikotlin.classes.Summary
import com.lanretia.isikotlin.classes.User
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.classes.globalBraces
import com.lanretia.isikotlin.classes.globalBracesMeasures
import com.lanretia.isikotlin.classes.globalCommitment
import com.lanretia.isikotlin.classes.globalCorset
import com.lanretia.isikotlin.classes.globalCorsetHistory
import com.lanretia.isikotlin.classes.globalCorsetMeasurements
import com.lanretia.isikotlin.classes.globalDeadLines
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalFindPatient
import com.lanretia.isikotlin.classes.globalMeetings
import com.lanretia.isikotlin.classes.globalNews
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.classes.globalPrescription
import com.lanretia.isikotlin.classes.globalPrivacy
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.classes.globalStopWatch
import com.lanretia.isikotlin.classes.globalSummary
import com.lanretia.isikotlin.classes.globalSurvey
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.backupUser
import com.lanretia.isikotlin.classes.free
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.classes.userLogged
import com.lanretia.isikotlin.client.Home
import com.lanretia.isikotlin.databinding.FragmentToolsOperatorBinding
import com.lanretia.isikotlin.free.Survey
import com.lanretia.isikotlin.queries.Queries
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.tools.Inclinometer
import com.lanretia.isikotlin.tools.Scoliometer
import com.lanretia.isikotlin.tools.Torsiometer
import com.lanretia.isikotlin.tools.natural_history.PreviewNaturalHistory
import com.lanretia.isikotlin.tools.orderCorset.OrderCorset
import com.lanretia.isikotlin.tools.raimondi.PreviewRaimondi

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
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

class ToolsOperatorFragment : Fragment() {

    /**
     * Backing field for the view binding, set in onCreateView and set back to null in
     * onDestroyView.
     */
    private var _binding: FragmentToolsOperatorBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Declared lateinit but never assigned in this class, so reading either property here would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var dialog: AlertDialog
    lateinit var dialogBuilder : AlertDialog.Builder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentToolsOperatorBinding.inflate(inflater, container, false)
        val root: View = binding.root

        binding.exitOperator.setOnClickListener {
            // If the fragment is detached, activity is null and folder is null, so File(null,
            // "user") becomes a relative path.
            val folder = activity?.getExternalFilesDir(null)
            val deleteFolder = File(folder, "user")
            deleteFolder.deleteRecursively()
            File(requireContext().filesDir, "user").deleteRecursively() // the saved agenda
            // getDir creates the directory if it is missing, so this call returns a real directory
            // before deleting it.
            requireContext().getDir("user", Context.MODE_PRIVATE).deleteRecursively() // the saved password
            userLogged = false
            CalendarFragment.newInstance().noCommitmentBoolean = true
            CalendarFragment.newInstance().noMeetingBoolean = true
            globalCommitment.clear()
            globalMeetings.clear()

            // The deletions above are synchronous and finish before this coroutine starts, so
            // waitDeletingFiles only loops while the username file still exists. It then switches
            // to the main thread to finish the activity.
            CoroutineScope(Dispatchers.IO).launch{waitDeletingFiles()}
        }

        binding.surveyOperator.setOnClickListener{
            activity?.let{
                val intent = Intent (it, Survey::class.java)
                startActivity(intent)
            }
        }

        // When appfps is anything other than "1", the order-corset button is removed from the
        // layout instead of being given a click listener.
        if(globalUser.appfps != "1") {
            binding.layoutToolsOperator.removeView(binding.orderCorset)
        } else {
            binding.orderCorset.setOnClickListener {
                activity?.let{
                    val intent = Intent(it, OrderCorset::class.java)
                    startActivity(intent)
                }
            }
        }


        // Text size is set in sp and divided by the shared scale value, so a scale of 2 gives 8 sp
        // and a scale of 0.5 gives 32 sp.
        binding.scoliometerButton.textSize = 16f / scale
        binding.inclinometerButton.textSize = 16f / scale
        binding.torsiometerButton.textSize = 16f / scale
        binding.raimondiButton.textSize = 16f / scale
        binding.naturalStoryButton.textSize = 16f / scale
        binding.appClient.textSize = 16f / scale
        if(globalUser.appfps=="1")
            binding.orderCorset.textSize = 16f / scale

        // On short screens every button gets the same fixed 450 by 125 pixel LayoutParams object.
        // Because the object is shared, changing it later would resize all of these buttons
        // together.
        if (deviceHeight < 1400) {
            val params = LinearLayout.LayoutParams(450, 125)
            binding.scoliometerButton.layoutParams = params
            binding.inclinometerButton.layoutParams = params
            binding.torsiometerButton.layoutParams = params
            binding.raimondiButton.layoutParams = params
            binding.naturalStoryButton.layoutParams = params
            binding.appClient.layoutParams = params
            binding.orderCorset?.layoutParams = params
            if (globalUser.appfps == "1") {
                binding.orderCorset.layoutParams = params

            }
        }

        binding.scoliometerButton.setOnClickListener {
            activity?.let{
                val intent = Intent (it, Scoliometer::class.java)
                startActivity(intent)
            }
        }
        binding.inclinometerButton.setOnClickListener {
            activity?.let{
                val intent = Intent (it, Inclinometer::class.java)
                startActivity(intent)
            }
        }
        binding.torsiometerButton.setOnClickListener {
            activity?.let{
                val intent = Intent (it, Torsiometer::class.java)
                startActivity(intent)
            }
        }
        binding.raimondiButton.setOnClickListener {
            activity?.let{
                val intent = Intent (it, PreviewRaimondi::class.java)
                startActivity(intent)
            }
        }
        binding.naturalStoryButton.setOnClickListener {
            activity?.let{
                val intent = Intent (it, PreviewNaturalHistory::class.java)
                startActivity(intent)
            }
        }

        // Clears userLogged and then hands the fixed demo patient credentials to Queries.access
        // with the current activity. Any navigation that follows is handled inside that call.
        binding.appClient.setOnClickListener {
            userLogged = false
            Queries().access(4,
                "Paziente",
                "DEMO_PASSWORD",
                    activity)
        }

        // Each operator flag that is false hides both a tool button and its companion view with
        // GONE, so they take no space in the layout.
        if(!globalParameters.operatore_storia_naturale) {
            binding.naturalStoryButton.visibility = View.GONE
            binding.storyView.visibility = View.GONE
        }

        if(!globalParameters.operatore_scoliometro) {
            binding.scoliometerButton.visibility = View.GONE
            binding.scoliometerView.visibility = View.GONE
        }

        if(!globalParameters.operatore_inclinometro) {
            binding.inclinometerButton.visibility = View.GONE
            binding.inclinometerView.visibility = View.GONE
        }

        if(!globalParameters.operatore_torsiometro) {
            binding.torsiometerButton.visibility = View.GONE
            binding.torsiometerView.visibility = View.GONE
        }

        if(!globalParameters.operatore_raimondi) {
            binding.raimondiButton.visibility = View.GONE
            binding.raimondiView.visibility = View.GONE
        }

        // The demo button has no companion view, so only appClient is hidden here.
        if(!globalParameters.operatore_demo) {
            binding.appClient.visibility = View.GONE
            binding.appClient.visibility = View.GONE
        }

        if(!globalParameters.operatore_ordina_corsetto) {
            binding.orderCorset.visibility = View.GONE
            binding.cordetView.visibility = View.GONE
        }

        if(!globalParameters.operatore_sondaggi) {
            binding.surveyOperator.visibility = View.GONE
        }


        // This tool is hidden in every case, whatever the parameters say.
        binding.meisboTool.visibility = View.GONE

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding stops the fragment from holding the destroyed view hierarchy. Any
        // later use of binding throws a NullPointerException.
        _binding = null
    }


    /**
     * Converts a JSONObject into nested Kotlin maps and lists. Objects become maps, arrays become
     * lists and JSONObject.NULL becomes null. For example, {"a":[1,{"b":null}]} becomes a map
     * whose "a" is the list [1, {b=null}].
     */
    @Throws(JSONException::class)
    private fun toMap(jsonobj: JSONObject): Map<String, Any?> {
        val map: Map<String, Any?> = jsonobj.keys().asSequence().associateWith { it ->
            var value: Any? = jsonobj.get(it)
            if (value is JSONArray) {
                val array = value
                // Each array is first rebuilt as an object keyed "0", "1" and so on. That object
                // is passed back through toMap so nested arrays and objects inside the elements
                // are converted too, and its values are then taken as the list.
                value = (0 until array.length()).associate { index ->
                    index.toString() to array.get(index)
                }
                value = toMap(JSONObject(value as Map<String, Any?>)).values.toList()
            } else if (value is JSONObject) {
                value = toMap(value)
            } else if (value == JSONObject.NULL) {
                value = null
            }
            value
        }
        return map
    }




    /**
     * Logs in asynchronously with the fixed demo patient account. The URL comes from
     * generateUrlLanretia with the "accesso" action and the login and password query pairs.
     */
    private fun userOpenHTTP (){

        val url: String = generateUrlLanretia("accesso","login" to "Paziente", "pwd" to "DEMO_PASSWORD")

        val request = Request.Builder().url(url).build()

        // A new client is built on each call and limited to the COMPATIBLE_TLS connection spec.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        // OkHttp runs these callbacks on its own background thread, not the main thread, so
        // catchUser also runs there.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {

                val body = response.body?.string()
                val bodyJson = body?.let { getJsonFromString(it) }

                // Success is detected by searching the serialized JSON text for "code":"Ok". A
                // missing body makes bodyJson null, which serializes as "null" and so is treated
                // as a failed login.
                if (!bodyJson.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed Log-in")
                } else {
                    // userLogged must be true before catchUser runs, because catchUser only opens
                    // Home when this flag is set.
                    userLogged = true
                    catchUser(bodyJson.toString())
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                userLogged = false
            }
        })
    }


    /**
     * Turns the login reply into the new globalUser and opens the patient Home screen.
     */
    private fun catchUser(body: String){

        // Removing the "code":"Ok", text, trailing comma included, leaves valid JSON whose "0"
        // entry holds the user record.
        val bodyChecked = JSONObject(body.replace("\"code\":\"Ok\",",""))

        val mapper = ObjectMapper()
        // Unquoted field names are allowed so Jackson can read the record even if its keys are not
        // quoted.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
        val map: Map<Any, Any> =
            mapper.readValue(bodyChecked.get("0").toString(), object :
                TypeReference<Map<Any, Any>>() {})

        // The current user is saved before clearData, because clearData replaces globalUser with a
        // blank User.
        backupUser = globalUser
        clearData()

        // A key that is absent from the record yields the literal string "null", since toString on
        // a null value returns "null".
        val idString = map["id"].toString()
        val appuser_idString = map["appuser_id"].toString()
        val scoliosismanager_appuser_idString = map["scoliosismanager_appuser_id"].toString()
        val nomeString = map["nome"].toString()
        val cognomeString = map["cognome"].toString()
        val token_privateString = map["token_private"].toString()
        val token_publicString = map["token_public"].toString()
        val comuneperson_idString = map["comuneperson_id"].toString()
        val comuneworker_idString = map["comuneworker_id"].toString()
        val nome_operatoreString = map["nome_operatore"].toString()
        val cognome_operatoreString = map["cognome_operatore"].toString()
        val tipoString = map["tipo"].toString()
        val tipologiaString = map["tipologia"].toString()
        val appfpsString = map["appfps"].toString()
        val lanretiaString = map["lanretia"].toString()
        val macchinaString = map["macchina"].toString()
        val iosString = map["ios"].toString()

        // The arguments are passed in the order the User constructor expects. Note that
        // token_public comes before token_private and tipologia comes before tipo.
        globalUser = User(idString, appuser_idString, scoliosismanager_appuser_idString, nomeString,
            cognomeString, token_publicString, token_privateString, comuneperson_idString,
            comuneworker_idString, nome_operatoreString, cognome_operatoreString,
            tipologiaString, tipoString, appfpsString, lanretiaString, macchinaString,
            iosString)

        // Clearing operator and free switches the app's global mode flags away from the operator
        // and free modes before Home starts.
        operator = false
        free = false

        if(userLogged){
            activity?.let{
                val intent = Intent (it, Home::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Resets the shared state before a different user's data is loaded. Every global list is
     * emptied, and each single-record global is replaced with an instance whose fields are all
     * empty strings.
     */
    private fun clearData() {
        CalendarFragment.newInstance().noCommitmentBoolean = true
        CalendarFragment.newInstance().noCommitmentToday = true
        globalAppointments.clear()
        globalBraces.clear()
        globalBracesMeasures.clear()
        globalCommitment.clear()
        CalendarFragment.newInstance().noCommitmentBoolean = true
        globalCorsetHistory.clear()
        globalCorsetMeasurements.clear()
        globalDeadLines.clear()
        globalExercises.clear()
        globalFindPatient.clear()
        globalNews.clear()
        globalPhysioHistory.clear()
        globalSurvey.clear()
        globalStopWatch.clear()
        globalSurvey.clear()

        globalCorset =  Corset("","","","","","","","")
        globalPrescription =  Prescription("","","","","","","","","")
        globalPrivacy =  Privacy("")
        globalSelfCorrection =  SelfCorrection("","","")
        globalSummary =  Summary("","","","","","","","","","","","","","","","","",
            "","","","","","","","","")
        globalUser =  User("","","","","","","","","","","","",
            "","","","","")
    }

    // Polls every 200 ms until the user file is gone, then goes back to the main screen
    private suspend fun waitDeletingFiles(){
        val folderString : String? = activity?.getExternalFilesDir(null)?.absolutePath
        val fileTest = File(folderString, "user/username.txt")

        // The check and the retry both run inside the main-thread context. delay suspends without
        // blocking that thread, and each retry calls waitDeletingFiles again, nesting one level
        // deeper.
        withContext(Dispatchers.Main) {
            if (!fileTest.exists()) {
                // The "exit" extra is attached so MainActivity can tell that this start follows a
                // logout.
                val mainActivity = Intent(activity, MainActivity::class.java)
                mainActivity.putExtra("message", "exit")
                userLogged = false
                // The current activity is finished before MainActivity starts, so the tools screen
                // is not left behind in the back stack.
                activity?.finish()
                startActivity(mainActivity)
            } else {
                delay(200)
                waitDeletingFiles()
            }
        }
    }
}
