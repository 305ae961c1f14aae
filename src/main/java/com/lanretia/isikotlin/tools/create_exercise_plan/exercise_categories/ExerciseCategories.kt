/*
 * Runs a word search over exercises and keeps the count of matches current while the search is
 * edited. Each search adds the typed words as tags. Every change to the tags or to either switch
 * calls countExercises, which signs a request, sends it with OkHttp off the main thread and hands
 * the result to showCount on the UI thread. showCount keeps the last URL and count, and the show
 * button forwards both to ExerciseList only when a URL exists and the count is above zero. Leaving
 * by either button finishes this activity and starts the next one.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan.exercise_categories

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.ActivityExerciseCategoriesBinding
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.tools.create_exercise_plan.AddedExercises
import com.lanretia.isikotlin.utf8
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import kotlin.math.floor

/**
 * The exercise search of the plan editor: the words typed in the search bar (all of them or at
 * least one, included or excluded) are counted on the server (cerca_esercizi, numero=1) and
 * "show exercises" opens ExerciseList with the same URL, which asks it again with numero=0 for
 * the list.
 */
class ExerciseCategories : AppCompatActivity() {

    lateinit var binding: ActivityExerciseCategoriesBinding

    /**
     * Words in the order they were typed; duplicates are kept, so typing the same word twice adds
     * two tags.
     */
    private val words = mutableListOf<String>()
    /**
     * URL of the last count to come back, set on success or failure; empty until the first reply
     * arrives.
     */
    private var url = ""
    private var eserciziSelezionati = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExerciseCategoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.searchButton.setOnClickListener {
            val text = binding.findExerciseText.text.toString().trim()
            if (text.isNotEmpty()) {
                // split(" ") leaves empty pieces between repeated spaces, which the filter drops:
                // "leg  arm" gives ["leg", "", "arm"] and then ["leg", "arm"].
                words.addAll(text.split(" ").filter { it.isNotBlank() })
                binding.findExerciseText.setText("")
                showWords()
                countExercises()
            }
        }

        // Toggling either switch recounts with the same words.
        binding.switcherWordsSelection.setOnCheckedChangeListener { _, _ -> countExercises() }
        binding.switcherIncludeOrExclude.setOnCheckedChangeListener { _, _ -> countExercises() }

        binding.mostraEserciziButton.setOnClickListener {
            // Does nothing while no reply has arrived or the count is zero.
            if (url.isNotEmpty() && eserciziSelezionati > 0) {
                val intent = Intent(this, ExerciseList::class.java)
                intent.putExtra("url", url)
                intent.putExtra("eserciziSelezionati", eserciziSelezionati)
                // finish only marks this activity to close, so the startActivity after it still
                // runs.
                finish()
                startActivity(intent)
            }
        }

        binding.backExerciseCategories.setOnClickListener {
            finish()
            startActivity(Intent(this, AddedExercises::class.java))
        }

        // One count is made at start, with no words and the switches in their initial states.
        countExercises()
    }

    /** Each word is a tag under the search bar; tapping it removes it from the search. */
    private fun showWords() {
        binding.wordsLayout.removeAllViews()
        // Tapping a tag calls words.remove, which removes only the first equal word, so with
        // duplicates each tap removes one copy.
        for (word in words.toList()) {
            binding.wordsLayout.addView(TextView(this).apply {
                text = word
                textSize = 18F / scale
                setPadding(15, 10, 15, 10)
                setOnClickListener {
                    words.remove(word)
                    showWords()
                    countExercises()
                }
            })
        }
    }

    private fun countExercises() {
        // Double.toString switches to scientific form at this size, so 1712345678 s becomes
        // "1.712345678E9"; that exact text is both hashed and sent as chiave, so the two must stay
        // the same string.
        val chiave = floor(System.currentTimeMillis() / 1000.0).toString()
        val calcolato = HashTextTest.sha1(chiave + globalUser.privateToken)
        // tutte and escludi carry the switch states as "1" or "0", and numero=1 asks only for the
        // count.
        val searchUrl = generateUrlLanretia(
            "cerca_esercizi",
            "appuser_id" to globalUser.appUserId,
            "parole" to utf8(words.joinToString(" ")),
            "tutte" to if (binding.switcherWordsSelection.isChecked) "1" else "0",
            "escludi" to if (binding.switcherIncludeOrExclude.isChecked) "1" else "0",
            "numero" to "1",
            "pubblico" to globalUser.publicToken,
            "chiave" to chiave,
            "calcolato" to calcolato
        )
        println("passed with url: $searchUrl")

        // A new client and call for each count; replies can arrive out of order, and whichever
        // reaches showCount last sets the URL and count.
        OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
            .newCall(Request.Builder().url(searchUrl).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    println("Failed to get exercises number: $e")
                    // A failed request still stores its URL, with count 0, so the show button
                    // stays inactive.
                    runOnUiThread { showCount(searchUrl, 0) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body?.string()?.let { getJsonFromString(it) }
                    // Success is found in the raw text containing "code":"Ok"; a null body becomes
                    // the text "null", so it, a non-Ok reply or a non-numeric numero all give 0.
                    val number = if (body.toString().contains("\"code\":\"Ok\"")) {
                        JSONObject(body.toString()).optString("numero").toIntOrNull() ?: 0
                    } else 0
                    // OkHttp callbacks run off the main thread, so the views change only inside
                    // runOnUiThread.
                    runOnUiThread { showCount(searchUrl, number) }
                }
            })
    }

    private fun showCount(searchUrl: String, number: Int) {
        url = searchUrl
        eserciziSelezionati = number
        // The label becomes the exercises string followed by the count in brackets.
        binding.mostraEserciziButton.text = "${getString(com.lanretia.isikotlin.R.string.exercises)} ($number)"
    }
}
