/*
 * A Fragment with four photo slots. Tapping a slot takes a picture with the camera or opens the
 * document picker, depending on HomePhotoUpload.useCamera. The picture then goes through
 * PhotoUploadFTP.saveBitmapToFile and is shown in a preview dialog, where the user can crop it,
 * keep it as it is, or discard it. If caricaFoto is set, the kept image goes to savePhoto, which
 * asks the server for camera data and then uploads. A failed request, or caricaFoto being false,
 * leads to savePhotoLocally, which renames or copies the JPEG into the pictures folder. The
 * callbacks depend on codeID, photoFile and photoUri, which are set when a slot is tapped and read
 * later, so each new tap replaces the previous capture.
 */
package com.lanretia.isikotlin.tools.photo_upload

import android.annotation.SuppressLint
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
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
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.caricaFoto
import com.lanretia.isikotlin.deviceHeight
import com.lanretia.isikotlin.deviceWidth
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.scoliosis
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
import com.lanretia.isikotlin.databinding.FragmentCollaudoUploadBinding
import com.lanretia.isikotlin.operator.HomeOperator
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variableSelfCorrection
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
import kotlin.math.min
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles one capture at a time. The slot id, the file and the URI live in fields that outlast any
 * single callback, so the camera, picker and crop results all read the values that the most recent
 * tap wrote.
 */
class CollaudoUpload : Fragment() {


    /**
     * Holds the most recently built dialog. The preview, upload-error and no-internet dialogs all
     * assign it, and their buttons cancel whatever this field holds when they are clicked.
     */
    private lateinit var dialog: AlertDialog
    /**
     * Set to null in onDestroyView, so every view access goes through binding with ?. and does
     * nothing once the view is gone.
     */
    private var _binding: FragmentCollaudoUploadBinding? = null
    private var visitView: View? = null
    private lateinit var photoFile: File
    private lateinit var photoUri: Uri
    /**
     * The photo type id of the slot being handled. createDialogPhoto sets it from the tapped
     * button; it is then sent as tipofoto_id and used in every temporary and saved file name.
     */
    private var codeID = 0
    /**
     * waiting, touched and timer are cleared together on cancel, on error and on local save. timer
     * is also true while the change-patient dialog is open, which stops the tap handler from
     * opening the capture itself.
     */
    var waiting = false
    private var touched = false
    private var timer = false
    /**
     * When true, savePhoto sends dateRx as datarx; otherwise datarx is null. Each slot click sets
     * it back to false.
     */
    private var useRx = false
    /**
     * Passed to every PhotoUploadFTP instance. It is set true when the user chooses to crop and
     * false when they keep the photo uncropped.
     */
    var cropped = false
    /**
     * Recomputed from each successful server reply; the upload only starts when it ends up false.
     */
    private var noCameraBoolean = true
    /**
     * Time of the previous slot tap, or of fragment creation before the first tap. controlTimer
     * measures the gap from this value and then resets it to now.
     */
    private var timeReference = Calendar.getInstance()
    private var dateRx = ""
    /**
     * Cached slot descriptions from globalPhotos, refilled by onCreateView and basicText.
     */
    private var first = ""
    private var second = ""
    private var third = ""
    private var fourth = ""
    var rotateTempFile = true


    /**
     * A nullable view of the binding. uploadPhoto passes it to PhotoUploadFTP as binding1.
     */
    val binding
        get() = _binding


    /**
     * The launchers are created in onCreateView and used later by createDialogPhoto and by the
     * crop button in handlePhoto.
     */
    private lateinit var takePhotoGallery: ActivityResultLauncher<Array<String>>
    private lateinit var takePhoto: ActivityResultLauncher<Intent>
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var cropPhoto: ActivityResultLauncher<CropImageContractOptions>

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCollaudoUploadBinding.inflate(inflater, container, false)
        visitView = binding?.root

