/*
 * Photo capture and upload screen: each of up to six buttons is tied to a photo type code, and a
 * click either asks whether the patient changed after more than four idle minutes or goes straight
 * to the camera or a document picker. The captured image goes through handlePhoto, which makes a
 * processed copy and offers crop, no-crop or cancel. It then reaches savePhoto, which asks the
 * server for camera data and hands off to PhotoUploadFTP, or savePhotoLocally, which keeps a
 * renamed copy on the device. Shared fields such as codeID, photoFile, cropped and the dialog
 * reference carry state between these callbacks. The waiting, timer and touched flags are reset on
 * every exit path.
 */
package com.lanretia.isikotlin.tools.photo_upload

import android.Manifest
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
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
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.caricaFoto
import com.lanretia.isikotlin.classes.Camera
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
import com.lanretia.isikotlin.databinding.FragmentPhotoUploadBinding
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.offlineMode
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variableSelfCorrection
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.scoliosis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * Fragment holding the six photo slots; it must be hosted by HomePhotoUpload, because several
 * methods cast requireActivity() to that class and read or change its useCamera and
 * manualRotation.
 */
@Suppress("DEPRECATION")
class PhotoUpload : Fragment() {

    /**
     * Launches the system camera with an intent; on RESULT_OK the image is already in photoFile,
     * so the callback passes a null uri to handlePhoto.
     */
    private lateinit var takePhoto: ActivityResultLauncher<Intent>
    private lateinit var takePhotoGallery: ActivityResultLauncher<Array<String>>
    /**
     * Current working image: the camera target set in createDialogPhoto, or the cropped file after
     * cropping; checked with isInitialized wherever it may not have been set yet.
     */
    private lateinit var photoFile: File
    /**
     * Photo type code of the slot being filled (1, 2, 6, 34, 58 or 47); used in temp file names,
     * sent as "tipofoto_id" and put first in the name of a locally saved file.
     */
    private var codeID = 0
    /**
     * Chooses whether savePhoto sends dateRx as "datarx" or null; every button click sets it to
     * false.
     */
    private var useRx = false
    /**
     * Reset to false whenever a flow ends: cancel, error, local save or upload progress.
     */
    var waiting = false
    private var noCameraBoolean = true
    /**
     * Time of the last slot click. It starts at construction, so the first click already compares
     * against the moment the fragment was made.
     */
    private var timeReference = Calendar.getInstance()
    private var dateRx = ""
    private lateinit var photoUri: Uri
    /**
     * Descriptions of the six slots taken from globalPhotos, kept so basicText can put them back
     * after a status message.
     */
    private var first = ""
    private var second = ""
    private var third = ""
    private var fourth = ""
    private var five = ""
    private var six = ""

    /**
     * True while the change-patient prompt is open; the click handlers skip createDialogPhoto when
     * it is set.
     */
    private var timer = false
    /**
     * Shared by the crop-choice, no-internet and upload-error dialogs; each button cancels
     * whichever dialog was assigned last, so a newer dialog replaces the reference an older
     * listener will use.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var cropPhoto: ActivityResultLauncher<CropImageContractOptions>
    private lateinit var dialogBuilder: AlertDialog.Builder
    private var visitView: View? = null
    /**
     * Set when savePhoto starts a request and cleared on every exit path.
     */
    private var touched = false
    /**
     * Set by the crop-choice buttons and passed to PhotoUploadFTP, both when the processed copy is
     * made and when the upload runs.
     */
    private var cropped = false

    /**
     * Delegates.notNull throws IllegalStateException if any of these is read before the first
     * assignment, which happens in requestPermissions.
     */
    private var cameraPermissionGranted by Delegates.notNull<Boolean>()
    private var readPermissionGranted by Delegates.notNull<Boolean>()
    private var externalPermissionGranted by Delegates.notNull<Boolean>()
    private lateinit var requestPermissionRead: ActivityResultLauncher<String>
    private lateinit var requestPermissionCamera: ActivityResultLauncher<String>
    private lateinit var requestPermissionExternal: ActivityResultLauncher<String>
    // This property is only valid between onCreateView and
    // onDestroyView.
    private var _binding: FragmentPhotoUploadBinding? = null
    /**
     * Nullable view: after onDestroyView every binding?. call does nothing instead of throwing.
     */
    val binding get() = _binding
    var rotateTempFile = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The binding must exist before any of the view setup below, because every step reads it
        // through binding?.
        _binding = FragmentPhotoUploadBinding.inflate(inflater, container, false)
        visitView = binding?.root

        var rotation = ""
        // rotation.txt in the app's external files directory holds a saved manual rotation; when
        // it exists and is not empty, its text overrides the activity's manualRotation.
        val file =  File(requireContext().getExternalFilesDir(null), "rotation.txt")
        if (file.exists()){
            rotation = readRotation()
        }
        val activity = requireActivity() as HomePhotoUpload
        if (file.exists() && rotation != ""){
            // Reads the file a second time; toInt throws NumberFormatException on any text that is
            // not a plain integer, including surrounding whitespace or a trailing newline.
            activity.manualRotation = readRotation().toInt()
        }
        println("activity.manualRotation: ${activity.manualRotation}")
        println("fontscale: $scale")

