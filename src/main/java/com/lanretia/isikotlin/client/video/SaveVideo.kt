/*
 * Plays back an exercise video, either recorded to a file path or picked from the gallery as a
 * content URI, and lets the user discard it, keep it or send it. onCreate reads the intent extras
 * into fields and builds the toolbar buttons, then showVideo starts playback and wires each
 * button. The save and load handlers register the exercise in loadingExerciseIndex and run
 * uploadToLanretia on a background coroutine, which sends an update_record request. For gallery
 * videos a successful request continues through uploadToFtp, uploadSemafori and
 * uploadFTPToLanretiaGallery in that order, each step starting the next only on success. Every
 * failure marks the exercise as "errore" and shows uploadError or corruptedFile, and these
 * callbacks on other threads read shared fields such as fileToUpload, dialog and from2.
 */
package com.lanretia.isikotlin.client.video

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.client.fisio.ExercisePlan
import com.lanretia.isikotlin.client.fisio.ExercisesGuided
import com.lanretia.isikotlin.client.fisio.StartExercisePlan
import com.lanretia.isikotlin.client.fisio.loadingExerciseIndex
import com.lanretia.isikotlin.databinding.ActivitySaveVideoBinding
import com.lanretia.isikotlin.operator.client.HomeClient
import com.lanretia.isikotlin.queries.generateUrlLanretia

import it.sauronsoftware.ftp4j.FTPClient

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Navigation after every outcome depends on from2: "plan" just finishes back to the caller, and
 * any other value replaces this screen with ExercisesGuided.
 */
class SaveVideo : AppCompatActivity() {

    /**
     * True for a gallery video, which plays from videoUri, hides load and delete, shows the upload
     * dialog and goes on to the FTP steps; false plays the file at videoPath and stops after the
     * record request.
     */
    private var gallery: Boolean = false
    private lateinit var videoBinding: ActivitySaveVideoBinding
    private lateinit var saveVideo: View
    private lateinit var deleteVideo: View
    private lateinit var loadVideo: View
    private lateinit var backVideo: View
    private var from: String = ""
    /**
     * Compared only against "plan"; a missing extra becomes "null" and so takes the
     * ExercisesGuided branch.
     */
    private var from2: String = ""
    private var videoPath = ""
    private var fileName = ""
    private var id = ""
    /**
     * The value 100 marks a self-correction video: the record name gets the "_auto" suffix and the
     * success message uses the selfcorrection text.
     */
    private var numberExercise = 0
    private lateinit var dialogBuilder: AlertDialog.Builder
    /**
     * Assigned only in the gallery branch of the save and load handlers, which is also the only
     * path that reaches code calling dialog.cancel().
     */
    private lateinit var dialog: AlertDialog
    private var videoUri = ""
    /**
     * Replaced by the save or load handler before any upload step reads it, and deleted after a
     * gallery upload succeeds or a corrupted file is confirmed.
     */
    private var fileToUpload = File("")