        // The camera writes to photoUri (EXTRA_OUTPUT) and returns no data, so on RESULT_OK
        // handlePhoto is called with a null URI and reads photoFile instead.
        takePhoto = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                handlePhoto(null)
            } else if (result.resultCode == RESULT_CANCELED) {
                // A cancelled camera only clears waiting. timer and touched keep whatever value
                // they had.
                waiting = false
            }
        }


        takePhotoGallery = registerForActivityResult(
            ActivityResultContracts.OpenDocument()
        ) { uri ->

            if (uri != null) {
                handlePhoto(uri)
            } else {
                waiting = false
            }
        }


        // On a successful crop, the cropped content URI is copied into cacheDir by
        // getRealPathFromURI and photoFile is pointed at that copy. The second call on the UI
        // thread writes the same cache file again and uses it for the offline branch.
        cropPhoto = registerForActivityResult(
            CropImageContract()
        ) { result ->

            if (result.isSuccessful){
                val uri = result.uriContent
                photoFile = getRealPathFromURI(uri)?.let { File(it) }!!
                requireActivity().runOnUiThread {

                    val cropFile = getRealPathFromURI(uri)?.let { File(it) }
                    if (caricaFoto) {
                        // cutPhoto = true makes savePhoto upload a fresh cache copy of the cropped
                        // URI and pass it as the file to delete afterwards.
                        savePhoto(uri, true, null)
                    } else {
                        savePhotoLocally(cropFile)
                    }

                }
            }
        }

        // 16sp divided by the global scale factor, so the on-screen size follows whatever scale
        // the app computed.
        binding?.textPhotoButton1?.textSize = 16f/scale
        binding?.textPhotoButton2?.textSize = 16f/scale
        binding?.textPhotoButton3?.textSize = 16f/scale
        binding?.textPhotoButton4?.textSize = 16f/scale

        // When caricaFoto is false, the slots switch to background_offline text on a white
        // background instead of the blue style.
        var textColor = ContextCompat.getColor(requireContext(), R.color.button_text_blue_lanretia)

        if (!caricaFoto){
            textColor = ContextCompat.getColor(requireContext(), R.color.background_offline)
        }

        binding?.textPhotoButton1?.setTextColor(textColor)
        binding?.textPhotoButton2?.setTextColor(textColor)
        binding?.textPhotoButton3?.setTextColor(textColor)
        binding?.textPhotoButton4?.setTextColor(textColor)

        var drawable = ContextCompat.getDrawable(requireContext(), R.color.blue_lanretia)

        if (!caricaFoto){
            drawable = ContextCompat.getDrawable(requireContext(), R.color.white)
        }

        binding?.backgroundPhotoButton1?.background = drawable
        binding?.backgroundPhotoButton2?.background = drawable
        binding?.backgroundPhotoButton3?.background = drawable
        binding?.backgroundPhotoButton4?.background = drawable

        binding?.progressPhoto1?.visibility = View.GONE
        binding?.progressPhoto2?.visibility = View.GONE
        binding?.progressPhoto3?.visibility = View.GONE
        binding?.progressPhoto4?.visibility = View.GONE

        // Each globalPhotos entry with type 26, 28, 27 or 29 labels button 1, 2, 3 or 4
        // respectively. If two entries share a type, the later one wins, and other types are
        // ignored. An empty list puts "Errore di rete" on all four buttons.
        if (globalPhotos.isNotEmpty()) {
            for (i in 0 until globalPhotos.size) {
                when (globalPhotos[i].photoType) {
                    26 -> {
                        first = globalPhotos[i].description
                        binding?.textPhotoButton1?.text = first
                    }

                    28 -> {
                        second = globalPhotos[i].description
                        binding?.textPhotoButton2?.text = second
                    }

                    27 -> {
                        third = globalPhotos[i].description
                        binding?.textPhotoButton3?.text = third
                    }

                    29 -> {
                        fourth = globalPhotos[i].description
                        binding?.textPhotoButton4?.text = fourth
                    }
                }
            }
        } else {
            binding?.textPhotoButton1?.text = "Errore di rete"
            binding?.textPhotoButton2?.text = "Errore di rete"
            binding?.textPhotoButton3?.text = "Errore di rete"
            binding?.textPhotoButton4?.text = "Errore di rete"
        }

        //corpo
        binding?.firstButtonPhoto?.setOnClickListener {

            // controlTimer runs first so that timer is already decided. If it opened the
            // change-patient dialog, the tap stops here and that dialog's "still" button starts
            // the capture itself.
            controlTimer("26")
            useRx = false
            if (!timer) createDialogPhoto("26")

        }


        //piedi
        binding?.secondButtonPhoto?.setOnClickListener {
            controlTimer("28")
            useRx = false
            if (!timer) createDialogPhoto("28")

        }


        //lato sinistro
        binding?.thirdButtonPhoto?.setOnClickListener {
            controlTimer("27")
            useRx = false
            if (!timer) createDialogPhoto("27")

        }

        //lato destro
        binding?.fourthButtonPhoto?.setOnClickListener {
            controlTimer("29")
            useRx = false
            if (!timer) createDialogPhoto("29")
        }

        return visitView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset the binding.
        _binding = null
    }


    /**
     * Shows a dialog asking whether to continue with the same patient when five or more whole
     * minutes have passed since the previous tap. The first tap measures from when the fragment
     * was created.
     */
    private fun controlTimer(id: String) {

        lateinit var dialogTimer: AlertDialog
        val c = Calendar.getInstance()
        val df = SimpleDateFormat("HH:mm:ss aa")
        // Formatting and parsing keeps only the time of day; these two values are used only for
        // logging.
        val date1 = df.parse(df.format(timeReference.time))
        val date2 = df.parse(df.format(c.time))
        val diff = c.timeInMillis - timeReference.timeInMillis
        // The whole gap is counted in minutes. A 5 min 30 s gap gives 5, which shows the
        // dialog; a 62-minute gap gives 62, which shows it too.
        val minutes = (diff / (60 * 1000)).toInt()
        timeReference = Calendar.getInstance()
        // Date.minutes is the minute of the hour and serves only as a log hint. The decision uses
        // the millisecond gap.
        println("first time: ${date1.minutes}, second: ${date2.minutes}, minutes: $minutes")
        timer = false

        // minutes > 4 means at least five whole minutes. A gap of 4 min 59 s gives 4 and skips the
        // dialog.
        if (minutes > 4) {
            timer = true
            val mBuilder = android.app.AlertDialog.Builder(requireContext())
            val mView: View = layoutInflater.inflate(R.layout.pop_up_change_patient, null)
            val changePatientName = mView.findViewById<TextView>(R.id.changePatientName)
            val still = mView.findViewById<TextView>(R.id.still)
            val change = mView.findViewById<TextView>(R.id.change)

            // Replaces the literal text "{globalPatient.nameSurname}" in the string resource with
            // the patient's name.
            changePatientName?.text = getString(R.string.change_patient).replace(
                "{globalPatient.nameSurname}",
                globalPatient.nameSurname
            )

            // Continues with the same slot id. This mirrors what the button tap would have done if
            // no dialog had been needed.
            still?.setOnClickListener {
                timer = false
                dialogTimer.cancel()
                useRx = false
                createDialogPhoto(id)
            }

            // Switching patient clears the shared exercise, appointment, deadline, self-correction
            // and summary data, sets their "no data" flags, then ends this activity and opens
            // HomeOperator.
            change?.setOnClickListener {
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

            mBuilder.setView(mView)
            dialogTimer = mBuilder.create()
            dialogTimer.show()
            // A transparent window background leaves only the inflated layout's own shape visible.
            dialogTimer.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Converts a JSONObject into a Kotlin map recursively. An array is rewrapped as an object
     * keyed "0", "1", and so on, then converted, and its values are returned as a list.
     * JSONObject.NULL becomes null, so {"a":[1,{"b":null}]} gives a to [1, {b=null}].
     */
    @Throws(JSONException::class)
    private fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
        when (val value = this[it]) {
            is JSONArray -> {
                val map = (0 until value.length()).associate { index ->
                        index.toString() to value[index]
                    }
                JSONObject(map).toMap().values.toList()
            }

            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }

    /**
     * Signs a foto_salva request with the current Unix time in seconds and the user's private
     * token. If the reply contains code Ok, it stores the camera data and uploads. Any failure
     * falls back to saving fileToUpload locally.
     */
    private fun savePhoto(uri: Uri?, cutPhoto: Boolean, fileToUpload: File?) {

        // code is a Double, so both "$code" and code.toString() use Java's double form; for
        // example, 1700000123 s becomes "1.700000123E9". chiave and the hashed text use that same
        // string.
        val code = Math.floor((System.currentTimeMillis() / 1000).toDouble())
        val privateToken = globalUser.privateToken
        val data = "$code" + privateToken
        var hash = HashTextTest.sha1(data)


        // Each query pair goes to generateUrlLanretia. datarx is null unless useRx is set.
        var url = generateUrlLanretia(
            "foto_salva",
            "appuser_id" to globalUser.appUserId,
            "comuneperson_id" to globalPatient.comunePersonId,
            "tipofoto_id" to codeID.toString(),
            "datarx" to if (useRx) dateRx else null,
            "pubblico" to globalUser.publicToken,
            "chiave" to code.toString(),
            "calcolato" to hash
        )


        val request = Request.Builder().url(url).build()

        println("passed with url: $url")
        // A new client is built for each save, allowing COMPATIBLE_TLS connections.
        val client = OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS))
            .build()
        // OkHttp calls these methods on a background thread. UI work and file moves are therefore
        // posted with activity?.runOnUiThread, which is skipped if the fragment has already
        // detached.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val myResponse: String? = response.body?.string()
                val result = myResponse?.let { getJsonFromString(it) }
                // Success is a substring test on the parsed reply's text. Anything without
                // "code":"Ok", including a null body, shows the no-internet dialog and keeps the
                // photo locally.
                if (!result.toString().contains("\"code\":\"Ok\"")) {
                    println("Failed to get camera")
                    activity?.runOnUiThread {
                        error()
                        savePhotoLocally(fileToUpload)
                    }
                } else {
                    try {
                        // The code entry is removed, and entry "0" is then parsed by Jackson into
                        // a map. Unquoted field names are allowed in that parse.
                        val jsonData =
                            JSONObject(result.toString().replace("\"code\":\"Ok\",", ""))
                        val mapper = ObjectMapper()
                        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                        val map: Map<Any, Any> = mapper.readValue(
                            jsonData["0"].toString(), object : TypeReference<Map<Any, Any>>() {}
                        )

                        // numero keeps only its first four characters and macchina must parse as
                        // an Int. A missing or non-numeric macchina throws and ends in the catch
                        // below.
                        globalCamera = Camera(
                            map["numero"].toString().take(4),
                            map["macchina"].toString().toInt()
                        )

                        // The upload runs only when numero is anything other than exactly
                        // "1000000".
                        noCameraBoolean = map["numero"].toString() == "1000000"

                        if (!noCameraBoolean) {
                            activity?.runOnUiThread {
                                // Without a crop, nothing is handed over for deletion. With a
                                // crop, a new cache copy of the cropped URI is passed as the file
                                // to remove after the upload.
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

            // A network failure keeps the photo locally without showing the error dialog.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to execute request")
                activity?.runOnUiThread {
                    savePhotoLocally(fileToUpload)
                }
            }
        })

    }

    /**
     * Runs only when scoliosis is false. It clears the busy flags and stores the JPEG in the app's
     * external pictures folder. The name joins codeID, the fixed text "false" and "null", the
     * patient id and the time, for example "26 - false - null - <comunePersonId> - ddMMyyyy -
     * HH:mm:ss.jpg".
     */
    private fun savePhotoLocally(fileToUpload: File?) {

        //offline
        if (!scoliosis) {
            waiting = false
            timer = false
            touched = false
            val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)


            println("noInternet rename file")

            val time =
                SimpleDateFormat("ddMMyyyy - HH:mm:ss", Locale.getDefault()).format(
                    Calendar.getInstance().time
                )


            if (fileToUpload != null) {
                val renamedFile = File(
                    storageDir,
                    "$codeID - false - null - ${globalPatient.comunePersonId} - $time.jpg"
                )

                println("fileToUpload: $fileToUpload")
                println("renamedFile: $renamedFile")

                // renameTo moves the processed file to its final name. On success, photoFile,
                // which is the camera shot or the crop copy, is removed as well.
                if (fileToUpload.renameTo(renamedFile)) {
                    println("File renamed successfully.")
                    fileToUpload.delete()
                    if (::photoFile.isInitialized) photoFile.delete()
                } else {
                    println("Failed to rename the file.")
                }
            } else {
                // With no processed file, photoFile itself is copied. REPLACE_EXISTING means a
                // second save for the same slot and patient within the same second overwrites the
                // first. Copy errors are only logged.
                val renamedFile = File(
                    requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "$codeID - false - null - ${globalPatient.comunePersonId} - $time.jpg"
                )
                try {
                    Files.copy(
                        photoFile.toPath(), renamedFile.toPath(),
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
     * Records the slot in codeID, then starts either the camera or the document picker. Results
     * come back through takePhoto or takePhotoGallery.
     */
    @SuppressLint("SimpleDateFormat")
    private fun createDialogPhoto(id: String) {
        println("waiting")
        val useCamera = (requireActivity() as HomePhotoUpload).useCamera
        if (useCamera) {
            codeID = id.toInt()
            val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // The name is fixed for each slot, so retaking the same slot overwrites the previous
            // shot in place.
            photoFile = File("$storageDir/photoFile-$codeID.jpg")
            // The "LANRETIA" authority must match the FileProvider declared in the manifest.
            photoUri = FileProvider.getUriForFile(requireContext(), "LANRETIA", photoFile)
            val fileIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            fileIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            fileIntent.putExtra("android.intent.extras.CAMERA_PREFERRED_PREVIEW_SIZE", "1280x720")
            takePhoto.launch(fileIntent)

        } else {
            codeID = id.toInt()

            takePhotoGallery.launch(arrayOf("image/*"))
        }
    }

    /**
     * Produces a processed JPEG, fileToUpload-<codeID>.jpg, from the camera file or from a cache
     * copy of the chosen document, then shows it in the crop/keep/close dialog. Each choice in
     * that dialog leads to cropPhoto, savePhoto or savePhotoLocally, or to deleting the files.
     */
    private fun handlePhoto(uri: Uri?) {
        try {
            val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            println("uri photo gallery: $uri")
            val activity = requireActivity() as HomePhotoUpload
            val useCamera = activity.useCamera

            // In gallery mode, the picked document is first copied to cacheDir as
            // tempFile-<codeID>, with no extension, so that PhotoUploadFTP works on a local file.
            val backup:File? = if (useCamera) {
                photoFile
            } else {
                if (uri != null) {
                    createFileFromUri(requireContext(), uri, "tempFile-$codeID")

                } else {
                    null
                }
            }



            val fileToUpload = File(storageDir, "fileToUpload-$codeID.jpg")
            val outputStream = FileOutputStream(fileToUpload)

            // Activity results arrive on the main thread, where runOnUiThread runs the block
            // immediately. fileToUpload is therefore fully written and closed before it is decoded
            // below.
            requireActivity().runOnUiThread {
                val bytes =
                    backup?.let {
                        PhotoUploadFTP(
                            from = 1,
                            parentActivity = requireActivity() as HomePhotoUpload,
                            cropped = cropped,
                            scoliosis = scoliosis
                        ).saveBitmapToFile(
                            it,
                            codeID
                        )
                    }
                println("bytes: $bytes")
                outputStream.write(bytes)
                outputStream.close()
            }



            dialogBuilder = android.app.AlertDialog.Builder(requireContext())
            val showLayout = layoutInflater.inflate(R.layout.pop_up_choose_crop_photo, null)

            val cardImagePhoto = showLayout.findViewById<CardView>(R.id.cardImagePhoto)
            val showPhoto = showLayout.findViewById<ImageView>(R.id.showPhoto)
            val cutPhotoButton = showLayout.findViewById<AppCompatButton>(R.id.cutPhoto)
            val notCutPhotoButton = showLayout.findViewById<AppCompatButton>(R.id.notCutPhoto)
            val closeButton = showLayout.findViewById<ImageView>(R.id.cancelCut)


            //VISUALIZZA LA FOTO NELLA CARDVIEW
            val photo = BitmapFactory.decodeFile(if (useCamera) fileToUpload.absolutePath else backup?.absolutePath)
            // photo.width / aspect ratio equals photo.height. For a 3000×4000 image on a 2400×1080
            // screen: height = min(1600, 4000) = 1600, and width = min(0.75×1600 = 1200, 1060) =
            // 1060.
            val photoAspectRatio =
                photo.width.toFloat() / photo.height

            val layoutPhotoHeight = min(deviceHeight*2/3, (photo.width / photoAspectRatio).toInt())
            val layoutPhotoWidth = min((photoAspectRatio * layoutPhotoHeight).toInt(), deviceWidth - 20)


            val cardViewLayoutParams = cardImagePhoto.layoutParams
            cardViewLayoutParams.width = layoutPhotoWidth
            cardImagePhoto.layoutParams = cardViewLayoutParams

            val params = showPhoto.layoutParams
            params.height = layoutPhotoHeight
            showPhoto.layoutParams = params

            showPhoto.setImageBitmap(photo)
            println("bitmap height: ${photo.height}")
            println("device height: $deviceHeight")

            cutPhotoButton?.textSize = 15f / scale
            cutPhotoButton.typeface = Typeface.create("Roboto", Typeface.BOLD)
            notCutPhotoButton?.textSize = 15f / scale
            notCutPhotoButton.typeface = Typeface.create("Roboto", Typeface.BOLD)

            // Cropping discards the processed file. The camera path crops the original photoUri.
            // The gallery path builds a new processed copy and crops that through a FileProvider
            // URI.
            cutPhotoButton?.setOnClickListener {
                fileToUpload.delete()
                cropped = true
                if (useCamera) {
                    val croppedImageOptions =
                        CropImageOptions(
                            guidelines = CropImageView.Guidelines.ON,
                        )
                    cropPhoto.launch(CropImageContractOptions(photoUri, croppedImageOptions))
                } else {

                    // manualRotation is raised by one only while saveBitmapToFile runs on the
                    // gallery copy. The block runs immediately because clicks arrive on the main
                    // thread, and the value is then restored.
                    activity.manualRotation += 1

                    val backupGallery =
                        uri?.let {
                            createFileFromUri(
                                requireContext(),
                                it,
                                "tempFileGallery-$codeID.jpg"
                            )
                        }

                    val fileToUploadGallery = File(storageDir, "fileToUploadGallery-$codeID.jpg")
                    val outputStream2 = FileOutputStream(fileToUploadGallery)


                    requireActivity().runOnUiThread {
                        val bytes =
                            backupGallery?.let {
                                PhotoUploadFTP(
                                    from = 1,
                                    parentActivity = requireActivity() as HomePhotoUpload,
                                    cropped = cropped,
                                    scoliosis = scoliosis
                                ).saveBitmapToFile(
                                    it,
                                    codeID
                                )
                            }
                        outputStream2.write(bytes!!)
                        outputStream2.close()
                    }

                    activity.manualRotation -= 1

                    val fileGallery = FileProvider.getUriForFile(requireContext(), "LANRETIA", fileToUploadGallery)
                    val croppedImageOptions =
                        CropImageOptions(
                            guidelines = CropImageView.Guidelines.ON,
                        )
                    cropPhoto.launch(CropImageContractOptions(fileGallery, croppedImageOptions))
                }

                // Closes the preview. The result arrives later through the cropPhoto callback.
                dialog.cancel()
            }


            // Keeping the uncropped photo sends fileToUpload either to the server request or
            // straight to local storage.
            notCutPhotoButton?.setOnClickListener {
                cropped = false
                if (caricaFoto) {
                    savePhoto(uri, false, fileToUpload)
                } else {
                    savePhotoLocally(fileToUpload)
                }
                dialog.cancel()
            }

            // Discarding clears the busy flags and deletes both the processed file and photoFile,
            // if it was ever set.
            closeButton?.setOnClickListener {
                waiting = false
                timer = false
                touched = false
                requireActivity().runOnUiThread {
                    fileToUpload.delete()
                    if (::photoFile.isInitialized) photoFile.delete()
                }
                dialog.cancel()
            }



            // The dialog is built after the listeners. Those listeners read the dialog field when
            // clicked, so they cancel this dialog unless another one replaced it in the meantime.
            requireActivity().runOnUiThread {
                dialogBuilder.setView(showLayout)

                dialog = dialogBuilder.create()
                // Not cancelable, so only the three buttons close the preview.
                dialog.setCancelable(false)
                dialog.show()
                dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
            }
        } catch (e: Exception) {
            // Any failure while preparing or showing the preview clears the busy flags and shows
            // the no-internet dialog.
            e.printStackTrace()
            waiting = false
            timer = false
            touched = false
            error()
        }



    }

    /**
     * Despite its name, this returns a path to a copy, not the original. A content URI is copied
     * into cacheDir under its display name and that copy's path is returned. A file URI returns
     * its own path. Any other scheme, a null URI, an empty query or an error gives null.
     */
    private fun getRealPathFromURI(uri: Uri?): String? {
        if (uri == null) return null


        val contentResolver = requireContext().contentResolver


        if (uri.scheme == "content") {

            val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME)
            try {
                contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val displayNameIndex =
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                        val displayName = cursor.getString(displayNameIndex)
                        val cacheDir = requireContext().cacheDir
                        val outputFile = File(cacheDir, File(displayName).name)
                        // The resolved file must sit directly inside cacheDir. A display name such
                        // as ".." survives File(...).name, resolves to the parent folder, and
                        // makes the method return null.
                        if (outputFile.canonicalFile.parentFile != cacheDir.canonicalFile) {
                            return null
                        }
                        val inputStream: InputStream? = contentResolver.openInputStream(uri)
                        inputStream.use {
                            FileOutputStream(outputFile).use { outputStream ->
                                inputStream?.copyTo(outputStream)
                            }
                        }
                        return outputFile.absolutePath
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (uri.scheme == "file") {
            return uri.path
        }

        return null
    }


    /**
     * Passes the current capture state to PhotoUploadFTP, which performs the upload. photoFile is
     * passed only if it was ever assigned.
     */
    private fun uploadPhoto(uri: Uri?, fileToDelete: File?) {
        PhotoUploadFTP(
            from = 1,
            activity = activity,
            parentActivity = requireActivity() as HomePhotoUpload,
            uri = uri,
            fileToDelete = fileToDelete,
            photoFile = if (::photoFile.isInitialized) photoFile else null,
            codeID = codeID,
            cropped = cropped,
            binding1 = binding,
            scoliosis = scoliosis,
        ).uploadFTP(
            requireContext()
        )
    }

    /**
     * Copies the URI's stream into cacheDir/filename in 4 KB chunks and returns the file. A null
     * stream produces an empty file, and any exception returns null. Both streams are closed in
     * finally.
     */
    private fun createFileFromUri(context: Context, uri: Uri, filename: String): File? {
        val contentResolver: ContentResolver = context.contentResolver
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        return try {
            inputStream = contentResolver.openInputStream(uri)
            val file = File(context.cacheDir, filename)
            outputStream = FileOutputStream(file)

            val buffer = ByteArray(4 * 1024) // 4KB buffer
            var read: Int
            if (inputStream != null) {
                while (inputStream.read(buffer).also { read = it } != -1) {
                    outputStream.write(buffer, 0, read)
                }
            }

            outputStream.flush()
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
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
     * Public entry point for reporting an upload result. Each slot accepts two codes: 26/1, 28/2,
     * 27/6 and 29/34. The matching slot's spinner is hidden and the given text shown. Three
     * seconds later, basicText puts the descriptions back.
     */
    fun uploadProgress(isUploaded: String, code: Int, newBinding: FragmentCollaudoUploadBinding?) {
        when (code) {
            26, 1 -> {
                newBinding?.progressPhoto1?.visibility = View.GONE
                newBinding?.textPhotoButton1?.text = isUploaded
            }

            28, 2 -> {
                newBinding?.progressPhoto2?.visibility = View.GONE
                newBinding?.textPhotoButton2?.text = isUploaded
            }

            27, 6 -> {
                newBinding?.progressPhoto3?.visibility = View.GONE
                newBinding?.textPhotoButton3?.text = isUploaded
            }

            29, 34 -> {
                newBinding?.progressPhoto4?.visibility = View.GONE
                newBinding?.textPhotoButton4?.text = isUploaded
            }
        }

        // Posted to the main looper, so the restore runs on the UI thread whichever thread called
        // this.
        Handler(Looper.getMainLooper()).postDelayed({

            basicText(code, newBinding)
        }, 3000)
    }

    /**
     * Hides the spinner only for codes 26 to 29, then relabels all four slots from globalPhotos.
     * If globalPhotos is empty, the status text from uploadProgress stays in place.
     */
    private fun basicText(code: Int, newBinding: FragmentCollaudoUploadBinding?) {
        when (code) {
            26 -> newBinding?.progressPhoto1?.visibility = View.GONE
            28 -> newBinding?.progressPhoto2?.visibility = View.GONE
            27 -> newBinding?.progressPhoto3?.visibility = View.GONE
            29 -> newBinding?.progressPhoto4?.visibility = View.GONE
        }
        for (i in 0 until globalPhotos.size) {
            when (globalPhotos[i].photoType) {
                26 -> {
                    first = globalPhotos[i].description
                    newBinding?.textPhotoButton1?.text = first
                }

                28 -> {
                    second = globalPhotos[i].description
                    newBinding?.textPhotoButton2?.text = second
                }

                27 -> {
                    third = globalPhotos[i].description
                    newBinding?.textPhotoButton3?.text = third
                }

                29 -> {
                    fourth = globalPhotos[i].description
                    newBinding?.textPhotoButton4?.text = fourth
                }
            }
        }
    }

    /**
     * Public and wrapped in runOnUiThread, so it can be called from a background thread. It clears
     * the busy flags and shows a non-cancelable notice whose OK button closes it.
     */
    @SuppressLint("InflateParams")
    fun uploadError() {
        activity?.runOnUiThread {


            waiting = false
            timer = false
            touched = false

            dialogBuilder = android.app.AlertDialog.Builder(requireContext())
            val layout =
                layoutInflater.inflate(R.layout.pop_up_photo_not_upload, null)
            val buttonOk = layout.findViewById<Button>(R.id.errorPhotoOk)

            buttonOk?.setOnClickListener {
                dialog.cancel()
            }

            dialogBuilder.setView(layout)

            dialog = dialogBuilder.create()
            dialog.setCancelable(false)
            dialog.show()
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Must be called on the main thread, which is why callers wrap it in runOnUiThread. Unlike the
     * other dialogs, this one keeps the default cancelable setting, so a tap outside or Back also
     * closes it.
     */
    @SuppressLint("InflateParams")
    private fun error() {

        touched = false
        timer = false
        waiting = false

        dialogBuilder = android.app.AlertDialog.Builder(requireContext())
        val layout =
            layoutInflater.inflate(
                R.layout.pop_up_no_internet, null
            )
        val internetNoTitle = layout.findViewById<TextView>(R.id.internetNotFoundTitle)
        val internetNoText = layout.findViewById<TextView>(R.id.internetNotFoundText)
        val internetNoButton = layout.findViewById<Button>(R.id.internetNotFoundButton)
        internetNoTitle?.textSize = 25f / scale
        internetNoText?.textSize = 20f / scale
        internetNoButton?.textSize = 20f / scale

        internetNoButton?.setOnClickListener {
            dialog.cancel()
        }

        dialogBuilder.setView(layout)

        dialog = dialogBuilder.create()
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

}
