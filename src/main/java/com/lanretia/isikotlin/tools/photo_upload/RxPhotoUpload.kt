/*
 * Shows one card per X-ray photo type and takes each card from a tap to a stored photo. A tap runs
 * controlTimer, which may first ask whether the patient is still the same, then asks the X-ray
 * date in createDialogDateRx and opens the camera or the document picker in createDialogPhoto. The
 * result goes to handlePhoto, which writes a processed copy and offers crop, no crop or cancel.
 * With caricaFoto set, savePhoto asks the server for a camera record and, on success, uploadPhoto
 * passes the file to PhotoUploadFTP; otherwise, and on most failures, savePhotoLocally stores the
 * file in the app's pictures directory under a name built from type, date and patient. The steps
 * share state through fields: codeID, useRx and dateRx feed the request and the file name,
 * childIndex and childText locate the card whose label shows progress, and waiting, timer and
 * touched are reset when a flow ends.
 */
package com.lanretia.isikotlin.tools.photo_upload

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.card.MaterialCardView
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.caricaFoto
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceNight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.hideKeyboard
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.scoliosis
import com.lanretia.isikotlin.classes.Camera
import com.lanretia.isikotlin.classes.Photos
import com.lanretia.isikotlin.classes.globalAppointments
import com.lanretia.isikotlin.classes.globalCamera
import com.lanretia.isikotlin.classes.globalDeadLines
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalPhotos
import com.lanretia.isikotlin.classes.globalSelfCorrection
import com.lanretia.isikotlin.classes.globalSummary
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.client.SecretaryFragment
import com.lanretia.isikotlin.databinding.FragmentRxPhotoUploadBinding
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variableSelfCorrection
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * The RX tab of HomePhotoUpload: the X-ray photo types (9 to 16), each asked with the date of the
 * X-ray, uploaded as the other tabs are.
 */