    override fun onResume() {
        super.onResume()
        // Missing extras arrive as the text "null" because onCreate calls toString on a null
        // String?; the empty-string test matches the field initial values.
        if (videoUri == "null" && videoPath == "null" || (videoPath == "" && videoUri == "")) {
            if (from2 != "plan") {
                val intent = Intent(this, ExercisesGuided::class.java)
                finish()
                startActivity(intent)
            } else finish()
        } else {
            if (gallery) videoBinding.saveVideo.setVideoURI(Uri.parse(videoUri))
            else videoBinding.saveVideo.setVideoPath(videoPath)
            val mediaController = MyMediaController(videoBinding.saveVideo.context, isFinishing)
            mediaController.setMediaPlayer(videoBinding.saveVideo)
            videoBinding.saveVideo.setMediaController(mediaController)
            videoBinding.saveVideo.requestFocus()
            videoBinding.saveVideo.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoBinding = ActivitySaveVideoBinding.inflate(layoutInflater)
        setContentView(videoBinding.root)
        // getStringExtra returns null for an absent key, and toString on a null String? gives
        // "null", so every later check compares against that text.
        from = intent.getStringExtra("from").toString()
        from2 = intent.getStringExtra("from2").toString()
        val numIntent = intent.getStringExtra("number").toString()
        videoPath = intent.getStringExtra("path").toString()
        fileName = intent.getStringExtra("fileName").toString()
        id = intent.getStringExtra("exerciseId").toString()
        gallery = intent.getBooleanExtra("gallery", false)
        videoUri = intent.getStringExtra("videoUri").toString()

        println("numIntent: $numIntent")
        // "3" gives 3 and a missing extra gives 0; any other non-numeric text makes toInt throw
        // NumberFormatException, which onCreate does not catch.
        numberExercise = if (numIntent != "null") numIntent.toInt() else 0

        println("gallery: $gallery")
        println("videoPath: $videoPath")
        println("videoUri: $videoUri")
        println("exercise id: $id")

        // The order of these calls fixes the toolbar order, since the delete, load and back
        // buttons insert at child indices counted at the moment each one is added.
        saveVideo = createSaveButton()
        deleteVideo = createDeleteButton()
        loadVideo = createLoadButton()
        backVideo = createBackButton()

        showVideo()
    }

    /**
     * Starts playback and attaches all four click handlers; any exception while setting up closes
     * the activity.
     */
    private fun showVideo() {
        if (videoUri == "null" && videoPath == "null") {
            if (from2 != "plan") {
                val intent = Intent(this, ExercisesGuided::class.java)
                finish()
                startActivity(intent)
            } else finish()
        }
        try {
            if (gallery) videoBinding.saveVideo.setVideoURI(Uri.parse(videoUri))
            else videoBinding.saveVideo.setVideoPath(videoPath)
            val mediaController = MyMediaController(videoBinding.saveVideo.context, isFinishing)
            mediaController.setMediaPlayer(videoBinding.saveVideo)
            videoBinding.saveVideo.setMediaController(mediaController)
            videoBinding.saveVideo.requestFocus()
            videoBinding.saveVideo.start()

            // Shown only for recorded videos, so this removes the file captured at videoPath
            // before leaving the screen.
            deleteVideo.setOnClickListener {
                val fileToDelete = File(videoPath)
                fileToDelete.delete()
                if (from2 != "plan") {
                    val intent = Intent(this, ExercisesGuided::class.java)
                    finish()
                    startActivity(intent)
                } else finish()
            }

            saveVideo.setOnClickListener {
                videoBinding.saveVideo.pause()
                // The entry keyed by the exercise number as text is what the failure paths later
                // rewrite to "errore".
                loadingExerciseIndex.add(Pair(numberExercise.toString(), "path: $videoPath"))
                // A gallery video is copied from its content URI into the cache dir under
                // fileName; a recorded video gets the file path that takeVideoFile derives from
                // the exercise id.
                fileToUpload = if (gallery) {
                    val videoUri = Uri.parse(videoUri)
                    createFileFromUri(this, videoUri, fileName)!!
                } else takeVideoFile(id)

                dialogBuilder = AlertDialog.Builder(this)
                val uploading = layoutInflater.inflate(R.layout.pop_up_loading_video, null)
                val loadingText : TextView = uploading.findViewById(R.id.uploading_video_text)
                // Only gallery uploads show this non-cancelable progress dialog; it stays up until
                // uploadFTPToLanretiaGallery, uploadError or corruptedFile cancels it.
                if (gallery) {
                    runOnUiThread {
                        dialogBuilder.setView(uploading)
                        dialog = dialogBuilder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                        loadingText.text = getString(R.string.uploading_video).replace("{perc}", "0")
                    }
                }
                // Runs in GlobalScope, so the request is not tied to this activity's lifecycle;
                // load is left false here.
                GlobalScope.launch { uploadToLanretia(loadingText) }
            }

            loadVideo.setOnClickListener {
                videoBinding.saveVideo.pause()
                loadingExerciseIndex.add(Pair(numberExercise.toString(), "path: $videoPath"))
                fileToUpload = if (gallery) {
                    val videoUri = Uri.parse(videoUri)
                    createFileFromUri(this, videoUri, fileName)!!
                } else takeVideoFile(id)

                dialogBuilder = AlertDialog.Builder(this)
                val uploading = layoutInflater.inflate(R.layout.pop_up_loading_video, null)
                val loadingText : TextView = uploading.findViewById(R.id.uploading_video_text)
                if (gallery) {
                    runOnUiThread {
                        dialogBuilder.setView(uploading)
                        dialog = dialogBuilder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                        loadingText.text = getString(R.string.uploading_video).replace("{perc}", "0")
                    }
                }
                // Same as the save handler except load = true, which for a recorded video in a
                // plan also sets the ExercisePlan "now" flags after a successful record update.
                GlobalScope.launch { uploadToLanretia(loadingText, true) }
            }

            backVideo.setOnClickListener {
                if (from2 != "plan") {
                    val intent = Intent(this, ExercisesGuided::class.java)
                    finish()
                    startActivity(intent)
                } else finish()
            }
            // Gallery mode shows only save and back; recorded mode shows save, delete and load.
            if (gallery) {
                loadVideo.visibility = View.GONE
                deleteVideo.visibility = View.GONE
            } else backVideo.visibility = View.GONE

        } catch (e: Exception) {
            // Any setup failure, such as an unreadable path or URI, closes the screen without a
            // message.
            println("Exception: $e")
            finish()
        }
    }

    /**
     * The first six characters of id are read as YYMMDD and rearranged; for id "123456" day is
     * "56", month "34", year "12", giving "56342012" and the name
     * "<macchina>-56342012-VIDS123456.mp4" in the app's external Movies folder. An id shorter than
     * six characters makes substring throw.
     */
    private fun takeVideoFile(id: String) : File {
        val only = id.substring(0, 6)
        val day = only.substring(4,6)
        val month = only.substring(2,4)
        val year = only.substring(0,2)
        val date = day + month + "20" + year
        val fileName = globalUser.macchina + "-" + date + "-VIDS" + id + ".mp4"
        return File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), fileName)
    }

    /**
     * Inserted at index 0 after the other buttons exist, so it becomes the first child of the
     * toolbar.
     */
    private fun createBackButton(): View {
        val button = ImageView(this)
        button.background = ContextCompat.getDrawable(this, R.drawable.transparent_background)
        val imgId = ContextCompat.getDrawable(this, R.drawable.white_arrow_back)
        button.setImageDrawable(imgId)
        val layoutButton = LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        layoutButton.setMargins(30, 30, 30, 30)
        layoutButton.gravity = Gravity.CENTER
        button.layoutParams = layoutButton
        this@SaveVideo.videoBinding.toolbarSaveVideoLayout.addView(button, 0)
        return button
    }

    private fun createDeleteButton(): View {
        val cornerBackground = GradientDrawable()
        cornerBackground.cornerRadius = 10F
        cornerBackground.setStroke(3, Color.parseColor("#FFFFFF"))

        // The three text buttons share this styling: an outlined white stroke, white bold all-caps
        // text and a size divided by scale; only the label and insertion index differ.
        val button = Button(this, null, R.style.Widget_MaterialComponents_Button_OutlinedButton)
        button.text = getString(R.string.delete)
        button.setTextColor(Color.WHITE)
        button.textSize = (13 / scale)
        button.isAllCaps = true
        button.background = cornerBackground
        button.typeface = Typeface.create("Roboto", Typeface.BOLD)
        button.setPadding(20,20,20,20)

        val layoutButton = LinearLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        layoutButton.marginEnd = 30
        layoutButton.gravity = Gravity.CENTER
        button.layoutParams = layoutButton
        // Index 0 puts delete ahead of whatever the toolbar already holds.
        this.videoBinding.toolbarSaveVideoLayout.addView(button, 0)

        return button
    }

    private fun createLoadButton(): View {
        val cornerBackground = GradientDrawable()
        cornerBackground.cornerRadius = 10F
        cornerBackground.setStroke(3, Color.parseColor("#FFFFFF"))

        val button = Button(this, null, R.style.Widget_MaterialComponents_Button_OutlinedButton)
        button.text = getString(R.string.load_video_now)
        button.setTextColor(Color.WHITE)
        button.textSize = (13 / scale)
        button.isAllCaps = true
        button.background = cornerBackground
        button.typeface = Typeface.create("Roboto", Typeface.BOLD)
        button.setPadding(20,20,20,20)

        val layoutButton = LinearLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        layoutButton.marginEnd = 30
        layoutButton.gravity = Gravity.CENTER
        button.layoutParams = layoutButton
        // Index 2 counts the children present when this runs, after save was appended and delete
        // inserted at 0.
        this.videoBinding.toolbarSaveVideoLayout.addView(button, 2)

        return button
    }

    private fun createSaveButton(): View {
        val cornerBackground = GradientDrawable()
        cornerBackground.cornerRadius = 10F
        cornerBackground.setStroke(3, Color.parseColor("#FFFFFF"))

        val button = Button(this, null, R.style.Widget_MaterialComponents_Button_OutlinedButton)
        button.text = getString(R.string.video_save)
        button.setTextColor(Color.WHITE)
        button.textSize = (13 / scale)
        button.isAllCaps = true
        button.background = cornerBackground
        button.typeface = Typeface.create("Roboto", Typeface.BOLD)
        button.setPadding(20,20,20,20)

        val layoutButton = LinearLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        layoutButton.marginEnd = 30
        layoutButton.gravity = Gravity.CENTER
        button.layoutParams = layoutButton
        // Appended last, so save sits at the end of the toolbar.
        this@SaveVideo.videoBinding.toolbarSaveVideoLayout.addView(button)

        return button
    }

    /**
     * Sends the update_record request that registers the video for the current exercise. For
     * recorded videos the response ends the flow with a toast and navigation; for gallery videos
     * an "Ok" response hands over to uploadToFtp on the same callback thread.
     */
    fun uploadToLanretia(text: TextView, load: Boolean = false) {
        // Double.toString switches to scientific notation at ten million or more, so 12345678
        // seconds becomes "1.2345678E7"; the same string is sent as chiave and hashed below, so
        // both values stay consistent.
        val time : String = Math.floor(((System.currentTimeMillis()/1000).toDouble())).toString()
        val toCalc = time + globalUser.privateToken
        // The calcolato value is HashTextTest.sha1 of the time string followed by the user's
        // private token; the !! throws if that call returns null.
        val calculatedTime = HashTextTest.sha1(toCalc)!!
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)
        // When operator is set the record belongs to the selected patient, otherwise to the
        // signed-in user.
        val patID = if (operator) globalPatient.comunePersonId else globalUser.comunePersonId
        var nameRecord = "video_$id"
        if (numberExercise == 100) nameRecord += "_auto"

        // Gallery uploads send the cached copy's name and the content URI; recorded videos send
        // fileName and the local path.
        val encodedUrl = generateUrlLanretia(
            "update_record",
            Pair("appuser_id", globalUser.appUserId),
            Pair("comuneperson_id", patID),
            Pair("valore", if (gallery) fileToUpload.name else fileName),
            Pair("ora_1", "00:00:01"),
            Pair("testo", if (gallery) videoUri else videoPath),
            Pair("giorno", day),
            Pair("record", nameRecord),
            Pair("cosa", "video"),
            Pair("pubblico", globalUser.publicToken),
            Pair("chiave", time),
            Pair("calcolato", calculatedTime),
            Pair("update", "1")
        )
        val request = Request.Builder().url(encodedUrl).build()

        println("[FTP] Updating on Corvale server using $encodedUrl")
        // The client accepts only MODERN_TLS connection specs, so servers offering only older TLS
        // settings fail in onFailure.
        val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()

        // enqueue returns at once and OkHttp calls these callbacks on its own thread, so every
        // view and navigation change is posted with runOnUiThread.
        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val videoUploadBody = response.body?.string()?.let { getJsonFromString(it) }
                println("[FTP] videoUploadBody: $videoUploadBody")
                // Success is a plain substring match on the parsed body, so a response with
                // different spacing or key order around code counts as a failure.
                if (videoUploadBody!!.contains("{\"code\":\"Ok\"")) {
                    println("[FTP] Video updated also on Corvale server")
                    // Recorded videos stop here; only gallery videos continue to the FTP upload.
                    if (!gallery) {
                        runOnUiThread {
                            if (from2 != "plan") {
                                val intent = Intent(this@SaveVideo, ExercisesGuided::class.java)
                                Toast.makeText(this@SaveVideo,
                                    getString(R.string.video_saved_succesfully), Toast.LENGTH_LONG)
                                    .show()
                                finish()
                                startActivity(intent)
                            } else {
                                // The flags are set only for the load button and only in plan
                                // mode; an exception while setting them is printed and the
                                // activity still finishes.
                                if (load) {
                                    try {
                                        ExercisePlan.uploadVideoNow = true
                                        ExercisePlan.exerciseIdNow = id
                                        ExercisePlan.exerciseIndexNow = numberExercise
                                    } catch (e: Exception) {
                                        println("[NOT NOW] e: $e")
                                    }
                                }
                                Toast.makeText(this@SaveVideo,
                                    getString(R.string.video_saved_succesfully), Toast.LENGTH_LONG)
                                    .show()
                                finish()
                            }
                        }
                    } else uploadToFtp(text)
                } else {
                    // A response without the Ok code is reported as not saved and navigates
                    // exactly as a network failure does.
                    println("[FTP] Failed upload to Corvale")
                    runOnUiThread {
                        if (from2 != "plan") {
                            val intent = Intent(this@SaveVideo, ExercisesGuided::class.java)
                            Toast.makeText(this@SaveVideo, getString(R.string.video_not_saved), Toast.LENGTH_LONG).show()
                            finish()
                            startActivity(intent)
                        } else {
                            Toast.makeText(this@SaveVideo, getString(R.string.video_not_saved), Toast.LENGTH_LONG).show()
                            finish()
                        }
                    }
                }
            }

            // Network or TLS failure: same toast and navigation as an error response, with no
            // entry marked "errore".
            override fun onFailure(call: Call, e: IOException) {
                println("[FTP] Failed to execute request, Call: $call, IOException: $e")
                runOnUiThread {
                    if (from2 != "plan") {
                        val intent = Intent(this@SaveVideo, ExercisesGuided::class.java)
                        Toast.makeText(this@SaveVideo, getString(R.string.video_not_saved), Toast.LENGTH_LONG).show()
                        finish()
                        startActivity(intent)
                    } else {
                        Toast.makeText(this@SaveVideo, getString(R.string.video_not_saved), Toast.LENGTH_LONG).show()
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Copies the content behind uri into cacheDir/name in 4 KiB chunks and returns that file,
     * overwriting any earlier copy with the same name.
     */
    private fun createFileFromUri(context: Context, uri: Uri, name: String): File? {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            val file = File(context.cacheDir, name)
            outputStream = FileOutputStream(file)
            val buffer = ByteArray(4 * 1024) // buffer size
            var read: Int
            // When the resolver returns a null stream the file is still created, empty, and
            // returned; uploadToFtp later rejects it because its length is 0.
            if (inputStream != null) {
                while (inputStream.read(buffer).also { read = it } != -1) {
                    outputStream.write(buffer, 0, read)
                }
            }
            outputStream.flush()
            return file
        } catch (e: Exception) {
            // Any failure while opening or copying makes the method return null, and the save and
            // load handlers' !! then throws.
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
        return null
    }

    /**
     * Returns true only when the retriever opens the source and reports METADATA_KEY_HAS_VIDEO as
     * "yes"; a source that cannot be opened gives false.
     */
    private fun videoFileIsCorrupted(videoPath: String, context: Context): Boolean {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(context, Uri.parse(videoPath))
        } catch (ex: Exception) {
            ex.printStackTrace()
            mediaMetadataRetriever.release()
            return false
        }
        // extractMetadata can return null, which compares unequal to "yes" and so yields false.
        val res: Boolean = "yes" == mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
        mediaMetadataRetriever.release()
        return res
    }

    /**
     * Blocking FTP upload of fileToUpload into /vids, run on the OkHttp callback thread, followed
     * by a size check on the server; success continues to uploadSemafori.
     */
    private fun uploadToFtp(text: TextView) {
        val videoPath = fileToUpload.path
        // Continues only when the file holds a video track, is non-empty and exists; otherwise the
        // entry is marked "errore" and corruptedFile explains it to the user.
        if (!(videoFileIsCorrupted(videoPath, this@SaveVideo) &&
                    fileToUpload.length() > 0 && fileToUpload.exists())) {
            runOnUiThread {
                for ((index, i) in loadingExerciseIndex.withIndex()) {
                    if (i.first == numberExercise.toString()) loadingExerciseIndex[index] =
                        Pair(numberExercise.toString(), "errore")
                }
                corruptedFile()
            }
            return
        }
        try {
            // Local size in whole KiB times 0.95: 10,240,000 bytes gives 10000 KiB and 9500.0.
            val fileFTPSize : Double = (fileToUpload.length() / 1024).toString().toInt() * 0.95

            val client = FTPClient()
            client.connect("ftp.corvale.example")
            client.login("FTP_USERNAME", "FTP_PASSWORD")
            client.changeDirectory("/vids")
            println("[FTP] Uploading....")

            try {
                // MyTransferListener gets the byte length and the dialog's text view; the call
                // blocks until the transfer ends or throws.
                client.upload(fileToUpload, MyTransferListener(fileToUpload.length(), text, this))
                println("[FTP] fileToUpload: $fileToUpload")
            } catch (e: Exception) {
                println("error Exception: $e")
                runOnUiThread {
                    for ((index, i) in loadingExerciseIndex.withIndex()) {
                        if (i.first == numberExercise.toString()) loadingExerciseIndex[index] =
                            Pair(numberExercise.toString(), "errore")
                    }
                    uploadError()
                }
            } finally {
                // Because these checks sit in finally they also run after a failed upload, and an
                // exception thrown here goes to the outer catch.
                println("[FTP] fileToUpload.name: " + fileToUpload.name)
                val fileName = fileToUpload.name
                val fileFTPSize2 = (client.fileSize(fileName) / 1024)
                println("[FTP] fileFTPSize: $fileFTPSize2")
                val listOfNames = client.listNames()
                listOfNames.forEach {
                    println("[FTP] File name = $it")
                }
                if (listOfNames.contains(fileName)) {
                    // The 0.95 is applied a second time here, so with 9500.0 the remote file must
                    // be at least 9025 KiB; a smaller remote file is deleted and treated as a
                    // failure.
                    if ((fileFTPSize * 0.95) <= fileFTPSize2) println("[FTP] File uploaded correctly")
                    else {
                        client.deleteFile(fileName)
                        throw Exception("[FTP] File not uploaded correctly")
                    }
                } else throw Exception("[FTP]  File not uploaded")

                client.disconnect(true)

                // The marker upload starts only after the remote video passed the listing and size
                // checks.
                uploadSemafori(text)
            }
        } catch (e: Exception) {
            // Connection, login, directory, size-query and verification failures all end here with
            // the entry marked "errore" and the error dialog.
            println("[FTP] error Exception: $e")
            runOnUiThread {
                for ((index, i) in loadingExerciseIndex.withIndex()) {
                    if (i.first == numberExercise.toString()) loadingExerciseIndex[index] =
                        Pair(numberExercise.toString(), "errore")
                }
                uploadError()
            }
        }
    }

    /**
     * Uploads an empty file named like the video into /semafori on a second FTP connection, then
     * starts the final record update.
     */
    private fun uploadSemafori(text: TextView) {
        try {
            val ftpClient = FTPClient()
            ftpClient.connect("ftp.corvale.example")
            ftpClient.login("FTP_USERNAME", "FTP_PASSWORD")
            ftpClient.type = FTPClient.TYPE_BINARY
            val emptyDirectory = getExternalFilesDir(null)
            // mkdirs creates empty_file_vids as a directory under the app's external files dir,
            // and the empty file with the video's name goes inside it.
            val emptyFile = File(emptyDirectory?.absolutePath, "empty_file_vids")
            emptyFile.mkdirs()
            val empty = File(emptyFile, fileToUpload.name)
            empty.writeText("")
            println("[FTP] emptyFile: $empty}")
            ftpClient.changeDirectory("/semafori")
            println("[FTP] Current directory: ${ftpClient.currentDirectory()}")
            // The marker goes into /semafori only after the video has been verified in /vids.
            ftpClient.upload(empty)
            ftpClient.disconnect(true)
            println("File uploaded correctly")
            // The local empty file is removed only after a successful upload; on failure the catch
            // runs and it stays on disk.
            empty.delete()
            // Still on the calling background thread, so the next request's callbacks also post UI
            // work with runOnUiThread.
            uploadFTPToLanretiaGallery(text)
        } catch (e: Exception) {
            println("ERROR FOR EMPTY FILE: $e")
            runOnUiThread {
                for ((index, i) in loadingExerciseIndex.withIndex()) {
                    if (i.first == numberExercise.toString()) loadingExerciseIndex[index] =
                        Pair(numberExercise.toString(), "errore")
                }
                uploadError()
            }
        }
    }

    /**
     * Shows the percentage starting from value and adds one every 2.5 s until it reaches 99; with
     * value 100 it writes "100" once and stops, with 95 it shows 95 to 99 over 10 s.
     */
    private suspend fun incrementValue(value: Int, text: TextView) {
        var start = value
        while (true) {
            val i = start
            runOnUiThread {
                text.text =
                    getString(R.string.uploading_video).replace("{perc}", i.toString())
            }
            // Controlla se abbiamo raggiunto il valore finale
            if (start >= 99) {
                // The comparison is >= so a starting value above 99 still writes its text once
                // before leaving.
                println("Valore finale raggiunto: $start")
                break
            }

            println(start)

            // Aspetta 2,5 secondi prima di incrementare nuovamente
            delay(2500)
            start++
        }
    }

    private fun uploadFTPToLanretiaGallery(text: TextView) {
        // Sets the dialog text to 100 on an IO coroutine while the final request is sent.
        CoroutineScope(Dispatchers.IO).launch {
            incrementValue(100, text)
        }
        val time: String = Math.floor(((System.currentTimeMillis() / 1000).toDouble())).toString()
        val toCalc = time + globalUser.privateToken
        val calculatedTime = HashTextTest.sha1(toCalc)!!
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(Calendar.getInstance().time)

        println("numberExercise: $numberExercise")
        val shared = if (operator) globalPatient.comunePersonId else globalUser.comunePersonId
        val isSelfCorrection = numberExercise == 100
        var nameRecord = "video_$id"
        if (isSelfCorrection) nameRecord += "_auto"

        // Unlike uploadToLanretia, this always sends the cached file's name as valore and the
        // content URI as testo.
        val encodedUrl = generateUrlLanretia(
            "update_record",
            Pair("appuser_id", globalUser.appUserId),
            Pair("comuneperson_id", shared),
            Pair("valore", fileToUpload.name),
            Pair("ora_1", "00:00:01"),
            Pair("testo", videoUri),
            Pair("giorno", day),
            Pair("record", nameRecord),
            Pair("cosa", "video"),
            Pair("pubblico", globalUser.publicToken),
            Pair("chiave", time),
            Pair("calcolato", calculatedTime),
            Pair("update", "1")
        )
        val request = Request.Builder().url(encodedUrl).build()

        println("[FTP] Updating on Corvale server using $encodedUrl")
        val client = OkHttpClient.Builder().connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()

        client.newCall(request).enqueue(object : Callback {

            override fun onResponse(call: Call, response: Response) {
                val videoUploadBody = response.body?.string()?.let { getJsonFromString(it) }
                println("[FTP] videoUploadBody: $videoUploadBody")
                if (videoUploadBody!!.contains("{\"code\":\"Ok\"")) {
                    println("[FTP] Video updated also on Corvale server")
                    runOnUiThread {
                        // The message shows numberExercise + 1, so index 2 appears as "3"; for a
                        // self-correction the text "esercizio {number}" is replaced with the
                        // selfcorrection string instead.
                        val number = (numberExercise + 1).toString()
                        val isSelfCorrectionText = if (isSelfCorrection) "esercizio {number}" else "{number}"
                        val isSelfCorrectionNumber = if (isSelfCorrection) getString(R.string.selfcorrection) else number
                        val text = getString(R.string.video_upload_succesfully).replace(isSelfCorrectionText, isSelfCorrectionNumber)
                        Toast.makeText(this@SaveVideo, text, Toast.LENGTH_LONG).show()
                        dialog.cancel()
                        // The cached copy is deleted only after the record update succeeds; in
                        // plan mode the activity just finishes.
                        if (from2 == "plan") { finish(); fileToUpload.delete() }
                        else {
                            globalExercises.clear()
                            val intent = Intent(this@SaveVideo, ExercisesGuided::class.java)
                            intent.putExtra("value", "exercise")
                            fileToUpload.delete()
                            finish()
                            startActivity(intent)
                        }
                    }
                } else {
                    println("[FTP] Failed upload to Corvale")
                    runOnUiThread {
                        for ((index, i) in loadingExerciseIndex.withIndex()) {
                            if (i.first == numberExercise.toString()) loadingExerciseIndex[index] =
                                Pair(numberExercise.toString(), "errore")
                        }
                        uploadError()
                    }
                }
            }

            // Unlike an error response, a network failure shows no error dialog; it closes the
            // progress dialog and goes straight to HomeClient or StartExercisePlan depending on
            // operator.
            override fun onFailure(call: Call, e: IOException) {
                println("[FTP] Failed to execute request, Call: $call, IOException: $e")
                runOnUiThread {
                    for ((index, i) in loadingExerciseIndex.withIndex()) {
                        if (i.first == numberExercise.toString()) loadingExerciseIndex[index] =
                            Pair(numberExercise.toString(), "errore")
                    }
                    dialog.cancel()
                    globalExercises.clear()
                    val intent = Intent(this@SaveVideo,
                        if (operator) HomeClient::class.java else StartExercisePlan::class.java)
                    intent.putExtra("value", "exercise")
                    finish()
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Shown when uploadToFtp finds no video track or an empty or missing file; the OK button
     * deletes the cached copy and leaves the screen.
     */
    private fun corruptedFile()  {
        runOnUiThread {
            // Reached only through the gallery upload chain, where dialog was assigned by the save
            // or load handler.
            dialog.cancel()

            for ((index, i) in loadingExerciseIndex.withIndex()) {
                if (i.first == numberExercise.toString()) loadingExerciseIndex[index] =
                    Pair(numberExercise.toString(), "errore")
            }

            val dialogBuilder = AlertDialog.Builder(this@SaveVideo)
            val notUploaded = layoutInflater.inflate(R.layout.pop_up_file_corrupted, null)
            dialogBuilder.setView(notUploaded)
            val notUploadedText: TextView = notUploaded.findViewById(R.id.videoCorruptedText)
            val okButton: TextView = notUploaded.findViewById(R.id.deleteVideoCorrupted)

            notUploadedText.textSize = (25 / scale)
            okButton.textSize = (25 / scale)

            val alertDialog = dialogBuilder.create()
            alertDialog.show()
            alertDialog.setCancelable(false)
            alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            // The dialog cannot be canceled, so this button is the only way out of it.
            okButton.setOnClickListener {
                fileToUpload.delete()
                alertDialog.cancel()
                if (from2 == "plan") finish()
                else {
                    globalExercises.clear()
                    val intent = Intent(this@SaveVideo, ExercisesGuided::class.java)
                    intent.putExtra("value", "exercise")
                    finish()
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Closes the progress dialog, marks the exercise as "errore" and shows a non-cancelable
     * notice; the cached copy is kept.
     */
    private fun uploadError()  {
        runOnUiThread {
            dialog.cancel()

            for ((index, i) in loadingExerciseIndex.withIndex()) {
                if (i.first == numberExercise.toString()) loadingExerciseIndex[index] =
                    Pair(numberExercise.toString(), "errore")
            }

            val dialogBuilder = AlertDialog.Builder(this@SaveVideo)
            val notUploaded = layoutInflater.inflate(R.layout.pop_up_video_not_uploaded, null)
            dialogBuilder.setView(notUploaded)
            val notUploadedText: TextView = notUploaded.findViewById(R.id.videoNotUploadText)
            val okButton: TextView = notUploaded.findViewById(R.id.okVideoNoUploaded)

            notUploadedText.textSize = (25 / scale)
            okButton.textSize = (25 / scale)

            val alertDialog = dialogBuilder.create()
            alertDialog.show()
            alertDialog.setCancelable(false)
            alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            // Clears globalExercises and opens HomeClient for operators or StartExercisePlan
            // otherwise, passing value "exercise".
            okButton.setOnClickListener {
                alertDialog.cancel()
                globalExercises.clear()
                val intent = Intent(this@SaveVideo,
                    if (operator) HomeClient::class.java else StartExercisePlan::class.java)
                intent.putExtra("value", "exercise")
                finish()
                startActivity(intent)
            }
        }
    }

}
