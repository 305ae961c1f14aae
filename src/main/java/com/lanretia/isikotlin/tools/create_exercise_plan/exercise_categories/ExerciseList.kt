/*
 * Shows a three-column grid of exercise images fetched from a URL passed in the launching intent,
 * and lets the user copy an exercise into the current plan. onCreate shows a blocking loading
 * dialog. createList then asks loadExerciseList for the list over HTTP and, back on the UI thread,
 * adds cards in batches of 18 through loadNextBatch whenever the scroll view reaches its bottom.
 * Tapping a card opens descriptionDialog, whose copy button calls copyExercise; on a successful
 * reply the shared addedExercises list is rebuilt and the card turns azure. The single dialog
 * field is shared by loading, loadingError and both network paths, which cancel whatever dialog it
 * currently holds.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan.exercise_categories

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.ExerciseAdded
import com.lanretia.isikotlin.classes.addedExercises
import com.lanretia.isikotlin.classes.currentPlan
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.ActivityExerciseListBinding
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import kotlin.math.floor

class ExerciseList : AppCompatActivity() {

    //dialogs
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Holds whichever dialog was created last, either the loading pop-up from loading() or the
     * error pop-up from loadingError(); every cancel() in this class acts on that current one, so
     * it must be assigned before any callback touches it.
     */
    private lateinit var dialog: AlertDialog

    //con binding facciamo riferimento ai componenti contenuti nei layout files (xml)
    lateinit var binding: ActivityExerciseListBinding

    private lateinit var exerciseListLayoutParent: LinearLayout
    private lateinit var progressIndicator: CircularProgressIndicator
    private lateinit var backButton: ImageView
    private lateinit var scrollExerciseList: ScrollView
    private lateinit var title: TextView

    // Variables for incremental loading of images
    private var url: String = ""
    /**
     * Count of cards already added to the columns; it is both the start index of the next batch
     * and the counter that picks the column.
     */
    private var totalLoadedImages = 0
    private var remainingImages = 1
    /**
     * Read from the intent extra and shown after the selected-exercises label in the toolbar
     * title; it is 0 when the extra is absent.
     */
    private var eserciziSelezionati: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExerciseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // getStringExtra returns null when the extra is missing, and toString() then yields the
        // text "null"; any numero=1 in the passed URL is rewritten to numero=0 before the request.
        url = intent.getStringExtra("url").toString().replace("numero=1", "numero=0")
        eserciziSelezionati = intent.getIntExtra("eserciziSelezionati", 0)
        val selectedExercisesTitle = ContextCompat.getString(this, R.string.selected_exercises)
        for (ex in addedExercises){
            println("addedExercises: " + ex.image)}

        scrollExerciseList = binding.scrollExerciseList
        exerciseListLayoutParent = binding.exerciseListLayoutParent
        backButton = binding.backExerciseList
        title = binding.toolbarExerciseListTitle
        title.text = "$selectedExercisesTitle $eserciziSelezionati"

        // Built in code rather than inflated; createList inserts it at index 1 of
        // exerciseListLayoutParent once the list arrives, and loadNextBatch toggles its
        // visibility.
        progressIndicator = CircularProgressIndicator(this).apply {
            setIndicatorColor(ContextCompat.getColor(this@ExerciseList, R.color.blue_lanretia))
            isIndeterminate = true
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(5, 5, 5, 5)
                gravity = Gravity.CENTER
            }
        }

        // loading() must run before createList so the lateinit dialog exists when the network
        // callback cancels it; otherwise cancel() would throw
        // UninitializedPropertyAccessException.
        loading()
        createList()

        // Finishes this screen before starting ExerciseCategories, so this screen is not kept in
        // the back stack beneath it.
        backButton.setOnClickListener {
            val intent = Intent(this, ExerciseCategories::class.java)
            finish()
            startActivity(intent)
        }
    }

    /**
     * loadExerciseList invokes its callback on an OkHttp background thread, so all view work here
     * is wrapped in runOnUiThread. An empty list stands for a network failure, a reply without the
     * Ok code, or a parse error alike, and each of these leads to internetNotFound.
     */
    private fun createList(){
        loadExerciseList { exerciseList ->
            runOnUiThread {
                dialog.cancel()

                // Add the progress indicator at the beginning of the scroll
                exerciseListLayoutParent.addView(progressIndicator, 1)

                if (exerciseList.isEmpty()) {
                    // No exercises found, show a message
                    internetNotFound()
                } else {
                    // Add the initial batch of images to the UI
                    loadNextBatch(exerciseList)
                }

                // Set up the scroll listener to load more images when reaching the end
                binding.scrollExerciseList.viewTreeObserver.addOnScrollChangedListener {
                    val scrollY = scrollExerciseList.scrollY
                    val scrollViewHeight = scrollExerciseList.getChildAt(0)?.bottom

                    // The child's bottom edge is the total content height, so the end is reached
                    // when it is at most scrollY plus the visible height: with content bottom
                    // 3000, view height 1200 and scrollY 1800, 3000 <= 3000 triggers the next
                    // batch.
                    if (scrollViewHeight != null && scrollViewHeight <= scrollY + scrollExerciseList.height) {
                        // Load the next batch of images if there are more images to load
                        if (totalLoadedImages < exerciseList.size) {
                            // The listener fires on every scroll change, so this guard is what
                            // stops further batches once every exercise has been added.
                            loadNextBatch(exerciseList)
                        }
                    }
                }
            }
        }
    }

    private fun loadNextBatch(exerciseList: List<ExerciseAdded>) {

        // The indicator is shown for a fixed 500 ms and then hidden; the delay does not wait for
        // Picasso to finish loading the images.
        progressIndicator.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({
            progressIndicator.visibility = View.GONE
        }, 500)

        remainingImages = exerciseList.size - totalLoadedImages

        // Takes at most 18 items starting at totalLoadedImages: with 40 exercises the batches
        // cover indices 0–17, 18–35 and 36–39.
        for (ex in exerciseList.subList(totalLoadedImages, minOf(totalLoadedImages + 18, exerciseList.size))) {
            val imageExercise = createImageExercise(ex.image).apply {
                setOnClickListener {
                    descriptionDialog(ex, this)
                }
            }
            // Cards are dealt round-robin across the three column layouts by index modulo 3, so
            // item 19 lands in the second column and item 20 in the third; because 18 is a
            // multiple of 3, every batch starts again in the first column.
            when (totalLoadedImages % 3) {
                0 -> binding.exerciseListLayout1.addView(imageExercise)
                1 -> binding.exerciseListLayout2.addView(imageExercise)
                2 -> binding.exerciseListLayout3.addView(imageExercise)
            }
            totalLoadedImages++
        }
    }

    /**
     * Shows a pop-up with the exercise's image and description; the tapped card is passed through
     * to copyExercise so its background can change once the reply confirms the copy.
     */
    private fun descriptionDialog(exercise: ExerciseAdded, materialCardView: MaterialCardView){
        val builder = AlertDialog.Builder(this)
        val popUpView = layoutInflater.inflate(R.layout.pop_up_exercise_description, null)
        builder.setView(popUpView)
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        alertDialog.setCancelable(true)
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val okButton = popUpView.findViewById(R.id.closeButton) as AppCompatButton
        val copyExercise = popUpView.findViewById(R.id.copyExerciseButton) as AppCompatButton
        val descText = popUpView.findViewById(R.id.descriptionText) as TextView
        val descImage = popUpView.findViewById(R.id.descriptionImage) as ImageView

        Picasso.get().load(exercise.image).into(descImage)
        descText.text = exercise.description

        copyExercise.setOnClickListener {
            alertDialog.cancel()
            loading()
            // A copy of the exercise is appended right away, before the request; copyExercise
            // replaces the whole list only when the reply reports success, and loading() keeps a
            // non-cancelable dialog up until then.
            addedExercises.add(
                ExerciseAdded(
                    exercise.id,
                    exercise.image,
                    exercise.description,
                    exercise.ripetizioni,
                    exercise.serie,
                    exercise.minuti,
                    exercise.obiettivo
                )
            )
            copyExercise(exercise, materialCardView)}

        // Click a button per chiudere la visualizzazione dell'immagine
        okButton.setOnClickListener { alertDialog.cancel() }
    }

    private fun copyExercise(exercise: ExerciseAdded,  materialCardView: MaterialCardView) {

        // Current time in whole seconds as a Double. Its toString() form, for example 1.23456789E9
        // for 1234567890.0, is both prefixed to the private token for HashTextTest.sha1 and sent
        // unchanged as chiave.
        val currentTimestamp = floor(System.currentTimeMillis() / 1000.00)
        val chiave = currentTimestamp.toString() + globalUser.privateToken
        val calcolato = HashTextTest.sha1(chiave)

        // Query pairs handed to generateUrlLanretia; piano_id is null when currentPlan is null.
        val mappaTest = arrayOf(
            "evento" to "inserisci_esercizio",
            "appuser_id" to globalUser.appUserId,
            "id_esercizio" to exercise.id,
            "piano_id" to currentPlan?.id,
            "pubblico" to globalUser.publicToken,
            "chiave" to "$currentTimestamp",
            "calcolato" to calcolato
        )
        val urlStr = generateUrlLanretia(
            "update_piano",
            *mappaTest
        )

        val url = Request.Builder()
            .url(urlStr)
            .build()

        println("update_piano using $urlStr")

        // A new client is built for each call and restricted to ConnectionSpec.MODERN_TLS, whereas
        // loadExerciseList uses COMPATIBLE_TLS.
        val client = OkHttpClient.Builder().
        connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()

        client.newCall(url)
            .enqueue(object : Callback {
                // A network failure, a reply without the success markers and any exception while
                // parsing all end in loadingError, which swaps the loading dialog for the error
                // pop-up.
                override fun onFailure(call: Call, e: IOException) {
                    loadingError()
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // Either !! throws when the body is missing or getJsonFromString returns
                        // null; the surrounding catch turns that into loadingError.
                        var body: String = getJsonFromString(response.body!!.string())!!
                        println("body: $body")
                        // Success requires both the unspaced {"code":"Ok" text and the word
                        // successo somewhere in the body.
                        if (body.contains("{\"code\":\"Ok\"") && body.contains("successo")){
                            runOnUiThread {
                                body = body.replace("\"code\": \"Ok\",", "").replace(",\"messaggio\":\"successo\"","")
                                // The list is cleared and refilled from the reply, so after a
                                // success addedExercises holds the entries returned in the reply
                                // rather than only local additions.
                                addedExercises.clear()
                                val jsonObj = JSONObject(body.replace("\"code\": \"Ok\",", ""))
                                println("jsonObj.length(): ${jsonObj.length()}")
                                // Reads entries under the keys "0" up to the key count minus 2,
                                // leaving one key unread: an object with keys 0, 1, 2 plus one
                                // non-numeric key has length 4 and yields entries 0 to 2.
                                for (i in 0 until jsonObj.length()-1){
                                    val objectMapper = ObjectMapper()
                                    // Allows unquoted field names in each entry's JSON; the mapper
                                    // in loadExerciseList does not enable this.
                                    objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                                    val map = objectMapper.readValue(jsonObj.get("$i").toString(), object : TypeReference<Map<Any, Any>>() {})

                                    //AGGIUNGO GLI ESERCIZI AGGIUNTI
                                    addedExercises.add(
                                        ExerciseAdded(
                                            map["esercizio_id"].toString(),
                                            map["figura"].toString(),
                                            map["testo"].toString(),
                                            map["ripetizioni"].toString(),
                                            map["serie"].toString(),
                                            map["secondi"].toString(),
                                            map["obiettivo"].toString()))
                                }
                                // Marks the tapped card as copied, closes the loading dialog
                                // opened in descriptionDialog and confirms the copy with a toast.
                                materialCardView.background = ContextCompat.getDrawable(this@ExerciseList, R.drawable.azure_card)
                                dialog.cancel()
                                Toast.makeText(this@ExerciseList, "Esercizio Copiato!", Toast.LENGTH_LONG).show()
                            }
                        } else loadingError()
                    }
                    catch (e: Exception) { loadingError() }
                }
            })
    }

    /**
     * Always posts to the UI thread because it is called from OkHttp callbacks. It cancels the
     * current dialog and then stores the error pop-up in the shared dialog field, so the OK
     * button's dialog.cancel() closes that pop-up.
     */
    private fun loadingError(){
        runOnUiThread {
            dialog.cancel()
            dialogBuilder = AlertDialog.Builder(this@ExerciseList)
            val layoutView = layoutInflater.inflate(R.layout.pop_up_error, null)

            val errorTextView = layoutView.findViewById(R.id.errorFisio) as TextView
            val okBtn = layoutView.findViewById(R.id.errorOk) as Button

            // Text sizes are divided by the shared scale value: 24f with a scale of 2 gives 12.
            errorTextView.textSize = 24f / scale
            errorTextView.typeface = Typeface.create("Roboto", Typeface.BOLD)

            okBtn.textSize = 20f / scale
            okBtn.typeface = Typeface.create("Roboto", Typeface.NORMAL)

            okBtn.setOnClickListener { dialog.cancel() }

            dialogBuilder.setView(layoutView)
            dialog = dialogBuilder.create()
            dialog.show()
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Builds a card one seventh of deviceHeight tall that holds an image with rounded corners
     * loaded by Picasso; its background is azure when an entry of addedExercises already has this
     * image id, otherwise white.
     */
    private fun createImageExercise(image: String): MaterialCardView {
        val materialCardView = MaterialCardView(this)

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            deviceHeight / 7
        ).apply {
            setMargins(0, 10, 0, 10)
            gravity = Gravity.CENTER
        }

        // Takes the file name between the last slash and .gif, so a path ending in /42.gif gives
        // "42"; the literal "null" image has neither delimiter and stays "null".
        val imageId = image.substringAfterLast("/").substringBefore(".gif")
        println("imageId: $imageId")
        // Compared against it.image, so a card is azure only when a stored image equals this bare
        // id.
        val backgroundDrawable = if (addedExercises.none{it.image == imageId}) R.drawable.white_card else R.drawable.azure_card
        materialCardView.background = ContextCompat.getDrawable(
            materialCardView.context,
            backgroundDrawable
        )

        materialCardView.layoutParams = layoutParams

        val imageView = ImageView(this).apply {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15))
                gravity = Gravity.CENTER
            }
            this.layoutParams = layoutParams
            val radius = dpToPx(20)
            val margin = dpToPx(0)
            Picasso.get().load(image).transform(RoundedCornersTransformation(radius, margin)).into(this)
        }

        materialCardView.addView(imageView)
        return materialCardView
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest value by adding 0.5
     * before truncating: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px, and at density 2.0 gives
     * 30.5, truncated to 30.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Fetches the list from url and hands it to callback on the OkHttp worker thread. Every
     * failure path calls back with an empty list instead of throwing, so the caller only has to
     * check for emptiness.
     */
    private fun loadExerciseList(callback: (List<ExerciseAdded>) -> Unit = {}) {
        val exercises = mutableListOf<ExerciseAdded>()
        val request = Request.Builder()
            .url(url)
            .build()

        println("passed with url: $url")

        val client = OkHttpClient.Builder().
        connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS)).build()

        client.newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    println("Failed to get exercises number: Call = $call; IOException = $e")
                    callback(mutableListOf())
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body?.string()?.let { getJsonFromString(it) }
                    // body may be null; its toString() then gives "null", which lacks the Ok code
                    // and so falls into the empty-list branch.
                    if (!body.toString().contains("\"code\":\"Ok\"")) {
                        println("Failed to get exercises number")
                        callback(mutableListOf())
                    } else {
                        try {
                            val jsonObj = JSONObject(body.toString().replace("\"code\": \"Ok\",", ""))
                            // Same index rule as in copyExercise: keys "0" through the key count
                            // minus 2 are read, and one key is left out.
                            for (i in 0 until jsonObj.length() - 1) {
                                var map = ObjectMapper().readValue(
                                    jsonObj.get("$i").toString(),
                                    object : TypeReference<Map<Any, Any>>() {}
                                )

                                val id = map["id"].toString()
                                // The image URL is built from pianiexercise_id with a .gif suffix;
                                // when that id is absent or JSON null, the string "null" is stored
                                // instead.
                                val image = if (map["pianiexercise_id"].toString() != "null") "https://exercises.example/assets/esercizi/" + map["pianiexercise_id"] + ".gif" else "null"
                                val text = map["testo"].toString()
                                val ripetizioni = map["ripetizioni"].toString()
                                val serie = map["serie"].toString()
                                val secondi = map["secondi"].toString()
                                val obiettivo = map["obiettivo"].toString()

                                exercises.add(
                                    ExerciseAdded(
                                        id,
                                        image,
                                        text,
                                        ripetizioni,
                                        serie,
                                        secondi,
                                        obiettivo)
                                )
                            }
                            // Called once, after every entry has been added; an exception partway
                            // through discards the partial list and reports an empty one.
                            callback(exercises)
                        } catch (e: Exception) {
                            println("Failed to get exercises list: $e")
                            callback(mutableListOf())
                        }
                    }
                }
            })
    }

    /**
     * Inserts a grey, centered message at index 1 of parentLayout; createList calls it for any
     * empty result, not only when there is no connectivity.
     */
    private fun internetNotFound(){
        val noInternet = TextView(this)
        noInternet.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }

        noInternet.textSize = 15.toFloat() / scale
        noInternet.gravity = Gravity.CENTER
        noInternet.text = getString(R.string.internet_not_found)
        noInternet.setTextColor(Color.parseColor("#737373"))
        binding.parentLayout.addView(noInternet, 1)
    }

    /**
     * The dialog is non-cancelable, so back presses and outside taps do not dismiss it; it stays
     * until createList, copyExercise or loadingError cancels the dialog field.
     */
    private fun loading(){
        dialogBuilder = AlertDialog.Builder(this)
        val layoutView = layoutInflater.inflate(R.layout.pop_up_loading, null)
        dialogBuilder.setView(layoutView)
        dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Defers to the default back handling; unlike the toolbar back button, it does not start
     * ExerciseCategories.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
