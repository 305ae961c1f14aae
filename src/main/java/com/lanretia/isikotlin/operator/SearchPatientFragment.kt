/*
 * Searches patients by surname through a signed GET request and shows each match as a tappable
 * card; picking one stores it in globalPatient and opens HomeClient. The search button starts
 * findPatientOpenHTTP on an IO coroutine, and its OkHttp callback either hands the body to
 * catchPatient, which fills globalFindPatient and then calls createSearchPatient, or calls
 * internetNotFound. Both of those end steps switch to the main thread, skip view work once the
 * view is destroyed, and clear the shared waitLoading flag that findPatientOpenHTTP set. The
 * globalFindPatient list and the noPatient field carry results from the network path to the card
 * builder.
 */
package com.lanretia.isikotlin.operator

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.FindPatient
import com.lanretia.isikotlin.classes.globalFindPatient
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.FragmentSearchPatientBinding
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.hideKeyboard
import com.lanretia.isikotlin.operator.client.HomeClient
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.utf8

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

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

class SearchPatientFragment : Fragment() {

    private var _binding: FragmentSearchPatientBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws, so
     * background callbacks check _binding first.
     */
    private val binding get() = _binding!!
    private lateinit var searchView: View
    /**
     * Set from the parsed result count or on a failed response; createSearchPatient builds cards
     * only when it is false.
     */
    var noPatient = true
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchPatientBinding.inflate(inflater, container, false)
        searchView = binding.root
        // The search icon follows the deviceNight flag, white in night mode and blue otherwise.
        if(deviceNight){
            binding.searchButton.setImageResource(R.drawable.white_search)
        }else{
            binding.searchButton.setImageResource(R.drawable.search_blue)
        }
        // Text sizes in this screen are divided by scale, so a larger scale gives smaller text.
        binding.surnameFindPatient.textSize = (20/scale.toFloat())
        binding.searchButton.setOnClickListener {
            // Empty input does nothing: no keyboard hiding and no request.
            if(binding.surnameFindPatient.text!=null&&binding.surnameFindPatient.text.toString()!=""){
                hideKeyboard()
                // The request setup runs off the main thread; findPatientOpenHTTP reads binding
                // there, so the view must still exist when it starts.
                CoroutineScope(Dispatchers.IO).launch {
                    findPatientOpenHTTP()
                }
            }
        }
        return searchView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views; later results then stop at the _binding null
        // checks.
        _binding = null
    }

    /**
     * Replaces the results with a centred no_search_patient message; it is used for a network
     * failure, a response without the Ok code, or a parsing error.
     */
    suspend fun internetNotFound(){
        withContext(Dispatchers.Main) {
            if (_binding == null) return@withContext
            binding.patientLinearLayout.removeAllViews()
            // This local TextView shadows the noPatient field, which is left unchanged here.
            val noPatient = TextView(context)
            var lay = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lay.topMargin = 100
            lay.gravity = Gravity.CENTER
            noPatient.layoutParams = lay
            noPatient.textSize = 12f / scale.toFloat()
            noPatient.gravity = Gravity.CENTER
            noPatient.text = requireActivity().getString(R.string.no_search_patient)
            noPatient.setTextColor(ContextCompat.getColor(requireContext(), R.color.hint_text_color))
            binding.patientLinearLayout.addView(noPatient)
        }
        // Cleared after the main-thread block, so the flag drops even when the view was already
        // gone.
        waitLoading = false
    }

    private suspend fun createSearchPatient(){
        withContext(Dispatchers.Main) {
            if (_binding == null) return@withContext
            binding.patientLinearLayout.removeAllViews()
            // When noPatient is true the list is only cleared, which leaves the area empty.
            if (!noPatient) {
                for (i in globalFindPatient.indices) {
                    createPatientCard(i)
                }
            }
        }
        waitLoading = false
    }

    private fun createPatientCard(i: Int) {
        // bornDate must have the form yyyy-MM-dd with numeric parts; fewer than three parts or a
        // non-number throws here.
        val date = globalFindPatient[i].bornDate.split('-')
        val year = date[0].toInt()
        val month = date[1].toInt()
        val day = date[2].toInt()
        val calendar = Calendar.getInstance()
        // Calendar months are 0-based, so a month part of 06 becomes 5, and the card shows the
        // date again as dd-MM-yyyy.
        calendar.set(year, month - 1, day)
        // The age is stored back into the shared list item as a string before the card reads it.
        globalFindPatient[i].age = getAge(year, month, day)
        val topSpace = View(context)
        // Each card is preceded by a 15px spacer so cards do not touch.
        var param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15)
        topSpace.layoutParams = param
        binding.patientLinearLayout.addView(topSpace)
        val cardView = MaterialCardView(requireContext())
        param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        cardView.strokeWidth = 4
        param.leftMargin = 10
        param.rightMargin = 10
        cardView.layoutParams = param
        cardView.radius = 15f
        if (Build.VERSION.SDK_INT > 21) {
            cardView.elevation = 5f
        }
        cardView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pop_up_background))
        binding.patientLinearLayout.addView(cardView)
        val cardLayout = LinearLayout(context)
        cardLayout.orientation = LinearLayout.HORIZONTAL
        cardLayout.gravity = Gravity.CENTER_VERTICAL
        cardView.addView(cardLayout)
        val leftLine = View(context)
        // A 25px blank strip at the card's left edge, spanning its full height.
        leftLine.layoutParams = LinearLayout.LayoutParams(25, LinearLayout.LayoutParams.MATCH_PARENT)
        // all card
        val cardColumn = LinearLayout(context)
        cardColumn.orientation = LinearLayout.VERTICAL
        cardLayout.addView(leftLine)
        cardLayout.addView(cardColumn)
        val lineOne = LinearLayout(context)
        lineOne.orientation = LinearLayout.HORIZONTAL
        //first line
        cardColumn.addView(lineOne)
        val color = ContextCompat.getColor(requireContext(), R.color.blue_lanretia)
        val age = TextViewBorder(requireContext())
        age.textSize = 17 / scale.toFloat()
        age.setTextColor(color)
        age.text = globalFindPatient[i].age
        val width = View(context)
        // A 25px horizontal gap between the age and the birth date on the first line.
        width.layoutParams = LinearLayout.LayoutParams(25, 0)
        val date1 = TextViewBorder(requireContext())
        date1.setTextColor(color)
        date1.textSize = 17 / scale.toFloat()
        date1.text = SimpleDateFormat("dd-MM-yyyy").format(calendar.time)
        lineOne.addView(age)
        lineOne.addView(width)
        lineOne.addView(date1)
        // second line
        val name = globalFindPatient[i].name.toString()
        val surname: String = globalFindPatient[i].surname.toString()
        val lineTwo = TextViewBorder(requireContext())
        lineTwo.textSize = 20 / scale.toFloat()
        lineTwo.setTypeface(null, Typeface.BOLD)
        lineTwo.setTextColor(color)
        // Surname comes first, matching the nameSurname stored when the card is tapped.
        lineTwo.text = "$surname $name"
        val lineThree = TextViewBorder(requireContext())
        lineThree.textSize = 17 / scale.toFloat()
        lineThree.setTextColor(color)
        lineThree.text = ContextCompat.getString(requireContext(), R.string.from) + " " + globalFindPatient[i].city
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.bottomMargin = 10
        lineThree.layoutParams = params
        cardColumn.addView(lineTwo)
        cardColumn.addView(lineThree)
        val rightLine = View(context)
        rightLine.layoutParams =
                LinearLayout.LayoutParams(0, 0, 1f)
        val arrow = ImageButton(context)
        arrow.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        arrow.setImageResource(R.drawable.arrow_right)
        arrow.setBackgroundColor(Color.TRANSPARENT)
        val endSpace = View(context)
        endSpace.layoutParams = LinearLayout.LayoutParams(30, 0)
        cardLayout.addView(rightLine)
        cardLayout.addView(arrow)
        cardLayout.addView(endSpace)
        // The patient is taken when the card is built, so a later search that clears
        // globalFindPatient does not change what this card opens.
        val patient = globalFindPatient[i]
        // Tapping the arrow stores the patient id and display name in globalPatient, finishes the
        // current activity so back does not return to it, and opens HomeClient; nothing happens if
        // the fragment is detached.
        arrow.setOnClickListener {
            activity?.let {
                globalPatient.comunePersonId = patient.id.toString()
                println(
                    "id: "+"${globalPatient}.comunePersonId" +
                            ", name: ${patient.name.toString()}, surname: ${patient.surname.toString()}"
                )
                globalPatient.nameSurname = "${patient.surname.toString()} ${patient.name.toString()}"
                val intent = Intent(it, HomeClient::class.java)
                it.finish()
                startActivity(intent)
            }
        }
        // A tap anywhere on the row does exactly what the arrow does.
        cardLayout.setOnClickListener {
            activity?.let {
                globalPatient.comunePersonId = patient.id.toString()
                println(
                    "id: "+"${globalPatient}.comunePersonId" +
                            ", name: ${patient.name.toString()}, surname: ${patient.surname.toString()}"
                )
                globalPatient.nameSurname = "${patient.surname.toString()} ${patient.name.toString()}"
                val intent = Intent(it, HomeClient::class.java)
                it.finish()
                startActivity(intent)
            }
        }
    }

    /**
     * Subtracts birth year from the current year, then takes one off if today's day of year is
     * before the birthday's; with a year difference of 34, today at day 61 and the birthday at day
     * 166, the result is 33.
     */
    private fun getAge(year: Int, month: Int, day: Int): String {
        val dob: Calendar = Calendar.getInstance()
        val today: Calendar = Calendar.getInstance()
        // month is 1-based, Calendar months are 0-based
        dob.set(year, month - 1, day)
        var age: Int = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--
        }
        return age.toString()
    }

    @Throws(JSONException::class)
    private fun toMap(json: JSONObject): Map<String, Any?> = json.keys().asSequence().associateWith {
        when (val value = json[it]) {
            is JSONArray -> {
                // An array [a, b] becomes an object keyed "0" and "1", is converted by the same
                // function so nested values are handled, and then only the values are kept as a
                // list.
                val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
                toMap(JSONObject(map)).values.toList()
            }
            is JSONObject -> toMap(value)
            JSONObject.NULL -> null
            else -> value
        }
    }

    suspend fun findPatientOpenHTTP() {
        // Marks a load in progress and empties the old results before the new request.
        waitLoading = true
        globalFindPatient.clear()
        // The key is the current time in whole seconds as a Double string, so it ends in ".0"; it
        // is sent along with its HashTextTest.sha1 result combined with the private token.
        val token  = Math.floor(System.currentTimeMillis()/(1.0*1000)).toString()
        val calc =  HashTextTest.sha1(token+globalUser.privateToken)
        val surname = binding.surnameFindPatient.text.toString()
        println("surname: $surname")
        val url = generateUrlLanretia(
                "cerca_paziente",
                "appuser_id" to globalUser.appUserId,
                "cognome" to utf8(surname),
                "pubblico" to globalUser.publicToken,
                "chiave" to token,
                "calcolato" to calc
        )
        val request = Request.Builder()
                .url(url)
                .build()
        // METHODE GET
        println("passed with url: $url")
        // A new client is built per search and allows only the COMPATIBLE_TLS connection spec.
        val httpClient = OkHttpClient.Builder()
                .connectionSpecs(
                        listOf(ConnectionSpec.COMPATIBLE_TLS)
                )
                .build()
        // OkHttp runs these callbacks on its own background thread, so each UI step is sent
        // through a coroutine.
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val json = response.body?.string()?.let { getJsonFromString(it) }
                // Success is detected by the exact text "code":"Ok" in the serialized JSON; any
                // other body, including a missing one, goes to the not-found message.
                if (json.toString().contains("\"code\":\"Ok\"")) {
                    try {
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                // Any parsing error inside catchPatient is turned into the
                                // not-found message.
                                catchPatient(json.toString())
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
                    CoroutineScope(Dispatchers.IO).launch {
                        internetNotFound()
                    }
                    println("Failed to search patients")
                    noPatient = true
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                CoroutineScope(Dispatchers.IO).launch {
                    internetNotFound()
                }
                println("Failed to execute request to search patients")
            }
        })
    }

    suspend fun catchPatient(bodyInfo: String) {
        // Removing the "code":"Ok" entry leaves only the patient entries, which are expected under
        // the keys "0" up to length-1; for example, three remaining entries are read as "0", "1"
        // and "2".
        val objectRes = JSONObject(bodyInfo.replace("\"code\":\"Ok\",", ""))
        for (i in 0 until objectRes.length()) {
            val mapper = ObjectMapper()
            // Each entry is re-read by Jackson with unquoted field names allowed into a plain map.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            val map = mapper.readValue(
                    (objectRes[i.toString()]).toString(),
                    object : TypeReference<Map<Any, Any>>() {})
            println("map: $map")
            // A missing key gives the string "null" here rather than failing, because toString is
            // called on the null lookup.
            globalFindPatient.add(
                    FindPatient(map["id"].toString(),map["cognome"].toString(),map["nome"].toString(), map["citta"].toString(), map["datanascita"].toString(),"", map["lingua"].toString())
            )
        }
        // An empty result set marks noPatient, so createSearchPatient shows nothing instead of
        // cards.
        noPatient = globalFindPatient.size == 0
        createSearchPatient()
    }
}