        // Launchers must be registered here, before requestPermissions below can launch any of
        // them; a lateinit launcher used unregistered throws UninitializedPropertyAccessException.
        takePhoto = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ activityResult ->
            if (activityResult.resultCode == RESULT_OK ){

                // The camera wrote straight into photoFile through EXTRA_OUTPUT, so no uri is
                // needed; result codes other than OK and CANCELED leave waiting unchanged.
                handlePhoto(null)

            } else if (activityResult.resultCode == RESULT_CANCELED) {
                waiting = false
            }


        }

        // OpenDocument hands back null when the picker is dismissed.
        takePhotoGallery = registerForActivityResult(ActivityResultContracts.OpenDocument()){
            if (it != null) {
                handlePhoto(it)
            } else {
                waiting = false
            }
        }

        // Receives the cropped image. Its uri is copied to a real path, which becomes photoFile,
        // so that savePhotoLocally(null) later copies the cropped image.
        cropPhoto = registerForActivityResult(CropImageContract()){ activityResult ->

            if (activityResult.isSuccessful){
                val imageUri = activityResult.uriContent
                val filePath = getRealPathFromURI(imageUri)
                photoFile = File(filePath!!)
                requireActivity().runOnUiThread{
                    val tempFile = getRealPathFromURI(imageUri)?.let { File(it) }
                    // The cropped image is uploaded with cutPhoto set to true and no fallback
                    // file, so a failed upload falls back to copying photoFile; otherwise it is
                    // only stored on the device.
                    if (caricaFoto){
                        savePhoto(imageUri, true, null)
                    } else {
                        savePhotoLocally(tempFile)
                    }

                }


            }

        }

        // The three permission launchers exist only from API 23; requestPermissions never touches
        // them below that level, which keeps the lateinit fields from being read unset.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissionExternal = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    // A grant restarts requestPermissions, which then moves on to the camera
                    // request.
                    requestPermissions()
                } else {
                    // Check if the user permanently denied the permission
                    if (shouldShowRequestPermissionRationale(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                        showPermissionExplanationDialog()
                    } else {
                        showPermissionDeniedPermanentlyDialog()
                    }
                }
            }

            requestPermissionRead = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    requestPermissions()
                } else {
                    // Check if the user permanently denied the permission
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionExplanationDialog()
                    } else {
                        showPermissionDeniedPermanentlyDialog()
                    }
                }
            }

            // The camera result is only recorded; neither a grant nor a denial opens any dialog.
            requestPermissionCamera = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                cameraPermissionGranted = isGranted
            }

        }

        // Runs every time the view is created, so a permission request can appear each time the
        // screen is shown.
        requestPermissions()

        // Sizes are divided by the global scale; for example scale 1.25 turns 18F into 14.4 and
        // 16F into 12.8.
        binding?.textPhotoButton1?.textSize = 18F/ scale
        binding?.textPhotoButton2?.textSize = 18F/ scale
        binding?.textPhotoButton3?.textSize = 18F/ scale
        binding?.textPhotoButton4?.textSize = 18F/ scale
        binding?.textPhotoButton5?.textSize = 18F/ scale
        binding?.textPhotoButton6?.textSize = 16F/ scale

        // Text and background colors switch together on caricaFoto, the same flag that decides
        // upload versus local-only saving.
        val color = if (!caricaFoto){
            ContextCompat.getColor(requireContext(), R.color.background_offline)
        }
        else{
            ContextCompat.getColor(requireContext(), R.color.button_text_blue_lanretia)
        }

        binding?.textPhotoButton1?.setTextColor(color)
        binding?.textPhotoButton2?.setTextColor(color)
        binding?.textPhotoButton3?.setTextColor(color)
        binding?.textPhotoButton4?.setTextColor(color)
        binding?.textPhotoButton5?.setTextColor(color)
        binding?.textPhotoButton6?.setTextColor(color)

        println("background offline: $offlineMode")
        // Colour resources are loaded as drawables here and set as backgrounds on all six slots.
        val background = if (!caricaFoto){
            ContextCompat.getDrawable(requireContext(), R.color.white)
        }
        else{
            ContextCompat.getDrawable(requireContext(), R.color.blue_lanretia)
        }

        binding?.backgroundPhotoButton1?.background = background
        binding?.backgroundPhotoButton2?.background = background
        binding?.backgroundPhotoButton3?.background = background
        binding?.backgroundPhotoButton4?.background = background
        binding?.backgroundPhotoButton5?.background = background
        binding?.backgroundPhotoButton6?.background = background

        binding?.progressPhoto1?.visibility = View.GONE
        binding?.progressPhoto2?.visibility = View.GONE
        binding?.progressPhoto3?.visibility = View.GONE
        binding?.progressPhoto4?.visibility = View.GONE
        binding?.progressPhoto5?.visibility = View.GONE
        binding?.progressPhoto6?.visibility = View.GONE

        // A slot is removed from the layout when globalPhotos has no entry of its type; the pairs
        // are 1 to first, 2 to second, 6 to third, 34 to fourth, 58 to five and 47 to six.
        if (globalPhotos.none { it.photoType == 1 }) {
            binding?.mainPhotoLayout?.removeView(binding?.firstButtonPhoto)
            binding?.mainPhotoLayout?.removeView(binding?.firstButtonPhotoView)
        }
        if (globalPhotos.none { it.photoType == 2 }) {
            binding?.mainPhotoLayout?.removeView(binding?.secondButtonPhoto)
            binding?.mainPhotoLayout?.removeView(binding?.secondButtonPhotoView)
        }
        if (globalPhotos.none { it.photoType == 6 }) {
            binding?.mainPhotoLayout?.removeView(binding?.thirdButtonPhoto)
            binding?.mainPhotoLayout?.removeView(binding?.thirdButtonPhotoView)
        }
        if (globalPhotos.none { it.photoType == 34 }) {
            binding?.mainPhotoLayout?.removeView(binding?.fourthButtonPhoto)
            binding?.mainPhotoLayout?.removeView(binding?.fourthButtonPhotoView)
        }
        if (globalPhotos.none { it.photoType == 58 }) {
            binding?.mainPhotoLayout?.removeView(binding?.fiveButtonPhoto)
            binding?.mainPhotoLayout?.removeView(binding?.fiveButtonPhotoView)
        }
        if (globalPhotos.none { it.photoType == 47 }) {
            binding?.mainPhotoLayout?.removeView(binding?.sixButtonPhoto)
            binding?.mainPhotoLayout?.removeView(binding?.sixButtonPhotoView)
        }

        // Every entry overwrites its slot's label, so with duplicate types the last entry wins;
        // types outside the six codes are ignored.
        if (globalPhotos.isNotEmpty()) {
            for (i in globalPhotos.indices) {
                when (globalPhotos[i].photoType) {
                    1 -> {
                        first = globalPhotos[i].description
                        binding?.textPhotoButton1?.text = first
                    }

                    2 -> {
                        second = globalPhotos[i].description
                        binding?.textPhotoButton2?.text = second
                    }

                    6 -> {
                        third = globalPhotos[i].description
                        binding?.textPhotoButton3?.text = third
                    }

                    34 -> {
                        fourth = globalPhotos[i].description
                        binding?.textPhotoButton4?.text = fourth
                    }

                    47 -> {
                        six = globalPhotos[i].description
                        binding?.textPhotoButton6?.text = six
                    }

                    58 -> {
                        five = globalPhotos[i].description
                        binding?.textPhotoButton5?.text = five
                    }
                }
            }
        } else {
            // When globalPhotos is empty, all six slots were removed above, so these labels land
            // on views that are no longer in the layout.
            binding?.textPhotoButton1?.text = "Errore di rete"
            binding?.textPhotoButton2?.text = "Errore di rete"
            binding?.textPhotoButton3?.text = "Errore di rete"
            binding?.textPhotoButton4?.text = "Errore di rete"
            binding?.textPhotoButton5?.text = "Errore di rete"
            binding?.textPhotoButton6?.text = "Errore di rete"
        }

        // Each click first checks the idle time; controlTimer sets timer when it opens the prompt,
        // and the prompt's "still" button later opens the picker for the same code.
        binding?.firstButtonPhoto?.setOnClickListener{
            controlTimer("1")
            useRx = false
            if (!timer) createDialogPhoto("1")
        }

        binding?.secondButtonPhoto?.setOnClickListener{
            controlTimer("2")
            useRx = false
            if (!timer) createDialogPhoto("2")
        }

        binding?.thirdButtonPhoto?.setOnClickListener{
            controlTimer("6")
            useRx = false
            if (!timer) createDialogPhoto("6")
        }

        binding?.fourthButtonPhoto?.setOnClickListener{

            controlTimer("34")
            useRx = false
            if (!timer) createDialogPhoto("34")
        }

        binding?.fiveButtonPhoto?.setOnClickListener{
            controlTimer("58")
            useRx = false
            if (!timer) createDialogPhoto("58")
        }

        binding?.sixButtonPhoto?.setOnClickListener{
            controlTimer("47")
            useRx = false
            if (!timer) createDialogPhoto("47")
        }

        return visitView
    }



    /**
     * Clearing the backing field makes binding null, so callbacks that arrive later touch no
     * destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Shown after a denial while the system still allows a rationale; OK asks again for
     * WRITE_EXTERNAL_STORAGE and the other button restarts requestPermissions, so the loop lasts
     * until the user grants.
     */
    private fun showPermissionExplanationDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(this.requireContext().getString(R.string.request_read_permission_string))
            .setPositiveButton("OK") { _, _ ->

                requestPermissionRead.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            .setNegativeButton(this.requireContext().getString(R.string.cancel)) { _, _ ->

                requestPermissions()
            }
            .show()
    }

    /**
     * Shown when the system will not ask again; the only way forward is the app details page,
     * where the user grants the permission by hand.
     */
    private fun showPermissionDeniedPermanentlyDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(this.requireContext().getString(R.string.explain_request_read_permission))
            .setPositiveButton("Impostazioni") { _, _ ->
                // Open settings to allow user to enable permission manually
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A "package:" uri with this app's package name points the settings screen at this
                // app.
                val uri = Uri.fromParts("package", requireContext().packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton(this.requireContext().getString(R.string.cancel)) { _, _ ->

                requestPermissions()
            }
            .show()
    }

    /**
     * From API 30 storage is treated as granted and only the camera is asked for; from 23 to 29
     * write access is asked first and the camera only once it is held; below 23 all three flags
     * are set to true on a background coroutine.
     */
    private fun requestPermissions(){
            if (Build.VERSION.SDK_INT >= 30){
                readPermissionGranted = true
                println("permission denied")
                cameraPermissionGranted = false
                requestPermissionCamera.launch(Manifest.permission.CAMERA)
            } else if (Build.VERSION.SDK_INT >= 23) {
                // While write access is missing, the camera is not requested; its launcher's
                // callback calls this method again on a grant.
                if (requireContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    println("permission denied")
                    readPermissionGranted = false
                    requestPermissionRead.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    readPermissionGranted = true
                    println("permission denied")
                    cameraPermissionGranted = false
                    requestPermissionCamera.launch(Manifest.permission.CAMERA)
                }

            } else {
               // The flags are assigned on an IO thread, so code on the main thread that reads
               // them straight after this call may run before they are set.
               CoroutineScope(Dispatchers.IO).launch {
                   externalPermissionGranted = true
                   readPermissionGranted = true
                   cameraPermissionGranted = true
               }
            }
    }



    /**
     * Measures the time since the previous click and, when it exceeds four minutes, asks whether
     * the same patient is still being photographed before any picker opens.
     */
    private fun controlTimer(id: String) {
        lateinit var dialogTimer: AlertDialog
        val currentDateTime = Calendar.getInstance()
        val format = SimpleDateFormat("HH:mm:ss aa")
        // These two parsed times only feed the log line below; the decision uses the millisecond
        // difference.
        val firstTime = format.parse(format.format(timeReference.time))!!
        val secondTime = format.parse(format.format(currentDateTime.time))!!
        // The gap is taken from the full timestamps in whole minutes. From 10:00:00 to 10:07:30
        // gives 450000 ms / 60000 = 7, which is over 4 and shows the prompt. Longer gaps and gaps
        // crossing midnight show it too.
        val difference = ((currentDateTime.timeInMillis - timeReference.timeInMillis) / (60 * 1000)).toInt()
        // The reference moves to now on every call, whatever the outcome, so the next click
        // measures from this one.
        timeReference = Calendar.getInstance()
        timer = false
        println("first time: ${firstTime.minutes}, second: ${secondTime.minutes}, minutes: $difference")
        // Exactly 4 minutes 59 seconds gives 4 and passes straight through; the prompt needs at
        // least five whole minutes.
        if (difference > 4) {
            timer = true
            val dialogBuilder = AlertDialog.Builder(requireContext())
            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.pop_up_change_patient, null)
            val title = dialogView.findViewById<TextView>(R.id.changePatientName)
            val still = dialogView.findViewById<TextView>(R.id.still)
            val change = dialogView.findViewById<TextView>(R.id.change)
            title.text = this.getString(R.string.change_patient).replace(
                "{globalPatient.nameSurname}",
                globalPatient.nameSurname
            )
            // Keeping the patient closes the prompt and opens the picker for the slot clicked
            // first.
            still.setOnClickListener {
                timer = false
                dialogTimer.cancel()
                useRx = false
                createDialogPhoto(id)
            }
            // Changing patient clears the global exercise, appointment, deadline, self-correction
            // and summary state, closes this activity and opens HomeOperator.
            change.setOnClickListener {
                timer = false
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
                requireActivity().finish()
                startActivity(Intent(requireContext(), HomeOperator::class.java))
            }
            dialogBuilder.setView(dialogView)
            // dialogTimer is lateinit but only read in click listeners, which can run only after
            // this assignment.
            dialogTimer = dialogBuilder.create()
            dialogTimer.show()
            dialogTimer.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }


    /**
     * Recursive JSONObject to Map conversion: nested objects become maps, JSONObject.NULL becomes
     * null, and arrays become lists.
     */
    private fun toMap(json: JSONObject): Map<String, Any?> = json.keys().asSequence().associateWith {
        when (val value = json[it]) {
            is JSONArray -> {
                // An array such as ["a","b"] is turned into {"0":"a","1":"b"} so toMap can convert
                // each element recursively, and the values are then taken back out as a list.
                val map = (0 until value.length()).associate { index -> index.toString() to value[index] }
                toMap(JSONObject(map)).values.toList()
            }
            is JSONObject -> toMap(value)
            JSONObject.NULL -> null
            else -> value
        }
    }

    /**
     * Asks the server for camera data about this photo; on an "Ok" reply the upload is handed to
     * PhotoUploadFTP, and on a failed call, a non-Ok reply or a parse error the photo is saved
     * locally instead.
     */
    private fun savePhoto(uri: Uri?, cutPhoto: Boolean, fileToUpload: File?) {

        touched = true

        // The Long second count goes through Double, so the key is the Double's text, for example
        // 1234567890 becomes "1.23456789E9"; the same string is sent as "chiave" and hashed, so
        // both carry identical text.
        val actualTime = floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        // The digest is computed over the key text followed by the user's private token and is
        // sent as "calcolato"; the private token itself is not put in the url.
        val calculated = HashTextTest.sha1(actualTime + globalUser.privateToken)
        val url = generateUrlLanretia("foto_salva",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to globalPatient.comunePersonId,
            "tipofoto_id" to codeID.toString(),
            "datarx" to if (useRx) dateRx else null,
            "pubblico" to globalUser.publicToken,
            "chiave" to actualTime,
            "calcolato" to calculated)
        val request = Request.Builder().url(url).build()
        println("passed with url: ${request.url.newBuilder().query(null).build()}")
        // A new client is built for each call and is limited to the COMPATIBLE_TLS connection
        // spec.
        val client = OkHttpClient
            .Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()


        client.newCall(request).enqueue(object: Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                // The body can be read only once, so it is kept as a string for both the null
                // check and the parsing.
                val bodyString = body?.string()
                val jsonString = if (body != null && bodyString != null) getJsonFromString(bodyString) else null
                // Success is a plain substring test; a null body turns into the text "null", which
                // fails the test and leads to the error dialog and a local save.
                if (!jsonString.toString().contains("\"code\":\"Ok\"")){

                    println("Failed to get camera")
                    activity?.runOnUiThread{
                        error()
                        savePhotoLocally(fileToUpload)
                    }

                } else {

                    try {
                    // Removing the "code":"Ok" pair leaves the object whose "0" entry is parsed
                    // with Jackson, which accepts unquoted field names.
                    val json = JSONObject(jsonString.toString().replace("\"code\":\"Ok\",", ""))
                        val mapper = ObjectMapper()
                        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                        val jsonMap = mapper.readValue<Map<String, Any?>>(json["0"].toString())
                    // The camera number is cut to its first four characters and "macchina" must
                    // parse as an Int, or the exception sends the photo to a local save.
                    globalCamera = Camera(
                        jsonMap["numero"].toString().take(4),
                        jsonMap["macchina"].toString().toInt()
                    )
                        // Only the full number, before take(4), is compared with "1000000"; when
                        // it matches, the upload is skipped.
                        noCameraBoolean = jsonMap["numero"].toString() == "1000000"

                    // The temp file is rebuilt from the uri only for a cropped photo; for a
                    // non-cropped photo PhotoUploadFTP gets null and the uri.
                    if (!noCameraBoolean) {
                        activity?.runOnUiThread{
                            val tempFile = if (cutPhoto) {
                                getRealPathFromURI(uri)?.let { File(it) }
                            } else null
                            GlobalScope.launch {
                                uploadPhoto(uri, tempFile)
                            }
                        }
                    }
                } catch (e: Exception) {
                    println("Failed to get camera")
                    // A parse failure saves on an IO coroutine, while the other failure paths save
                    // on the UI thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        savePhotoLocally(fileToUpload)
                    }
                }

            }}

            // The network failure path saves locally without showing the error dialog, unlike a
            // non-Ok reply.
            override fun onFailure(call: Call, e: IOException) {

                println("Failed to execute request")
                activity?.runOnUiThread{
                    savePhotoLocally(fileToUpload)
                }
            }
        })


    }

    /**
     * Keeps a photo that was not uploaded in the Pictures folder under a name holding codeID, the
     * patient's comunePersonId and the current day and time; it does nothing at all when scoliosis
     * is true.
     */
    private fun savePhotoLocally(fileToUpload: File?) {

        if (!scoliosis) {
            waiting = false
            timer = false
            touched = false

            val file = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            println("noInternet rename file")

            val date = Calendar.getInstance().time
            val sdf = SimpleDateFormat("ddMMyyyy - HH:mm:ss", Locale.getDefault())
            val strDate = sdf.format(date)

            // A given file is moved by rename; for example code 34 and person 123 give "34 - false
            // - null - 123 - " followed by the formatted date and time and ".jpg".
            if (fileToUpload != null) {
                val renamedFile =
                    File(file, "$codeID - false - null - ${globalPatient.comunePersonId} - $strDate.jpg")
                println("fileToUpload: $fileToUpload")
                println("renamedFile: $renamedFile")
                // After a successful rename the old path no longer exists; photoFile, the camera
                // or crop source, is removed as well.
                if (fileToUpload.renameTo(renamedFile)) {
                    println("File renamed successfully.")
                    fileToUpload.delete()
                    if (::photoFile.isInitialized) {
                        photoFile.delete()
                    }
                } else {
                    println("Failed to rename the file.")
                }
            } else {
                // With no file given, photoFile is copied, replacing any file of the same name,
                // and then deleted; if photoFile was never set, the access throws and is caught
                // below.
                val renamedFile =
                    File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$codeID - false - null - ${globalPatient.comunePersonId} - $strDate.jpg")
                try {
                    Files.copy(
                        photoFile.toPath(),
                        renamedFile.toPath(),
                        StandardCopyOption.REPLACE_EXISTING
                    )
                    println("File copied successfully.")
                    photoFile.delete()
                } catch (e: Exception) {
                    println("Failed to copy the file: ${e.message}")
                }
            }
        }

    }

    /**
     * Starts capture for one slot: the camera when the activity's useCamera is set, otherwise the
     * document picker; either way codeID is set first, because the result callbacks rely on it.
     */
    private fun createDialogPhoto(id: String) {

        waiting = false



        val activity = requireActivity() as HomePhotoUpload
        // The camera gets a content uri for photoFile and writes the full image there; a later
        // capture for the same code reuses the same file name.
        if (activity.useCamera){

            codeID = id.toInt()
            val newFile =
                File("${requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)}/photoFile-$codeID.jpg")
            photoFile = newFile
            // The authority "LANRETIA" must match a FileProvider declared in the manifest, and the
            // Pictures directory must be among its paths, or getUriForFile throws
            // IllegalArgumentException.
            photoUri = FileProvider.getUriForFile(requireContext(), "LANRETIA", photoFile)
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            takePictureIntent.putExtra("android.intent.extras.CAMERA_PREFERRED_PREVIEW_SIZE", "1280x720")
            // The preview size extra is only a hint passed as a string; the launcher's callback
            // reads the image back from photoFile.
            takePhoto.launch(takePictureIntent)

        } else {
            codeID = id.toInt()
            // The picker result reaches handlePhoto with the chosen uri, or resets waiting when it
            // is dismissed.
            takePhotoGallery.launch(arrayOf("image/*"))
        }

    }

    /**
     * Builds a processed copy of the new image, shows it in a non-cancelable dialog and waits for
     * the user to choose crop, no-crop or cancel; any exception resets the flags and shows the
     * no-internet dialog.
     */
    private fun handlePhoto(uri: Uri?) {

        try {

            val cacheDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)

            println("uri photo gallery: $uri")

                val activity = requireActivity() as HomePhotoUpload
                val useCamera = activity.useCamera
                // The camera image is already in photoFile; a gallery image is first copied into
                // the cache directory because only its uri is known.
                val tempFile = if (useCamera) photoFile else {

                    if (uri != null) {
                        createFileFromUri(requireContext(), uri, "tempFile-$codeID")
                    } else {
                        null
                    }
                }

                // The processed copy always goes to the Pictures folder as
                // "fileToUpload-<code>.jpg", which savePhoto and savePhotoLocally receive as the
                // file to send or keep.
                val file = File(cacheDir, "fileToUpload-$codeID.jpg")

                val outputStream = FileOutputStream(file)
                // This method runs from result callbacks on the main thread, where runOnUiThread
                // runs the block at once, so the bytes are written and closed before the preview
                // below decodes the file.
                requireActivity().runOnUiThread {
                val bytes = tempFile?.let {
                    PhotoUploadFTP(
                        0,
                        parentActivity = requireActivity() as HomePhotoUpload,
                        cropped = cropped,
                        scoliosis = scoliosis
                    ).saveBitmapToFile(it, codeID)

                }

                println("bytes: $bytes")
                outputStream.write(bytes)
                outputStream.close()
                }

                dialogBuilder = AlertDialog.Builder(requireContext())
                val inflaterDialogChoose = this.layoutInflater
                val dialogChoosePhotoView = inflaterDialogChoose.inflate(R.layout.pop_up_choose_crop_photo, null)
                val cardPhotoCrop = dialogChoosePhotoView.findViewById<CardView>(R.id.cardImagePhoto)
                val showPhoto = dialogChoosePhotoView.findViewById<ImageView>(R.id.showPhoto)
                val cutPhoto = dialogChoosePhotoView.findViewById<AppCompatButton>(R.id.cutPhoto)
                val notCutPhoto = dialogChoosePhotoView.findViewById<AppCompatButton>(R.id.notCutPhoto)
                val cancel = dialogChoosePhotoView.findViewById<ImageView>(R.id.cancelCut)

                // With the camera the preview shows the processed copy
                val shownFile = if (useCamera) file else tempFile

                // decodeFile returns null for a missing or unreadable path, and the width access
                // then throws, which the catch turns into the error dialog.
                val sourceBitmap = BitmapFactory.decodeFile(shownFile?.absolutePath)
                // For a 4000x3000 image the ratio is 1.333 and width/ratio is 3000; with
                // deviceHeight 1920, size is min(1280, 3000) = 1280.
                val ratio = sourceBitmap.width.toFloat()/sourceBitmap.height.toFloat()

                val size = min(deviceHeight * 2/3, (sourceBitmap.width/ratio).toInt())
                // Continuing the example, 1280 x 1.333 gives 1706, so on a 1080-wide device the
                // card becomes 1060 wide while the image view stays 1280 high.
                val sizeWidth = min((size * ratio).toInt(), deviceWidth - 20)

                val params = cardPhotoCrop.layoutParams
                val newWidth = (sizeWidth)
                params.width = newWidth
                cardPhotoCrop.layoutParams = params

                val params2 = showPhoto.layoutParams
                val newHeight = (size)
                params2.height = newHeight
                showPhoto.layoutParams = params2
                showPhoto.setImageBitmap(sourceBitmap)
                println("bitmap height: ${sourceBitmap.height}")
                println("device height: $deviceHeight")

                cutPhoto.setTextSize(15F / scale)
                cutPhoto.setTypeface(Typeface.create("Roboto", Typeface.BOLD))
                notCutPhoto.setTextSize(15F / scale)
                notCutPhoto.setTypeface(Typeface.create("Roboto", Typeface.BOLD))

                // Cropping discards the processed copy; the camera path crops the original camera
                // file through photoUri, and the gallery path builds a second processed copy to
                // crop.
                cutPhoto.setOnClickListener {
                    val color = ContextCompat.getColor(activity, R.color.blue_lanretia_fixed)
                    file.delete()
                    cropped = true

                    if (useCamera){

                            val options = CropImageOptions(
                                guidelines = CropImageView.Guidelines.ON,
                                showCropLabel = true,
                                showProgressBar = true,
                                borderLineColor = color,
                                borderCornerColor = color
                            )
                            cropPhoto.launch(
                                CropImageContractOptions(
                                    photoUri,
                                    options
                                )
                            )
                    } else {

                        // manualRotation is one higher only while the second gallery copy is
                        // built, so any reading of it during saveBitmapToFile sees the raised
                        // value; it is restored once the block has run.
                        activity.manualRotation+=1
                            val tempFileGallery = if (uri != null) {
                                createFileFromUri(requireContext(), uri, "tempFileGallery-$codeID.jpg")
                            } else {
                                null
                            }


                        // Written in the Pictures folder rather than the cache, so the provider
                        // below can share it with the cropper.
                        val fileToUploadGallery = File(cacheDir, "fileToUploadGallery-$codeID.jpg")

                        val outputStreamGallery = FileOutputStream(fileToUploadGallery)
                            requireActivity().runOnUiThread {
                        val bytesGallery = tempFileGallery?.let {
                            PhotoUploadFTP(
                                0,
                                parentActivity = requireActivity() as HomePhotoUpload,
                                cropped = cropped,
                                scoliosis = scoliosis
                            ).saveBitmapToFile(it, codeID)
                        }

                        outputStreamGallery.write(bytesGallery!!)
                        outputStreamGallery.close()
                            }
                        activity.manualRotation-=1
                        // The processed gallery copy is in the Pictures directory and is shared
                        // through the same "LANRETIA" provider, so the cropper gets a content uri it
                        // can read.
                        val uriForCrop = FileProvider.getUriForFile(requireContext(), "LANRETIA", fileToUploadGallery)

                            // Only the guidelines are set here, unlike the camera path, which also
                            // colours the border and corners.
                            val cropImageOptions = CropImageOptions(
                                guidelines = CropImageView.Guidelines.ON
                            )

                            cropPhoto.launch(
                                CropImageContractOptions(
                                    uriForCrop,
                                    cropImageOptions
                                )
                            )
                    }

                    // Cancelling the dialog right after launching the cropper leaves the cropPhoto
                    // callback to continue the flow.
                    dialog.cancel()
                }

                // Without cropping, the processed copy goes to savePhoto as the fallback file, or
                // straight to local storage when caricaFoto is false.
                notCutPhoto.setOnClickListener {
                    cropped = false

                    requireActivity().runOnUiThread {
                        if (caricaFoto){
                            savePhoto(uri, false, file)
                        } else {
                            savePhotoLocally(file)
                        }
                    }

                    dialog.cancel()
                }

                // Cancelling deletes both the processed copy and the capture source, so nothing
                // from this attempt stays in the Pictures folder.
                cancel.setOnClickListener {
                    waiting = false
                    timer = false
                    touched = false
                requireActivity().runOnUiThread {
                    file.delete()
                    if (::photoFile.isInitialized) {
                        photoFile.delete()
                    }
                }
                    dialog.cancel()
                }

                // The dialog is not cancelable, so it closes only through one of its three
                // buttons.
                requireActivity().runOnUiThread {
                dialogBuilder.setView(dialogChoosePhotoView)
                dialog = dialogBuilder.create()
                dialog.setCancelable(false)
                dialog.show()
                dialog.window!!.setBackgroundDrawableResource(R.color.transparent)}


        } catch (e: Exception) {
            // The flags are reset so the next click is not blocked by a half-finished attempt.
            e.printStackTrace()
            waiting = false
            timer = false
            touched = false

            error()
        }




    }

    private fun getRealPathFromURI(uri: Uri?): String? {
        if (uri == null) return null
        var cursor: Cursor? = null
        var path: String? = null

        val contentResolver: ContentResolver = requireContext().contentResolver

        // Controlla se l'URI è nel formato content://
        if (uri.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME)
            try {
                cursor = contentResolver.query(uri, projection, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val fileNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                    val fileName = cursor.getString(fileNameIndex)

                    // Copia il file nella cache
                    val inputStream = contentResolver.openInputStream(uri)
                    // Only the last path segment of the display name is kept, so a name holding
                    // separators still lands directly in the cache directory; a file of the same
                    // name is overwritten.
                    val cacheFile = File(requireContext().cacheDir, File(fileName).name)
                    inputStream.use { input ->
                        FileOutputStream(cacheFile).use { output ->
                            input?.copyTo(output)
                        }
                    }
                    path = cacheFile.absolutePath
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        } else if (uri.scheme.equals(ContentResolver.SCHEME_FILE)) {
            // Se è un percorso di file nel formato file://
            path = uri.path
        }
        // Null for other schemes, for an empty query result or when the copy throws.
        return path
    }

    /**
     * Runs off the main thread from savePhoto; PhotoUploadFTP gets the current binding and codeID,
     * the uri, the file to delete and photoFile only when it has been set.
     */
    private fun uploadPhoto(uri: Uri?, fileToDelete: File?) {

        PhotoUploadFTP(
            0,
            activity,
            requireActivity() as HomePhotoUpload,
            uri,
            fileToDelete,
            if (::photoFile.isInitialized) photoFile else null,
            codeID,
            cropped,
            binding,
            scoliosis = scoliosis
        ).uploadFTP(requireContext())

    }

    /**
     * Copies a uri's bytes into the cache directory in 4096-byte chunks and returns the new file,
     * or null if opening or copying throws.
     */
    private fun createFileFromUri(context: Context, uri: Uri, filename: String): File? {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            val file = File(context.cacheDir, filename)
            outputStream = FileOutputStream(file)
            val buffer = ByteArray(4096)
            var bytesRead: Int
            // A null input stream leaves an empty file that is still returned.
            if (inputStream != null) {
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            }
            outputStream.flush()
            return file
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows a status text on the slot for the given code, hides its progress bar, and after 3000
     * ms puts back the slot's normal description; codes 26, 28, 27 and 29 share slots with 1, 2, 6
     * and 34.
     */
    fun uploadProgress(isUploaded: String, code: Int, newBinding: FragmentPhotoUploadBinding?){
        waiting = false
        timer = false
        touched = false




        when (code){
            // Any code not listed here updates no slot, but the delayed reset below still runs.
            1 , 26 -> {
                newBinding?.progressPhoto1?.visibility = View.GONE
                newBinding?.textPhotoButton1?.text = isUploaded
            }
            2 , 28-> {
                newBinding?.progressPhoto2?.visibility = View.GONE
                newBinding?.textPhotoButton2?.text = isUploaded
            }
            6, 27 -> {
                newBinding?.progressPhoto3?.visibility = View.GONE
                newBinding?.textPhotoButton3?.text = isUploaded
            }
            34, 29 -> {
                newBinding?.progressPhoto4?.visibility = View.GONE
                newBinding?.textPhotoButton4?.text = isUploaded
            }
            47 -> {
                newBinding?.progressPhoto6?.visibility = View.GONE
                newBinding?.textPhotoButton6?.text = isUploaded
            }
            58 -> {
                newBinding?.progressPhoto5?.visibility = View.GONE
                newBinding?.textPhotoButton5?.text = isUploaded
            }
        }
        // The delayed reset uses the binding passed in here, not this fragment's current binding.
        Handler(Looper.getMainLooper()).postDelayed({
            basicText(code, newBinding)

        }, 3000)


    }

    /**
     * Hides the progress bar for a primary code and reloads all six labels from globalPhotos,
     * which clears any status text left on other slots too.
     */
    private fun basicText(
        code: Int,
        newBinding: FragmentPhotoUploadBinding?
    ) {
        when (code) {
            1 -> {
                newBinding?.progressPhoto1?.visibility = View.GONE
            }

            2 -> {
                newBinding?.progressPhoto2?.visibility = View.GONE
            }

            6 -> {
                newBinding?.progressPhoto3?.visibility = View.GONE
            }

            34 -> {
                newBinding?.progressPhoto4?.visibility = View.GONE
            }

            47 -> {
                newBinding?.progressPhoto6?.visibility = View.GONE
            }

            58 -> {
                newBinding?.progressPhoto5?.visibility = View.GONE
            }
        }
        // Codes 26 to 29 match no branch above, yet their labels are still restored by this loop.
        for (i in globalPhotos.indices){
            when (globalPhotos[i].photoType){
                1 -> {
                    first = globalPhotos[i].description
                    newBinding?.textPhotoButton1?.text = first
                }
                2 -> {
                    second = globalPhotos[i].description
                    newBinding?.textPhotoButton2?.text = second
                }
                6 -> {
                    third = globalPhotos[i].description
                    newBinding?.textPhotoButton3?.text = third
                }
                34 -> {
                    fourth = globalPhotos[i].description
                    newBinding?.textPhotoButton4?.text = fourth
                }
                47 -> {
                    six = globalPhotos[i].description
                    newBinding?.textPhotoButton6?.text = six
                }
                58 -> {
                    five = globalPhotos[i].description
                    newBinding?.textPhotoButton5?.text = five
                }
            }
        }
    }

    /**
     * Public entry point for a failed upload: it resets the flags and shows a non-cancelable
     * dialog on the UI thread, closed only by its OK button.
     */
    fun uploadError (){
        activity?.runOnUiThread {
                waiting = false
                timer = false
                touched = false
            // Both dialogBuilder and dialog are replaced, so any open dialog held in the field is
            // no longer what other buttons will cancel.
            dialogBuilder = AlertDialog.Builder(requireContext())
            val inflaterTips = this.layoutInflater
            val dialogViewTips = inflaterTips.inflate(R.layout.pop_up_photo_not_upload, null)
            val okButton = dialogViewTips.findViewById<Button>(R.id.errorPhotoOk)

            okButton.setOnClickListener {
                dialog.cancel()
            }

            dialogBuilder.setView(dialogViewTips)
            dialog = dialogBuilder.create()
            dialog.setCancelable(false)
            dialog.show()

            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        }
    }

    /**
     * Returns the whole text of rotation.txt, or an empty string when the file is missing.
     */
    private fun readRotation(): String {
        val file =  File(requireContext().getExternalFilesDir(null), "rotation.txt")
        return if (file.exists()) {
            // The text is returned unchanged, without trimming.
            file.inputStream().bufferedReader().use { it.readText() }
        } else{
            ""
        }
    }

    /**
     * Shows the no-internet dialog and resets the flags; it can be called from network callbacks
     * after the fragment has left its activity.
     */
    private fun error(){
        touched = false
        timer = false
        waiting = false
        // Without the isAdded check, requireContext would throw IllegalStateException when the
        // fragment is no longer attached.
        if (isAdded) {
            dialogBuilder = AlertDialog.Builder(requireContext())
            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.pop_up_no_internet, null)

            val title = dialogView.findViewById<TextView>(R.id.internetNotFoundTitle)
            val subtitle = dialogView.findViewById<TextView>(R.id.internetNotFoundText)
            val okButton = dialogView.findViewById<Button>(R.id.internetNotFoundButton)

            title.textSize = 25F / scale
            subtitle.textSize = 20F / scale
            okButton.textSize = 20F / scale

            okButton.setOnClickListener {
                dialog.cancel()
            }

            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog.show()

            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }



}
