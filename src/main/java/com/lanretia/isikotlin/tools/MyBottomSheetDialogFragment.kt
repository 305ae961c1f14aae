/*
 * Shows the measures and values recognised by the host SpeechToText screen as a list in a
 * full-height bottom sheet, then on the exit button either sends them to the server or saves them
 * to a file. The host owns the shared state: the parallel lists totalMeasures and totalValues,
 * stringBuilder, completeText and listOfQueryMeasures. onCreateView tidies the two lists before
 * building the rows. createQuery clears stringBuilder and calls takeValues(true) before reading
 * it. It then either builds a signed URL for makeRequest, dropping repeated measures on the way
 * through removeValue, or appends the text through saveLocalValues.
 */
package com.lanretia.isikotlin.tools

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.queries.generateUrlLanretia
import java.io.File
import java.util.Locale
import kotlin.math.floor

class MyBottomSheetDialogFragment() : BottomSheetDialogFragment() {

    // The system makes the sheet again with the empty constructor (rotation, a new process): the
    // host and the send flag are read back from the fragment itself.
    constructor(send: Boolean) : this() { arguments = bundleOf("send" to send) }
    /**
     * Valid only while the fragment is attached to a SpeechToText; any other host makes the cast
     * throw.
     */
    val activity: SpeechToText get() = requireActivity() as SpeechToText
    /**
     * requireArguments throws if the sheet was built without arguments; a bundle lacking the key
     * reads as false.
     */
    val send: Boolean get() = requireArguments().getBoolean("send")

