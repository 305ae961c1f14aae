/*
 * Lets the operator attach a document or ID photo to the selected patient. On start, one
 * background coroutine loads the doctors and then the document kinds through records, the shared
 * signed request. Pressing upload sends foto_salva with the kind, the optional doctor and the
 * notes; its reply fills globalCamera and goes on to onResponseSave. The source dialog then starts
 * the camera or a file picker. The chosen file is sent to the FTP server's /foto folder under a
 * dated name, checked by name and size, deleted locally, and confirmed by a pop-up that closes the
 * screen.
 */
package com.lanretia.isikotlin.tools

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Camera
import com.lanretia.isikotlin.classes.Docs
import com.lanretia.isikotlin.classes.Ids
import com.lanretia.isikotlin.classes.globalCamera
import com.lanretia.isikotlin.classes.globalDocs
import com.lanretia.isikotlin.classes.globalIds
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.databinding.ActivityPhotoIdBinding
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlLanretia
import com.lanretia.isikotlin.scale
import it.sauronsoftware.ftp4j.FTPClient
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Documents and ID photos of the selected patient: the operator picks the kind of document (and, when
 * it needs a doctor's valuation, the doctor), saves it with foto_salva and then takes or picks the
 * photo or file, which goes to the FTP server.
 */
class PhotoId : AppCompatActivity() {
    lateinit var binding: ActivityPhotoIdBinding
    private lateinit var dialogBuilder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private lateinit var takePhoto: ActivityResultLauncher<Uri>
    private lateinit var pickFile: ActivityResultLauncher<Array<String>>
    /**
     * Set just before the camera is launched; the camera callback uploads this same file.
     */
    private lateinit var photoFile: File

    /**
     * Doctor ids keyed by the name shown in docPicker; saveDocument looks the selected name up
     * here.
     */
    val mapOfDocs: MutableMap<String, Int> = mutableMapOf()
    /**
     * While true the upload button does nothing; it starts true and goes back to false when the
     * source dialog is cancelled.
     */
    var waiting = true
    /**
     * Document kind ids and their names share indexes: the picker's value indexes idTypoList, and
     * createDialogPhoto finds a name by the id's position.
     */
    val idTypoList: MutableList<Int> = arrayListOf()
    val idNameList: MutableList<String> = arrayListOf()
    /**
     * Padded to four digits in the uploaded file name, so "27" gives IAPP0027.
     */
    var photoNumber = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoIdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both launchers are registered in onCreate, before the activity starts, as the result API
        // requires; their results start uploadExternalFile on an IO coroutine.
        takePhoto = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
            if (taken) CoroutineScope(Dispatchers.IO).launch { uploadExternalFile(photoFile) }
        }
        pickFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) CoroutineScope(Dispatchers.IO).launch { uploadExternalFile(copyToFile(uri)) }
        }

        binding.idPicker.minValue = 0
        binding.docPicker.minValue = 0
        binding.addNotes.textSize = 18f / scale
        binding.uploadId.textSize = 18f / scale
        binding.uploadId.text = getString(R.string.upload_document)
        binding.valuationText.text = getString(R.string.document_valuation)
        binding.noNeedValuationText.text = getString(R.string.no)
        binding.needValuationText.text = getString(R.string.yes)
        // The doctor is chosen only for a document that needs a valuation.
        binding.docPicker.visibility = View.GONE
        binding.switchValuation.setOnCheckedChangeListener { _, checked ->
            binding.docPicker.visibility = if (checked) View.VISIBLE else View.GONE
        }
        binding.backButtonId.setOnClickListener { finish() }
        binding.uploadId.setOnClickListener {
            // waiting is set before the request so that a second tap cannot send foto_salva twice.
            if (!waiting && idTypoList.isNotEmpty()) {
                waiting = true
                binding.uploadId.text = getString(R.string.uploading)
                val typoDocument = idTypoList[binding.idPicker.value].toString()
                CoroutineScope(Dispatchers.IO).launch { saveDocument(typoDocument) }
            }
        }

        // Doctors load before document kinds in the same coroutine; a failure in the first is
        // caught there and does not stop the second.
        CoroutineScope(Dispatchers.IO).launch {
            docsOpenHTTP()
            idsOpenHTTP()
        }
    }

    /** The reply's records "0", "1", … as maps, or null when the reply is not Ok. */
    private fun records(esegui: String, vararg parameters: Pair<String, String?>, typeRef: TypeReference<MutableMap<Any, Any>>): List<MutableMap<Any, Any>>? {
        // chiave is the time in whole seconds, and calcolato is its SHA-1 with the private token
        // appended; appuser_id comes first, then the call's own parameters, then the three
        // signature fields.
        val chiave = Math.floor((System.currentTimeMillis() / 1000).toDouble()).toString()
        val url = generateUrlLanretia(esegui, "appuser_id" to globalUser.appUserId, *parameters,
            "pubblico" to globalUser.publicToken, "chiave" to chiave, "calcolato" to HashTextTest.sha1(chiave + globalUser.privateToken))
        // A blocking call, so every caller runs it off the main thread; use closes the response
        // once the body is read.
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body?.string() }
        val json = body?.let { getJsonFromString(it) }
        // The Ok test is a text search of the reply; the code entry is then cut out so that the
        // keys left are the records.
        if (!"$json".contains("\"code\":\"Ok\"")) return null
        val jsonObject = JSONObject("$json".replace("\"code\":\"Ok\",", ""))
        val mapper = ObjectMapper()
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
        // Each record is read into a map by Jackson, set here to accept field names without
        // quotes, in the order the object's keys are iterated.
        return jsonObject.keys().asSequence().map { mapper.readValue(jsonObject.get(it).toString(), typeRef) }.toList()
    }

    /** The doctors who can be asked for a valuation (medici). */
    private suspend fun docsOpenHTTP() {
        try {
            // A reply that is not Ok takes the same failure path as an exception.
            val list = records("medici", typeRef = PhotoIdDocsTypeReference()) ?: return showDocsFailure()
            // The id must read as a whole number, or toInt throws and the failure path is taken.
            globalDocs = list.map { Docs(it["id"].toString().toInt(), it["nome"].toString(), it["cognome"].toString()) }
            showDocsList()
        } catch (e: Exception) {
            println("error medici: $e")
            showDocsFailure()
        }
    }

    /** The kinds of document (tipo_documenti). */
    private suspend fun idsOpenHTTP() {
        try {
            val list = records("tipo_documenti", typeRef = PhotoIdIdTypeReference()) ?: return showIdFailure()
            globalIds = list.map { Ids(it["tipodocumento_id"].toString().toInt(), it["descrizione"].toString()) }.toMutableList()
            showIdsList()
        } catch (e: Exception) {
            println("error tipo_documenti: $e")
            showIdFailure()
        }
    }

    /** foto_salva for the document: the reply gives the number the file is uploaded under. */
    private suspend fun saveDocument(typoDocument: String) {
        // A doctor is sent only with the valuation switch on and a doctor list loaded; a name not
        // found in mapOfDocs also gives null.
        val doctor = if (binding.switchValuation.isChecked && globalDocs.isNotEmpty())
            mapOfDocs[binding.docPicker.displayedValues[binding.docPicker.value]]?.toString() else null
        try {
            // Empty notes are sent as null.
            val save = records("foto_salva", "comuneperson_id" to globalPatient.comunePersonId, "tipofoto_id" to typoDocument,
                "medico_id" to doctor, "note" to binding.addNotes.text.toString().ifEmpty { null }, typeRef = PhotoIdSaveTypeReference())
            // Only the first record of the reply is used; no record counts as a failure.
            val map = save?.firstOrNull() ?: return showIdFailure()
            // numero is cut to its first four characters, and macchina must parse as a whole
            // number.
            globalCamera = Camera(map["numero"].toString().take(4), map["macchina"].toString().toInt())
            val externalFile = intent.getStringExtra("externalFilePath")?.let { File(it) }
            // With an externalFilePath extra, the file given there is passed on and the flag is
            // true; without it the flag is false and File("") is passed.
            onResponseSave(externalFile != null, externalFile ?: File(""), typoDocument)
        } catch (e: Exception) {
            println("error foto_salva: $e")
            showIdFailure()
        }
    }

    /** Asks where the document comes from: the camera, the gallery or a file. */
    suspend fun createDialogPhoto(typoDocument: Int) = withContext(Dispatchers.Main) {
        // Switches to the main thread whatever coroutine calls it, since it builds and shows
        // views.
        dialogBuilder = AlertDialog.Builder(this@PhotoId)
        val dialogView: View = layoutInflater.inflate(R.layout.pop_up_id_file_cam, null)
        // The title is the name stored at the same position as the kind's id.
        dialogView.findViewById<TextView>(R.id.idFileCamText).text = idNameList[idTypoList.indexOf(typoDocument)]
        val fromCamera = dialogView.findViewById<AppCompatButton>(R.id.idFromCamera)
        val fromGallery = dialogView.findViewById<AppCompatButton>(R.id.idFromGallery)
        val fromFile = dialogView.findViewById<AppCompatButton>(R.id.idFromFile)
        val cancel = dialogView.findViewById<TextView>(R.id.idFileCamCancel)
        fromCamera.text = getString(R.string.camera)
        fromGallery.text = getString(R.string.gallery)
        fromFile.text = getString(R.string.file)
        cancel.text = getString(R.string.cancel)
        fromCamera.setOnClickListener {
            dialog.cancel()
            // The camera writes to document.jpg in the app's Pictures folder, replacing any
            // earlier one; the FileProvider authority must match the one declared for the
            // provider.
            photoFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "document.jpg")
            takePhoto.launch(FileProvider.getUriForFile(this@PhotoId, "LANRETIA", photoFile))
        }
        fromGallery.setOnClickListener {
            dialog.cancel()
            pickFile.launch(arrayOf("image/*"))
        }
        fromFile.setOnClickListener {
            dialog.cancel()
            pickFile.launch(arrayOf("application/pdf", "image/*"))
        }
        cancel.setOnClickListener {
            dialog.cancel()
            binding.uploadId.text = getString(R.string.upload_document)
            // Cancelling is the only place in this class that sets waiting back to false.
            waiting = false
        }
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        // The dialog cannot be dismissed by tapping outside, so one of its four buttons must be
        // used.
        dialog.setCancelable(false)
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** A copy of the picked document in the app's Documents folder, keeping its kind of file. */
    private fun copyToFile(uri: Uri): File {
        // The extension comes from the file's MIME type, e.g. application/pdf gives pdf; failing
        // that, from the text after the last dot of the address, or jpg if there is no dot.
        val extension = contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: uri.toString().substringAfterLast('.', "jpg")
        // The copy is always named document.<ext>, so each pick overwrites the last one of that
        // type.
        val file = File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "document.$extension")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    /**
     * Uploads the document over FTP to /foto as 0-<ddMMyyyy>-IAPP<number>.<ext> (documents go under
     * camera 0) and checks it arrived whole.
     */
    suspend fun uploadExternalFile(externalFile: File) {
        // The date is today's in ddMMyyyy form; with photoNumber 27 and a PDF, the name is
        // 0-<date>-IAPP0027.pdf.
        val date = SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(Calendar.getInstance().time)
        val fileName = "0-$date-IAPP${photoNumber.padStart(4, '0')}.${externalFile.extension}"
        try {
            val ftpClient = FTPClient()
            ftpClient.connect(globalParameters.operatore_server_ftp)
            ftpClient.login("fotoapp", "APP_FTP_PASSWORD")
            ftpClient.type = FTPClient.TYPE_BINARY
            ftpClient.changeDirectory("/foto")
            ftpClient.upload(externalFile)
            // The file is uploaded under its local name and renamed to the final name afterwards.
            ftpClient.rename(externalFile.name, fileName)
            // The upload counts only if the final name is listed and the server's size is at least
            // the local size; otherwise the thrown exception takes the failure path.
            if (!ftpClient.listNames().contains(fileName) || ftpClient.fileSize(fileName) < externalFile.length()) {
                throw Exception("File not uploaded correctly")
            }
            ftpClient.disconnect(true)
            // The local copy is deleted only after the check passes.
            externalFile.delete()
            // The success pop-up is shown on the main thread, since this method runs on an IO
            // coroutine.
            withContext(Dispatchers.Main) { correctUploadDialog() }
        } catch (e: Exception) {
            e.printStackTrace()
            showIdFailure()
        }
    }

    private fun correctUploadDialog() {
        dialogBuilder = AlertDialog.Builder(this)
        val dialogView: View = layoutInflater.inflate(R.layout.pop_up_corret_upload_id, null)
        dialogView.findViewById<TextView>(R.id.correctUploadIdText).text = getString(R.string.uploaded_complete)
        val ok = dialogView.findViewById<Button>(R.id.correctUploadIdOk)
        ok.text = getString(R.string.ok)
        // OK closes both the pop-up and the screen.
        ok.setOnClickListener {
            dialog.cancel()
            finish()
        }
        dialogBuilder.setView(dialogView)
        dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