class RxPhotoUpload : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding returns null once the view is
     * gone, which is why it is read through ?.
     */
    private var _binding: FragmentRxPhotoUploadBinding? = null
    private val binding get() = _binding
    /**
     * The three launchers are registered in onCreateView: camera capture, crop and document
     * picker, each routing its result into handlePhoto or the crop callback.
     */
    private lateinit var takePhoto: ActivityResultLauncher<Intent>
    private lateinit var cropPhoto: ActivityResultLauncher<CropImageContractOptions>
    private lateinit var takePhotoGallery: ActivityResultLauncher<Array<String>>
    /**
     * photoUri and photoFile are first set in createDialogPhoto on the camera path, or photoFile
     * in handlePhoto on the gallery path; reading them before that throws.
     */
    private lateinit var photoUri: Uri
    private lateinit var photoFile: File
    /**
     * Photo type id of the tapped card; it goes into file names and into the tipofoto_id of
     * foto_salva.
     */
    private var codeID: Int = 0
    private var visitView: View? = null
    /**
     * Set from the foto_salva reply: true when numero is "1000000", and then neither the upload
     * nor the local save runs.
     */
    private var noCameraBoolean = true
    /**
     * Set true by every card tap; it decides whether datarx is sent and is written into the local
     * file name.
     */
    private var useRx = false
    /**
     * The date exactly as typed in the date dialog; savePhotoLocally turns its slashes into dashes
     * for the file name.
     */
    private var dateRx = ""
    /**
     * Whether the user chose to crop; handed to each PhotoUploadFTP.
     */
    var cropped = false
    /**
     * True from createDialogPhoto until the photo is cancelled, fails or is stored.
     */
    var waiting = true
    private var touched = false
    /**
     * Shared by the crop-choice, not-uploaded and no-internet dialogs; each creation overwrites
     * them, so a button's dialog.cancel() closes whichever of them was created last.
     */
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    /**
     * Time of the previous card tap, or of the fragment's creation before any tap; controlTimer
     * measures from it and then moves it to now.
     */
    private var timeReference = Calendar.getInstance()
    /**
     * Set by controlTimer when it shows the change-patient dialog, which stops the card's tap
     * handler from opening the date dialog itself.
     */
    private var timer = false
    var rotateTempFile = true
    /**
     * This holds the row index within rxFotoLayout and the card position within that row.
     */
    private var childIndex: Pair<Int, Int> = Pair(0, 0)
    /**
     * Label of the tapped card, passed to the upload so the card can go back to it after showing
     * progress.
     */
    private var childText = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRxPhotoUploadBinding.inflate(inflater, container, false)
        visitView = binding?.root
        // The search icon follows the night-mode flag.
        if (deviceNight) {
            binding?.searchButtonRx?.setImageResource(R.drawable.white_search)
        } else {
            binding?.searchButtonRx?.setImageResource(R.drawable.search_blue)
        }
        // With scoliosis set, the search card is hidden.
        if (scoliosis) {
            binding?.cardViewSearchRx?.visibility = View.GONE
        }

        val foto = this
        // The camera writes into photoUri through EXTRA_OUTPUT, so the result carries no uri and
        // handlePhoto gets null; a cancel only clears waiting.
        takePhoto = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                foto.handlePhoto(null)
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                foto.waiting = false
            }
        }

        // OpenDocument returns null when the picker is dismissed.
        takePhotoGallery = registerForActivityResult(ActivityResultContracts.OpenDocument()) {uri ->
            if (uri != null) {
                foto.handlePhoto(uri)
            } else {
                foto.waiting = false
            }
        }

        // A successful crop is copied into the cache by getRealPathFromURI and that copy becomes
        // photoFile; a failed or cancelled crop does nothing here, so waiting stays true.
        cropPhoto = this.registerForActivityResult(CropImageContract()) { result ->
            if (result.isSuccessful) {
                val uriContent = result.uriContent
                val realPathFromURI = foto.getRealPathFromURI(uriContent)
                val file = File(realPathFromURI!!)
                foto.photoFile = file
                // Finds the tapped card's label through the row and card indexes saved in
                // childIndex; each card's first child is its TextView.
                val textView = ((foto.binding?.rxFotoLayout?.getChildAt(foto.childIndex.first) as LinearLayout)
                    .getChildAt(foto.childIndex.second) as CardView).getChildAt(0) as TextView
                if (caricaFoto) {
                    textView.text = foto.requireContext().getString(R.string.uploading)
                }
                val fileToUpload = foto.getRealPathFromURI(uriContent)?.let { File(it) }
                // With caricaFoto the cropped uri goes to savePhoto with cutPhoto true and no
                // file; otherwise the cache copy is stored locally.
                if (caricaFoto) {
                    foto.savePhoto(uriContent, true, null)
                } else {
                    foto.savePhotoLocally(fileToUpload)
                }
            }
        }

        binding?.searchPhotoRx?.setTextSize((20/ scale))
        // Must run after the binding is inflated, because it adds rows to rxFotoLayout.
        createPage()

        // Every edit filters the cards, from both onTextChanged and afterTextChanged.
        binding?.searchPhotoRx?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                foto.filterPhotos(foto.binding?.searchPhotoRx?.text.toString())
            }
            override fun afterTextChanged(s: Editable?) {
                foto.filterPhotos(foto.binding?.searchPhotoRx?.text.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // The button only filters non-empty text, after hiding the keyboard; clearing the field
        // still shows every card through the watcher, because every label contains the empty
        // string.
        binding?.searchButtonRx?.setOnClickListener {
            if (foto.binding?.searchPhotoRx?.text != null && foto.binding?.searchPhotoRx?.text.toString() != "") {
                foto.hideKeyboard()
                foto.filterPhotos(foto.binding?.searchPhotoRx?.text.toString())
            }
        }

        return visitView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the view tree once the view is destroyed.
        _binding = null
    }

    /**
     * Example: entries (A, count 3, type 9), (B, 7, 10), (A, 5, 11) keep A with type 9 and B,
     * sorted as B then A, giving one row of two cards.
     */
    private fun createPage() {
        var allButtons = mutableListOf<Pair<Pair<String,Int>, Int>>()
        for (i in 0 until globalPhotos.size) {
            // Each element of globalPhotos is cast to Photos, and any other element type throws.
            val type = (globalPhotos[i] as Photos).photoType
            // The RX types, which the other-photos tab leaves out.
            if (type in 9..16) {
                allButtons.add(
                    Pair(Pair((globalPhotos[i] as Photos).description, (globalPhotos[i] as Photos).count),
                    (globalPhotos[i] as Photos).photoType))
            }
        }
        // set.add returns false for a description already seen, so later entries with that
        // description are dropped even if their count or type differs.
        val set = mutableSetOf<String>()
        val uniqueList = mutableListOf<Pair<Pair<String, Int>, Int>>()

        allButtons.forEach { pair ->
            if (set.add(pair.first.first)) {
                uniqueList.add(pair)
            }
        }

        // sortedByDescending is stable, so equal counts keep their order from globalPhotos.
        allButtons = uniqueList.sortedByDescending { it.first.second}.toMutableList()

        // Keeps only description and photo type; the type is what a tap sends as the id.
        val buttons = mutableListOf<Pair<String, Int>>()
        for (i in allButtons.indices) {
            buttons.add(Pair(allButtons[i].first.first, allButtons[i].second))
        }


        // With no rows, a row is made; if the last row holds at most one card, the new card goes
        // there as index 1, otherwise a new row is made. So 5 types give rows of 2, 2 and 1 cards.
        for (i in buttons.indices) {
            run {
                var indexCard = 0
                if (binding?.rxFotoLayout?.childCount == 0) {
                    createLayout()
                    indexCard = 0
                } else {
                    if ((binding?.rxFotoLayout?.getChildAt(binding?.rxFotoLayout!!.childCount - 1) as LinearLayout).childCount <= 1) {
                        indexCard = 1
                    } else {
                        createLayout()
                        indexCard = 0
                    }
                }
                (binding?.rxFotoLayout?.let { it.getChildAt(it.childCount - 1) } as LinearLayout).addView(
                    binding?.rxFotoLayout?.childCount?.minus(1)
                        ?.let { createButton(i, it, indexCard, buttons) })
            }
        }

    }

    /**
     * Adds an empty horizontal row that fills the width; the cards in it share that width by
     * weight.
     */
    private fun createLayout() {
        val layoutN = LinearLayout(requireContext())
        val linearParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        linearParams.gravity = Gravity.CENTER
        layoutN.layoutParams = linearParams
        layoutN.orientation = LinearLayout.HORIZONTAL
        binding?.rxFotoLayout?.addView(layoutN)
    }

    /**
     * Colors flip with caricaFoto: a blue card with white text when uploading is on, and a white
     * card with the offline text color when it is off.
     */
    private fun createButton(i: Int, indexLayout: Int, indexCard: Int, photoList: MutableList<Pair<String, Int>>): MaterialCardView {
        val dayOfSelectedAppointmentCardToSetBackgroundNight = activity?.let { ContextCompat.getColor(it, R.color.blue_lanretia_fixed) }
        val dayOfSelectedAppointmentCardToSetBackground = if (caricaFoto) dayOfSelectedAppointmentCardToSetBackgroundNight else Color.WHITE
        val card = MaterialCardView(requireContext())
        // Width 0 with weight 1 splits a row equally between its two cards, and a lone card takes
        // the full width; the height is 200 px.
        val cardLayoutParams = LinearLayout.LayoutParams(
            0,
            200,
            1f // Weight
        )
        cardLayoutParams.gravity = Gravity.CENTER
        cardLayoutParams.setMargins(10, 20, 10, 20)
        card.layoutParams = cardLayoutParams
        card.radius = 40f
        card.backgroundTintList = dayOfSelectedAppointmentCardToSetBackground?.let {
            ColorStateList.valueOf(
                it
            )
        }
        val dayOfSelectedAppointmentNight = ContextCompat.getColor(requireContext(), R.color.background_offline)
        val dayOfSelectedAppointment = if (caricaFoto) Color.WHITE else dayOfSelectedAppointmentNight

        val text = TextView(requireContext())
        text.gravity = Gravity.CENTER
        text.text = photoList[i].first
        text.setTextSize(15/ scale)
        text.setTextColor(dayOfSelectedAppointment)
        text.isAllCaps = true
        text.setTypeface(null, Typeface.BOLD)
        text.textAlignment = View.TEXT_ALIGNMENT_CENTER
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        textParams.gravity = Gravity.CENTER
        textParams.setMargins(10, 10, 10, 10)
        text.layoutParams = textParams

        card.addView(text)
        val foto = this
        // Tap order: clear timer, let controlTimer decide whether to show the change-patient
        // dialog, store the card's position and label, then open the date dialog only if
        // controlTimer did not set timer.
        card.setOnClickListener{
            foto.timer = false
            foto.controlTimer(photoList[i].second.toString())
            foto.childIndex = Pair(indexLayout, indexCard)
            foto.childText = photoList[i].first
            foto.useRx = true
            if (!foto.timer) {
                createDialogDateRx(photoList[i].second.toString())
            }
        }
        return card
    }

    /**
     * Asks the date of the X-ray before the photo; it is sent as datarx with foto_salva.
     */
    private fun createDialogDateRx(id: String) {
        // The layout is inflated with no parent because the dialog attaches it.
        val dialogDateRx: View = layoutInflater.inflate(R.layout.pop_up_date_rx, null)
        val dateText = dialogDateRx.findViewById<EditText>(R.id.rxDateEditText)
        val dateDialog = AlertDialog.Builder(requireContext()).setView(dialogDateRx).create()
        dialogDateRx.findViewById<TextView>(R.id.okDateRx).setOnClickListener {
            // The text is stored without any format check; an empty entry leaves dateRx empty,
            // which savePhotoLocally writes as null in the file name.
            dateRx = dateText.text.toString()
            dateDialog.cancel()
            // Dismissing the dialog any other way starts no photo.
            createDialogPhoto(id)
        }
        dateDialog.show()
    }

    /**
     * Case-insensitive substring match on each card's current label, which may be the uploading
     * text while a photo is sent; GONE lets the other card in a row take its width.
     */
    private fun filterPhotos(filterText: String) {
        val parentLayout = binding?.rxFotoLayout

        for (i in 0 until parentLayout?.childCount!!) {
            val childLayout = parentLayout.getChildAt(i) as LinearLayout
            for (j in 0 until childLayout.childCount) {
                val cardElement = childLayout.getChildAt(j) as CardView
                val photoText = cardElement.getChildAt(0) as TextView
                if (photoText.text.toString().contains(filterText, ignoreCase = true)) {
                    cardElement.visibility = View.VISIBLE
                } else {
                    cardElement.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows the change-patient dialog when more than 4 whole minutes have passed since the
     * previous tap, measured from fragment creation for the first tap.
     */
    private fun controlTimer(id: String) {
        lateinit var dialogTimer: AlertDialog
        val endTime = Calendar.getInstance()
        val formatter = SimpleDateFormat("HH:mm:ss aa")
        val customFormat = formatter.format(timeReference.time)
        val time1 = formatter.parse(customFormat)!!
        val customFormat1 = formatter.format(endTime.time)
        val time2 = formatter.parse(customFormat1)!!
        // The gap is taken from the full timestamps in whole minutes. For example, taps at
        // 10:00:00 and 10:07:30 are 450000 ms apart, which is 7 minutes, and 7 > 4 shows the
        // change-patient dialog; longer gaps and gaps across midnight show it too.
        val timeInteger = ((endTime.timeInMillis - timeReference.timeInMillis) / 60000).toInt()
        // The reference moves to now before the check, so the next tap is measured from this one
        // whether or not the dialog appears.
        timeReference = Calendar.getInstance()
        println("first time: ${time1.minutes}, second: ${time2.minutes}, minutes: $timeInteger")
        if (timeInteger > 4) {
            // The card's tap handler sees this and does not open the date dialog; the dialog's
            // buttons carry the flow on.
            this.timer = true
            val builder = AlertDialog.Builder(requireContext())
            val inflater = layoutInflater
            val dialogChangePatient: View = inflater.inflate(R.layout.pop_up_change_patient, null)
            val changePatientNameTextView = dialogChangePatient.findViewById<TextView>(R.id.changePatientName)
            val stillTextView = dialogChangePatient.findViewById<TextView>(R.id.still)
            val changeTextView = dialogChangePatient.findViewById<TextView>(R.id.change)
            // The placeholder in the string resource is replaced by the current patient's name.
            val changePatientString = getString(R.string.change_patient).replace("{globalPatient.nameSurname}", globalPatient.nameSurname)
            changePatientNameTextView.text = changePatientString
            val foto = this
            // Same patient: go on to the date dialog with the same type id; childIndex and
            // childText were already set by the card's tap handler after controlTimer returned.
            stillTextView.setOnClickListener{
                foto.timer = false
                dialogTimer.cancel()
                foto.useRx = true
                foto.createDialogDateRx(id)
            }
            // Change patient: clears the cached exercises, appointments, deadlines,
            // self-correction and summary name, then closes this screen and opens HomeOperator.
            changeTextView.setOnClickListener{
                foto.timer = false
                dialogTimer.cancel()
                globalExercises.clear()
                variableExercises.noExercisesBoolean = true
                variableSelfCorrection.noSelfCorrectionBoolean = true
                globalAppointments.clear()
                SecretaryFragment().noAppointmentBoolean = true
                globalDeadLines.clear()
                SecretaryFragment().noDeadLinesBoolean = true
                globalSelfCorrection.selfCorrection = ""
                globalSummary.patientName = ""
                foto.requireActivity().finish()
                foto.startActivity(Intent(foto.requireContext(), HomeOperator::class.java))
            }

            builder.setView(dialogChangePatient)
            dialogTimer = builder.create()
            dialogTimer.show()
            // A transparent window lets the layout's own background shape show.
            dialogTimer.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    private fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
        when (val value = get(it)) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { Pair(it.toString(), value.get(it)) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }


    /**
     * Asks foto_salva for this photo's camera record, signed like the other requests. An Ok reply
     * with a usable camera starts the upload. A non-Ok reply or a parse error shows the
     * no-internet dialog and keeps the photo locally, and a network failure only keeps it locally.
     */
    private fun savePhoto(uri: Uri?, cutPhoto: Boolean, fileToUpload: File?) {
        touched = true
        // The Long division already drops the milliseconds; the Double's text is in scientific
        // form, such as "1.712345678E9", and that exact text is both hashed and sent as chiave.
        val unixTime = floor((System.currentTimeMillis() / 1000).toDouble()).toString() // Unix timestamp in seconds
        val codeStart = unixTime + globalUser.privateToken
        val code = HashTextTest.sha1(codeStart)
        // tipofoto_id is the tapped card's type; datarx carries the typed date when useRx is set
        // and null otherwise.
        val generateUrl = generateUrlLanretia("foto_salva",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to globalPatient.comunePersonId,
            "tipofoto_id" to codeID.toString(),
            "datarx" to if (useRx) dateRx else null,
            "pubblico" to globalUser.publicToken,
            "chiave" to unixTime,
            "calcolato" to code
        )

        val request = Request.Builder()
            .url(generateUrl)
            .build()

        println("passed with url: $generateUrl")
        val connectionSpecs = listOf(ConnectionSpec.COMPATIBLE_TLS)

        val client = OkHttpClient.Builder()
            .connectionSpecs(connectionSpecs)
            .build()

        val call = client.newCall(request)
        // The callbacks run off the main thread, so each view change goes through
        // activity?.runOnUiThread, which is skipped once the fragment is detached.
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val responseData = response.body?.string()?.let { getJsonFromString(it) }
                // On the crop path fileToUpload is null, so the local save copies photoFile
                // instead of renaming a processed file.
                if (!responseData.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to get camera")
                    activity?.runOnUiThread {
                        error()
                        savePhotoLocally(fileToUpload)
                    }
                } else {
                    try {
                        // String to Map scan.
                        val jsonString: String = JSONObject(responseData.toString().replace("\"code\":\"Ok\",", "")).get("0").toString()
                        val objectMapper = ObjectMapper()
                        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                        val map: Map<Any, Any> = objectMapper.readValue(jsonString, object : TypeReference<Map<Any, Any>>() {})

                        // Keeps the first four characters of numero; a macchina that is not a
                        // whole number throws and lands in the catch below, which stores the photo
                        // locally.
                        globalCamera = Camera(map["numero"].toString().take(4), map["macchina"].toString().toInt())

                        noCameraBoolean = map["numero"].toString() == "1000000"
                        if (!noCameraBoolean) {
                            activity?.runOnUiThread {
                                // Without crop, the picked uri (null on the camera path) goes to
                                // the upload with no file to delete; with crop, a new cache copy
                                // of the cropped uri is passed as the file to delete.
                                if (!cutPhoto) {
                                    uploadPhoto(uri, null)
                                } else {
                                    uploadPhoto(uri, getRealPathFromURI(uri)?.let { File(it) })
                                }
                            }
                        }
                    } catch (e: Exception) {
                        println("Failed to get camera")
                        activity?.runOnUiThread {
                            error()
                            savePhotoLocally(fileToUpload)
                        }
                    }
                }
            }

            // A network failure shows no dialog and only stores the photo locally.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                activity?.runOnUiThread {
                    savePhotoLocally(fileToUpload)
                }
            }
        })
    }

    /**
     * Does nothing when scoliosis is set; otherwise it clears the progress flags and stores the
     * photo in the app's pictures directory.
     */
    private fun savePhotoLocally(fileToUpload: File?) {
        if (!scoliosis) {
            waiting = false
            timer = false
            touched = false
            val storageDir: File? = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)

            println("noInternet rename file")

            // File names read "<codeID> - <useRx> - <date> - <patient id> - <ddMMyyyy -
            // HH:mm:ss>.jpg"; a typed dd/MM/yyyy becomes dd-MM-yyyy, since a slash would act as a
            // directory separator.
            val time = SimpleDateFormat("ddMMyyyy - HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().time)
            val rx = if (dateRx != "") dateRx.replace("/", "-") else "null"
            // With a file, renameTo moves it into the pictures directory, and on success
            // photoFile, the captured or picked original, is deleted as well; on failure both stay
            // where they are.
            if (fileToUpload != null) {
                val renamedFile: File = File(storageDir, "$codeID - $useRx - $rx - ${globalPatient.comunePersonId} - $time.jpg")

                println("fileToUpload: $fileToUpload")
                println("renamedFile: $renamedFile")
                val success = fileToUpload.renameTo(renamedFile)
                if (success) {
                    println("File renamed successfully.")
                    fileToUpload.delete()
                    photoFile.delete()
                } else {
                    println("Failed to rename the file.")
                }
            } else {
                // Reached when savePhoto came from the crop result; this name writes the literal
                // false and null in place of useRx and the date.
                val renamedFile: File = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$codeID - false - null - ${globalPatient.comunePersonId} - $time.jpg")
                try {
                    val sourcePath: Path = photoFile.toPath()
                    val targetPath: Path = renamedFile.toPath()
                    // REPLACE_EXISTING means two photos of the same type and patient within the
                    // same second overwrite each other.
                    Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING)
                    println("File copied successfully.")
                    photoFile.delete()
                } catch (e: Exception) {
                    println("Failed to copy the file: ${e.message}")
                }
            }
        }
    }

    private fun createDialogPhoto(id: String) {
        // waiting is set before either launcher starts.
        waiting = true
        val useCamera = (requireActivity() as HomePhotoUpload).useCamera

        if (useCamera) {
            // The camera photo always goes to photoFile-<codeID>.jpg in the pictures directory, so
            // a later photo of the same type writes over the same file.
            codeID = id.toInt()
            val phoFileDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            photoFile = File("$phoFileDir/photoFile-$codeID.jpg")
            // The "LANRETIA" authority must match the FileProvider declared for the app, or
            // getUriForFile throws.
            photoUri = FileProvider.getUriForFile(requireContext(), "LANRETIA", photoFile)
            val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            takePhotoIntent.putExtra("android.intent.extras.CAMERA_PREFERRED_PREVIEW_SIZE", "1280x720")
            // The result comes back in takePhoto, which calls handlePhoto(null).
            takePhoto.launch(takePhotoIntent)
        } else {
            codeID = id.toInt()
            // Any image MIME type can be picked; the uri arrives in takePhotoGallery.
            takePhotoGallery.launch(arrayOf("image/*"))
        }
    }

    /**
     * The camera path arrives with a null uri and uses photoFile. The gallery path copies the
     * picked uri to cache as "tempFile-<codeID>".
     */
    private fun handlePhoto(uri: Uri?) {
        try {
            val storageDir: File? = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            println("uri photo gallery: $uri")

            val useCamera = (requireActivity() as HomePhotoUpload).useCamera

            // Camera: the captured file. Gallery: a cache copy of the uri, without an extension,
            // or null if copying failed.
            var photoFileFromImagePicker = if (useCamera) {
                photoFile
            } else if (uri != null) {
                createFileFromUri(requireContext(), uri, "tempFile-$codeID")
            } else {
                null
            }

            // On the gallery path photoFile becomes the cache copy, so later copies and deletes
            // act on it.
            if (!useCamera) {
                photoFileFromImagePicker?.let { photoFile = it }
            }
            // The processed bytes go to fileToUpload-<codeID>.jpg in the pictures directory; the
            // stream is opened here and written and closed in the block below.
            val fileToUpload = File(storageDir, "fileToUpload-$codeID.jpg")
            val file = FileOutputStream(fileToUpload)

            // handlePhoto is called from activity-result callbacks on the main thread, where
            // runOnUiThread runs the block at once, so the bytes are written before the preview
            // below reads fileToUpload.
            requireActivity().runOnUiThread {
                val bytes = photoFileFromImagePicker?.let {
                    PhotoUploadFTP(2, parentActivity = requireActivity() as HomePhotoUpload, cropped = this.cropped, scoliosis = scoliosis).saveBitmapToFile(it, codeID)
                }
                println("bytes: $bytes")
                // When there is no source file, bytes is null and write throws; the catch turns
                // that into the not-uploaded dialog.
                file.write(bytes)
                file.close()
            }

            dialogBuilder = AlertDialog.Builder(requireContext())
            val dialogCameraRoll: View = layoutInflater.inflate(R.layout.pop_up_choose_crop_photo, null)
            val photoCard = dialogCameraRoll.findViewById<CardView>(R.id.cardImagePhoto)
            val photoImage = dialogCameraRoll.findViewById<ImageView>(R.id.showPhoto)
            val cutPhotoButton = dialogCameraRoll.findViewById<AppCompatButton>(R.id.cutPhoto)
            val notCutPhotoButton = dialogCameraRoll.findViewById<AppCompatButton>(R.id.notCutPhoto)
            val cancelPhotoButton = dialogCameraRoll.findViewById<ImageView>(R.id.cancelCut)

            // The camera preview shows the processed copy, and the gallery preview shows the cache
            // copy of the picked image.
            if (useCamera) {
                photoFileFromImagePicker = fileToUpload
            }
            // An undecodable file gives a null bitmap, and reading its width throws into the
            // catch.
            val bitmap = BitmapFactory.decodeFile(photoFileFromImagePicker?.absolutePath)
            val ratio = bitmap.width.toFloat() / bitmap.height
            println("bitmap height: ${bitmap.height}")
            println("device height: $deviceHeight")
            // newHeight is the smaller of two thirds of the screen and the bitmap's height.
            // Example: a 3000x4000 bitmap has ratio 0.75; with a screen of 1080x2400, newHeight is
            // min(1600, 4000) = 1600 and newWidth is min(1200, 1060) = 1060.
            val newHeight = minOf(deviceHeight * 2 / 3, (bitmap.width / ratio).toInt()) // 2/3 screen.
            val newWidth = minOf((ratio * newHeight).toInt(), deviceWidth - 20)

            var params: ViewGroup.LayoutParams = photoCard.layoutParams
            params.width = newWidth
            photoCard.layoutParams = params
            params = photoImage.layoutParams
            params.height = newHeight
            photoImage.layoutParams = params
            photoImage.setImageBitmap(bitmap)

            cutPhotoButton.setTextSize((15/ scale))
            cutPhotoButton.typeface = Typeface.create("Roboto", Typeface.BOLD)
            notCutPhotoButton.setTextSize((15/ scale))
            notCutPhotoButton.typeface = Typeface.create("Roboto", Typeface.BOLD)

            val foto = this
            // The processed copy is deleted because cropping starts again from the source:
            // photoUri on the camera path, or a new processed copy on the gallery path.
            cutPhotoButton.setOnClickListener {
                fileToUpload.delete()
                foto.cropped = true
                if (useCamera) {
                    foto.cropPhoto.launch(
                        CropImageContractOptions(
                            photoUri, CropImageOptions(guidelines = CropImageView.Guidelines.ON)
                        )
                    )
                } else {
                    (requireActivity() as HomePhotoUpload).manualRotation += 1
                    val photoFileFromImagePickerForGallery = if (uri != null) createFileFromUri(
                        foto.requireContext(),
                        uri,
                        "tempFileGallery-${foto.codeID}.jpg"
                    ) else null

                    val fileToUploadForGallery =
                        File(storageDir, "fileToUploadGallery-${foto.codeID}.jpg")
                    val fileGallery = FileOutputStream(fileToUploadForGallery)
                    foto.requireActivity().runOnUiThread {
                        val bytesImagePicker: ByteArray? =
                            photoFileFromImagePickerForGallery?.let {
                                PhotoUploadFTP(
                                    2,
                                    parentActivity = requireActivity() as HomePhotoUpload,
                                    cropped = foto.cropped,
                                    scoliosis = scoliosis
                                ).saveBitmapToFile(
                                    it,
                                    foto.codeID
                                )
                            }
                        // Throws if the picked uri could not be copied, which the outer catch does
                        // not cover because this runs later, on a click.
                        fileGallery.write(bytesImagePicker!!)
                        fileGallery.close()
                    }
                    (requireActivity() as HomePhotoUpload).manualRotation -= 1
                    // The crop activity reads the processed gallery copy through a FileProvider
                    // uri under the same authority as the camera file.
                    val photoURIGallery = FileProvider.getUriForFile(
                        foto.requireContext(),
                        "LANRETIA",
                        fileToUploadForGallery
                    )
                    foto.cropPhoto.launch(
                        CropImageContractOptions(
                            photoURIGallery,
                            CropImageOptions(guidelines = CropImageView.Guidelines.ON)
                        )
                    )
                }
                foto.dialog.cancel()
            }

            // No crop: the gallery uri, or null on the camera path, goes to savePhoto together
            // with the processed copy as fileToUpload.
            notCutPhotoButton.setOnClickListener {
                foto.cropped = false
                val textView = ((foto.binding?.rxFotoLayout?.getChildAt(foto.childIndex.first) as LinearLayout)
                    .getChildAt(foto.childIndex.second) as CardView).getChildAt(0) as TextView
                if (caricaFoto) {
                    textView.text = foto.requireContext().getString(R.string.uploading)
                }
                if (caricaFoto) {
                    foto.savePhoto(uri, false, fileToUpload)
                } else {
                    foto.savePhotoLocally(fileToUpload)
                }
                foto.dialog.cancel()
            }

            // Cancel clears the flags and deletes the processed copy; photoFile is deleted only on
            // the camera path, so a gallery cache copy stays.
            cancelPhotoButton.setOnClickListener {
                foto.waiting = false
                foto.timer = false
                foto.touched = false
                requireActivity().runOnUiThread {
                    fileToUpload.delete()
                    if (useCamera) photoFile.delete()
                }
                foto.dialog.cancel()
            }

            requireActivity().runOnUiThread {
                foto.dialogBuilder.setView(dialogCameraRoll)
                foto.dialog = foto.dialogBuilder.create()
                // Not cancelable, so only the three buttons close it.
                foto.dialog.setCancelable(false)
                foto.dialog.show()
                foto.dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            waiting = false
            timer = false
            touched = false
            uploadError()
        }
    }

    /**
     * For content uris it copies the data into the cache under the display name and returns the
     * copy's path; file uris return their own path, and any other scheme or any failure gives
     * null.
     */
    private fun getRealPathFromURI(uri: Uri?): String? {
        if (uri == null) return null
        val contentResolver: ContentResolver = requireContext().contentResolver
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME)
            try {
                contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                        val name = cursor.getString(nameColumn)
                        val cacheDir = requireContext().cacheDir
                        // File(name).name keeps only the last path part, and the canonical check
                        // returns null for names that would still land outside the cache, such as
                        // "..".
                        val file = File(cacheDir, File(name).name)
                        if (file.canonicalFile.parentFile != cacheDir.canonicalFile) {
                            return null
                        }
                        // An existing cache file with the same display name is overwritten.
                        val inputStream = contentResolver.openInputStream(uri)
                        inputStream.use {
                            file.outputStream().use { outputStream ->
                                inputStream?.copyTo(outputStream)
                            }
                        }
                        return file.absolutePath
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        } else if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        return null
    }

    /**
     * Hands PhotoUploadFTP the state of this photo at call time: file, type, crop choice, binding,
     * card position and label; uploadFTP carries out the transfer.
     */
    private fun uploadPhoto(uri: Uri?, fileToDelete: File?) {
        PhotoUploadFTP(2, activity = activity, parentActivity = requireActivity() as HomePhotoUpload, uri = uri, scoliosis = scoliosis,
            fileToDelete = fileToDelete, photoFile = photoFile, codeID = codeID, cropped = cropped, binding2 = binding, childIndex = childIndex, childText = childText).uploadFTP(requireContext())
    }

    /**
     * Copies the uri's bytes into the cache under filename in 4 KiB chunks; any exception gives
     * null, and both streams are closed in finally.
     */
    private fun createFileFromUri(context: Context, uri: Uri, filename: String): File? {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            val file = File(context.cacheDir, filename)
            outputStream = FileOutputStream(file)
            val buffer = ByteArray(4 * 1024) // or other buffer size
            var read: Int
            // also stores the count in read before it is compared, and read returns -1 at the end
            // of the stream.
            while (inputStream?.read(buffer).also { read = it ?: -1 } != -1) {
                outputStream.write(buffer, 0, read)
            }
            outputStream.flush()
            return file
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Clears the progress flags and shows isUploaded on the card at index in newBinding, then puts
     * text back 2000 ms later on the main looper.
     */
    fun uploadProgress(isUploaded: String, newBinding: FragmentRxPhotoUploadBinding?, index: Pair<Int, Int>, text: String) {
        waiting = false
        timer = false
        touched = false
        val textView = ((newBinding?.rxFotoLayout?.getChildAt(index.first) as LinearLayout)
            .getChildAt(index.second) as CardView).getChildAt(0) as TextView
        textView.text = isUploaded
        Handler(Looper.getMainLooper()).postDelayed({
            textView.text = text
        }, 2000)
    }

    private fun basicText(textView: TextView) {
        var allButtons = mutableListOf<Pair<Pair<String,Int>, Int>>()
        for (i in 0 until globalPhotos.size) {
            val type = (globalPhotos[i] as Photos).photoType
            // The RX types, which the other-photos tab leaves out.
            if (type in 9..16) {
                allButtons.add(
                    Pair(Pair((globalPhotos[i] as Photos).description, (globalPhotos[i] as Photos).count),
                    (globalPhotos[i] as Photos).photoType))
            }
        }
        val set = mutableSetOf<String>()
        val uniqueList = mutableListOf<Pair<Pair<String, Int>, Int>>()

        allButtons.forEach { pair ->
            if (set.add(pair.first.first)) {
                uniqueList.add(pair)
            }
        }

        allButtons = uniqueList.sortedByDescending { it.first.second}.toMutableList()


        val buttons = mutableListOf<Pair<String, Int>>()
        for (i in allButtons.indices) {
            buttons.add(Pair(allButtons[i].first.first, allButtons[i].second))
        }

        for (i in buttons.indices) {
            if (!(buttons[i].second in 9..16)) {
                textView.text = buttons[i].first
            }
        }
    }

    /**
     * Shows the not-cancelable not-uploaded dialog on the UI thread after clearing the flags; it
     * does nothing once the fragment is detached.
     */
    fun uploadError() {
        activity?.runOnUiThread {
            waiting = false
            timer = false
            touched = false
            dialogBuilder = AlertDialog.Builder(this@RxPhotoUpload.requireContext())
            val inflater = this.layoutInflater
            val dialogMessage: View = inflater.inflate(R.layout.pop_up_photo_not_upload, null)
            dialogMessage.findViewById<Button>(R.id.errorPhotoOk).setOnClickListener{
                dialog.cancel()
            }

            dialogBuilder.setView(dialogMessage)
            dialog = dialogBuilder.create()
            dialog.setCancelable(false)
            dialog.show()
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Runs on the UI thread from savePhoto's callbacks; it clears the flags and shows the
     * no-internet dialog, which, unlike the others, is left cancelable.
     */
    private fun error() {
        touched = false
        timer = false
        waiting = false
        dialogBuilder = AlertDialog.Builder(this.requireContext())
        val inflater = this.layoutInflater
        val dialogMessage: View = inflater.inflate(R.layout.pop_up_no_internet, null)
        val title = dialogMessage.findViewById<TextView>(R.id.internetNotFoundTitle)
        val text = dialogMessage.findViewById<TextView>(R.id.internetNotFoundText)
        val buttonConfirm = dialogMessage.findViewById<Button>(R.id.internetNotFoundButton)

        // Text sizes are divided by the shared scale value, like the cards'.
        title.setTextSize((25/ scale))
        text.setTextSize((20/ scale))
        buttonConfirm.setTextSize((20/ scale))

        val foto = this
        buttonConfirm.setOnClickListener {
            foto.dialog.cancel()
        }

        dialogBuilder.setView(dialogMessage)
        dialog = dialogBuilder.create()
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