    /**
     * Runs once the dialog and its sheet view exist: it opens the sheet fully expanded and makes
     * the window and sheet backgrounds transparent so only the inflated layout's own background
     * shows. Panning keeps the layout from being resized when the keyboard opens.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
        (dialog as? BottomSheetDialog)?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)
            ?.background = ColorDrawable(Color.TRANSPARENT)
        (dialog as? BottomSheetDialog)?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's XML layout params are not applied; the height is
        // set by hand below.
        val view: View = layoutInflater.inflate(R.layout.pop_up_complete_speech, null)
        val popUpWritingText: TextView = view.findViewById(R.id.completeSpeechText)
        val popUpWritingCancel: AppCompatButton = view.findViewById(R.id.exitCompleteSpeech)

        val listMeasuresRecycler = view.findViewById<RecyclerView>(R.id.recyclerView)

        val layout: LinearLayout = view.findViewById(R.id.layoutCompleteSpeech)
        // Fixes the content height at deviceHeight rather than wrapping the list.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviceHeight)
        layout.layoutParams = params

        val valuesSpeech: TextView = view.findViewById(R.id.valuesSpeech)
        val measuresSpeech: TextView = view.findViewById(R.id.measuresSpeech)
        // setTextSize takes sp here, so sizes shrink as scale grows: with a scale of 2 this text
        // gets 12sp.
        measuresSpeech.textSize = 24F / scale.toFloat()
        measuresSpeech.typeface = Typeface.create("Roboto", Typeface.BOLD)

        valuesSpeech.textSize = 24F / scale.toFloat()
        valuesSpeech.typeface = Typeface.create("Roboto", Typeface.BOLD)

        popUpWritingText.textSize = 25F / scale.toFloat()
        popUpWritingText.typeface = Typeface.create("Roboto", Typeface.BOLD)

        popUpWritingCancel.textSize = 17F / scale.toFloat()
        popUpWritingCancel.typeface = Typeface.create("Roboto", Typeface.BOLD)


        // Rimuove la prima misura il cui valore è "null" dalle liste di misure e valori
        val index = activity.totalValues.indexOf("null")
        // Only the first "null" value is dropped, at the same index in both lists; the second
        // bound check keeps totalMeasures from being indexed past its end when the lists differ in
        // length.
        if (index >= 0 && index < activity.totalValues.size) {
            if (index >= 0 && index < activity.totalMeasures.size) {
                activity.totalMeasures.removeAt(index)
                activity.totalValues.removeAt(index)
            }
        }

        // Modifica nel caso in cui venga riconosciuta ischio crurali normali, nella richiesta
        // all'API serve ischio_crurali
        val ischioCrurali = activity.totalMeasures.indexOf("ischio_crurali_normali")
        // Only the first match is renamed, and its value is always replaced by "Normali".
        if (ischioCrurali >= 0 && ischioCrurali < activity.totalValues.size) {
            if (ischioCrurali >= 0 && ischioCrurali < activity.totalMeasures.size) {
                activity.totalMeasures[ischioCrurali] = "ischio_crurali"
                activity.totalValues[ischioCrurali] = "Normali"
            }
        }


        // Pairs entries by index over totalMeasures, so totalValues must be at least as long.
        val itemsList =
            activity.totalMeasures.indices.map {
                MeasureValueItem(
                    activity.totalMeasures[it],
                    activity.totalValues[it]
                )
            }
        listMeasuresRecycler.layoutManager = LinearLayoutManager(context)
        println("items: $itemsList")
        // The adapter gets this list as built now; later changes made to the host's lists by
        // removeValue are not reflected in the rows.
        val adapter = MeasureValueAdapter(itemsList, activity)
        listMeasuresRecycler.adapter = adapter
        val separator =
            DividerItemDecoration(listMeasuresRecycler.context, DividerItemDecoration.VERTICAL)
        separator.setDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.measure_divider
            )!!
        )
        listMeasuresRecycler.addItemDecoration(separator)


        // Cancels the sheet and shows the host's loading state before the query is built.
        popUpWritingCancel.setOnClickListener {
            // chiude il dialog e crea la query
            dialog?.cancel()
            activity.loading()

            createQuery(send)
        }

        return view
    }

    private fun createQuery(send: Boolean) {
        // The floored Double is turned to text by Double.toString, so values of 10^7 and above
        // print in E notation. The same text feeds both the hash and the "chiave" parameter, so
        // the two stay consistent.
        val unix1 = (floor(System.currentTimeMillis() / 1000.0)).toString()
        // Only the SHA-1 of key plus private token is sent as "calcolato"; the private token
        // itself never goes into the URL, only the public one.
        val stringaHash = unix1 + globalUser.privateToken
        val calcolato = HashTextTest.sha1(stringaHash)


        // Order matters: the builder is emptied first so takeValues(true) does not add to text
        // left from an earlier query.
        activity.stringBuilder.clear()
        activity.takeValues(true)
        if (send) {
            // the locally saved values go only once the server has them (MakeRequestCallback)
            var stringMeasures = activity.stringBuilder.toString()
            var first = true // flag per identificare il primo parametro della query
            // Only the first measure is treated as having no leading '&'. Each pass lowercases the
            // whole string and removes this measure's duplicates.
            for (measure in activity.listOfQueryMeasures) {
                stringMeasures = removeValue(stringMeasures, measure, first)
                first = false
            }


            // Mette TestoCompleto in un formato accettato dalla query eliminando gli spazi e andando a capo
            val textCompleteUnformatted = activity.completeText.toString()
            // Newlines become spaces, then all spaces become underscores: "ciao\nmondo bello"
            // gives "ciao_mondo_bello".
            val textCompleteSpace = textCompleteUnformatted.replace("\n", " ")
            val testoCompleto = textCompleteSpace.replace(" ", "_")


            val url = generateUrlLanretia(
                "dati_vocali",
                "appuser_id" to globalUser.appUserId,
                "comuneperson_id" to globalPatient.comunePersonId,
                "" to stringMeasures,
                "testo_completo" to testoCompleto,
                "pubblico" to globalUser.publicToken,
                "chiave" to unix1,
                "calcolato" to calcolato
            )
            println("url: $url")

            activity.makeRequest(url)
        } else {
            val stringMeasure = activity.stringBuilder.toString()
            // Without sending, the query text is kept as it came from takeValues, with no
            // duplicate removal.
            saveLocalValues(stringMeasure)
        }
    }

    /**
     * Lowercases the query, drops every "&measure=null" piece, and then deletes earlier
     * occurrences of the measure until one is left. For each deleted occurrence it also removes
     * the first matching entry from the host's lists. Example with "a=1&b=2&b=3&c=4" and measure
     * "b", not first: "&b=" is found at 3 and 7. Deleting from 3 to the next '&' at 7 gives
     * "a=1&b=3&c=4", so the last value wins.
     */
    private fun removeValue(toRemove: String, measure: String, first: Boolean): String {

        val removeString =
            if (first) {
                "$measure="
            } else {
                "&$measure="
            }

        val stringBuilder = StringBuilder(
            toRemove.lowercase(Locale.ROOT)
                .replace("&$measure=null", "")
        )
        // Get the first index of the measure
        var firstSearchIndex = stringBuilder.indexOf(removeString)
        // Get the last index of the measure
        var lastSearchIndex = stringBuilder.lastIndexOf(removeString)

        // Check if values(Android result) have duplicate remove them
        if (lastSearchIndex != -1) {
            try {
                // Stops when only one occurrence remains, or when none remains.
                while (firstSearchIndex != lastSearchIndex && firstSearchIndex != -1) {
                    val indexArray: Int

                    println("totalMeasures: ${activity.totalMeasures}, totalValues: ${activity.totalValues}")


                    val nextAfter = stringBuilder.indexOf('&', firstSearchIndex + 1)
                    if (nextAfter != -1) {
                        stringBuilder.delete(firstSearchIndex, nextAfter)
                        // Looks up the measure name as passed, not lowercased; if it is not in
                        // totalMeasures, removeAt(-1) throws. The catch below then ends the loop,
                        // and the string cleaned so far is returned.
                        indexArray = activity.totalMeasures.indexOf(measure)
                        println("indexArray: $indexArray")
                        activity.totalMeasures.removeAt(indexArray)
                        activity.totalValues.removeAt(indexArray)
                    } else {
                        // An occurrence with no '&' after it cannot be cut out this way, so the
                        // remaining duplicates are left as they are.
                        break
                    }
                    // Refresh the indexes of the remaining occurrences
                    firstSearchIndex = stringBuilder.indexOf(removeString)
                    lastSearchIndex = stringBuilder.lastIndexOf(removeString)
                    println("firstSearchIndex: $firstSearchIndex, lastSearchIndex: $lastSearchIndex stringBuilder: $stringBuilder")

                }
            } catch (e: Exception) {
                println("error: $e")
            }
        }

        return stringBuilder.toString()
    }

    private fun saveLocalValues(stringMeasure: String) {
        // Uses the app's own external files directory. mkdirs does nothing harmful when "user"
        // already exists.
        val parent = activity.getExternalFilesDir(null)
        val dir = File(parent, "user")
        dir.mkdirs()
        val fileLanretia = File(dir, "recordingValues.txt")

        try {
            // Each save appends the text with no separator, so successive recordings run together
            // in the file. The host's confirmation dialog is shown only if the write succeeds.
            fileLanretia.appendText(stringMeasure)
            dialog?.cancel()
            activity.saveLocalValuesDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
