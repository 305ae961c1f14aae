/*
 * Checks that a recorded exercise video is readable and non-empty, uploads it to an FTP server,
 * and confirms the upload by file name and size. After that it appends a metadata entry to a
 * per-video log file, uploads that log, and places an empty marker file of the same name in
 * /semafori. Control runs uploadToFtp → writeLog → uploadSemafori → uploadSuccess (or a toast),
 * and failures branch to uploadError or corruptedFileDialog. UI work is posted with runOnUiThread,
 * so uploadToFtp can be called from a worker thread. The class reads and changes shared global
 * state such as loadingExerciseIndex, globalExercises and refreshExercises.
 */
package com.lanretia.isikotlin.client.video

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity

import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.scoliosis
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.globalPatient
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.client.fisio.ExercisesGuided
import com.lanretia.isikotlin.client.fisio.StartExercisePlan
import com.lanretia.isikotlin.client.fisio.loadingExerciseIndex
import com.lanretia.isikotlin.client.fisio.refreshExercises
import com.lanretia.isikotlin.data.ExercisePlanData
import com.lanretia.isikotlin.operator.client.HomeClient

import it.sauronsoftware.ftp4j.FTPClient

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * At least one of appActivity or fragmentActivity must be non-null, because every method resolves
 * the activity with `appActivity ?: fragmentActivity!!` and otherwise throws. If a dialog is
 * passed, results are shown as pop-ups; if not, they are shown as toasts. A numberExercise of 100
 * marks an autocorrection video.
 */
class UploadVideoFTP(
    private val appActivity: AppCompatActivity? = null,
    private val fragmentActivity: FragmentActivity? = null,
    private val numberExercise: Int,
    private val fileToUpload: File,
    private val dialog: AlertDialog? = null,
    private val text: TextView? = null,
    private val exerciseId: String,
    private val guided: Boolean) {

    // returns true when the file can be read and contains a video track
    private fun videoFileIsCorrupted(path: String, context: Context): Boolean {
        // The retriever is released on both the failure path and the success path, so no native
        // resources stay open.
        val metaRetriever = MediaMetadataRetriever()
        try {
            metaRetriever.setDataSource(context, Uri.parse(path))
        } catch (e: Exception) {
            e.printStackTrace()
            metaRetriever.release()
            // If the source cannot be opened (for example, the file is missing), the result is
            // false and uploadToFtp shows the corrupted-file dialog.
            return false
        }
        val hasVideo: String? = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
        metaRetriever.release()
        return "yes" == hasVideo
    }

    /**
     * Does blocking network I/O and reports the outcome only through UI callbacks. Nothing is
     * returned or rethrown.
     */
    fun uploadToFtp() {
        println("uploadToFTP")

        // Use the AppCompatActivity if present, otherwise the FragmentActivity
        val activity = appActivity ?: fragmentActivity!!

        val filePath = fileToUpload.path

        // The metadata probe runs before the length and existence checks, so a missing file is
        // already rejected there.
        if (videoFileIsCorrupted(filePath, activity) && fileToUpload.length() > 0 && fileToUpload.exists()) {
            try {
                val uploadError = 0.95

                // Integer KiB of the local file; 2,048,000 bytes gives 2000. The conversion
                // through a String throws if the value does not fit in an Int, and the catch below
                // then reports a failed upload.
                val fileLengthUpdatedAfterUpload = activity.let {
                    (fileToUpload.length() / 1024).toString().toInt()
                }
                val calculatedFileSize = fileLengthUpdatedAfterUpload * uploadError

                val clientFTP = FTPClient()
                // The host and the login below are both chosen by the global scoliosis flag. The
                // host is also stored in globalParameters for other readers.
                globalParameters.operatore_server_ftp = if (scoliosis) "media-upload-a.example" else "media-upload-b.example"
                clientFTP.connect(globalParameters.operatore_server_ftp)
                if (scoliosis) {
                    clientFTP.login("FTP_USER_A", "FTP_PASSWORD_A")
                } else {
                    clientFTP.login("FTP_USER_B", "FTP_PASSWORD_B")
                }
                clientFTP.changeDirectory("/vids")
                // Binary mode keeps the video bytes unchanged during transfer.
                clientFTP.type = FTPClient.TYPE_BINARY
                println("[FTP] Uploading....")

                // A progress listener is attached only when a TextView was supplied to show
                // progress.
                if (text != null) {
                    val listener = MyTransferListener(fileToUpload.length(), text, activity)
                    clientFTP.upload(fileToUpload, listener) // this upload the file
                }
                else clientFTP.upload(fileToUpload)
                println("[FTP] fileToUpload: $fileToUpload")
                println("[FTP] fileToUpload.name: ${fileToUpload.name}")

                // Server size in integer KiB, read from /vids, which is still the current
                // directory.
                val fileFTPSize = clientFTP.fileSize(fileToUpload.name) / 1024
                println("[FTP] fileFTPSize: $fileFTPSize")
                val list: Array<String> = clientFTP.listNames()

                if (!list.contains(fileToUpload.name)) throw Exception("[FTP]  File not uploaded")

                // The 0.95 factor is applied twice, so the threshold is local KiB × 0.9025. For a
                // 1000 KiB file, a server size of 902 fails (902.5 > 902) and the remote file is
                // deleted; 903 passes.
                if (calculatedFileSize * uploadError > fileFTPSize) {
                    clientFTP.deleteFile(fileToUpload.name)
                    throw Exception("[FTP] File not uploaded correctly")
                }
                println("[FTP] File uploaded correctly")
                // Logging and the marker upload happen only after both checks pass. writeLog
                // always ends by calling uploadSemafori, which closes the connection.
                writeLog(clientFTP)
            } catch (ex: Exception) {
                println("[FTP] error Exception: $ex")
                // Any failure in connecting, logging in, uploading or verifying lands here.
                if (dialog != null) uploadError()
                else activity.runOnUiThread {
                    Toast.makeText(activity.applicationContext,
                        activity.getString(R.string.video_not_upload)
                            .replace("{number}", numberExercise.toString()), Toast.LENGTH_LONG).show()
                }
            }
        }
        else if (dialog != null) activity.runOnUiThread {
            dialog.cancel()
            corruptedFileDialog()
        }
        else corruptedFileDialog()
    }

    /**
     * Errors here are only printed and never reported to the user, because the finally block still
     * goes on to the marker upload and the success path.
     */
    private fun writeLog(clientFTP: FTPClient) {

        val activity = appActivity ?: fragmentActivity!!

        // The local log file takes the video's name. FileWriter appends to it, so repeated uploads
        // of the same name build up entries, and each upload sends the whole file.
        val logFile = File(activity.getExternalFilesDir(null), fileToUpload.name)

        try {
            // Entering /log first makes the method fail early, into the catch, when that directory
            // cannot be entered. It then returns to /vids so fileSize below finds the video.
            clientFTP.changeDirectory("/")
            clientFTP.changeDirectory("/log")
            clientFTP.changeDirectory("/")
            clientFTP.changeDirectory("/vids")

            // For example, exerciseId "12" gives "video_12", and an autocorrection video (number
            // 100) gives "video_12_auto".
            val exerciseIdVideo = "video_" + exerciseId + if (numberExercise == 100) "_auto" else ""
            val appuserId = globalUser.appUserId
            // In operator mode the patient's id is logged instead of the app user's id.
            val comunepersonId = if (operator) globalPatient.comunePersonId else globalUser.comunePersonId

            val currentTimestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            val appRecordValue = fileToUpload.name
            val phoneInfo = System.getProperty("os.name") + ", " + Build.MODEL
            val fileSizeOnPhone = fileToUpload.length()
            // Raw byte size, unlike the KiB value used for verification in uploadToFtp.
            val fileSizeOnServer = clientFTP.fileSize(fileToUpload.name)
            // Exceptions from reading the duration propagate to this method's catch, so the log is
            // skipped.
            val videoDurationInSeconds = getVideoDuration(fileToUpload)

            clientFTP.changeDirectory("/")
            // The log is uploaded into /log under the same name as the video.
            clientFTP.changeDirectory("/log")

            // trimIndent removes the shared leading indentation, so each key starts its own line.
            val logContent = """
        appuser_id: $appuserId
        comuneperson_id: $comunepersonId
        timestamp: $currentTimestamp
        app_record_id: $exerciseIdVideo
        app_record_value: $appRecordValue
        phone_info: $phoneInfo
        file_size_on_phone: $fileSizeOnPhone
        file_size_on_server: $fileSizeOnServer
        video_duration_in_seconds: $videoDurationInSeconds
    """.trimIndent()

            val logWriter = FileWriter(logFile, true)
            logWriter.write("\n$logContent") // Add a new line before the content
            logWriter.close()

            clientFTP.upload(logFile)
            val logReader = BufferedReader(FileReader(logFile))
            val finalContent = logReader.readText()
            logReader.close()
            println("[FTP] Log file updated and uploaded: $logFile")
            println("Final log file content:\n$finalContent")
        } catch (ex: Exception) {
            println("[FTP] Error while writing log file: $ex")
        } finally {
            uploadSemafori(clientFTP)
        }
    }

    /**
     * Always runs last after a verified upload. It is the only place that disconnects the client
     * on the success path, and it chooses between the dialog and the toast outcome.
     */
    private fun uploadSemafori(clientFTP: FTPClient) {
        val activity = appActivity ?: fragmentActivity!!
        try {
            // The marker is an empty file with the video's name, written to a local subfolder and
            // deleted again once uploaded.
            val emptyDir = File(activity.getExternalFilesDir(null)?.absolutePath, "empty_file_vids").also {
                it.mkdirs()
            }
            val emptyFile = File(emptyDir, fileToUpload.name).also {
                it.writeText("")
            }
            println("[FTP] emptyFile: $emptyFile")

            clientFTP.changeDirectory("/")
            clientFTP.changeDirectory("/semafori")
            println("[FTP] Current directory: ${clientFTP.currentDirectory()}")

            clientFTP.upload(emptyFile)
            emptyFile.delete()
            println("File uploaded correctly")
            // Passing true sends QUIT to the server before closing.
            clientFTP.disconnect(true)

            // Both branches are () -> Unit lambdas, so the call below runs whichever one was
            // chosen.
            val successCallback = if (dialog != null) { { uploadSuccess() } }
            else { {
                activity.runOnUiThread {
                    var numberText = numberExercise.toString()
                    var nextExercise = "{number}"
                    // this check is the case of video for autocorrection
                    if (numberText == "100") {
                        // For number 100 the replacement target becomes the phrase "esercizio
                        // {number}". If the string resource has no such exact phrase, the text
                        // stays unchanged.
                        nextExercise = "esercizio {number}"
                        numberText = "autocorrezione"
                    }
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.video_upload_succesfully)
                        .replace(nextExercise, numberText), Toast.LENGTH_LONG).show()
                }
            }}

            successCallback()
        } catch (ex: Exception) {
            println("ERROR FOR EMPTY FILE: $ex")
            // A failure here is reported as an upload error even though the video itself passed
            // verification.
            if (dialog != null) uploadError()
            else activity.runOnUiThread {
                Toast.makeText(activity.applicationContext,
                    activity.getString(R.string.video_not_upload)
                        .replace("{number}", numberExercise.toString()), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * setDataSource throws on an unreadable path, and callers must handle that. With no duration
     * key, the result is 0.
     */
    private fun getVideoDuration(file: File): Long {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(file.absolutePath)
        val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        retriever.release()

        // Duration str is usually in milliseconds so I convert it in seconds dividing it by 1000
        return if (durationStr != null) durationStr.toLong() / 1000 else 0L
    }

    /**
     * Runs everything on the UI thread. Non-guided flows refresh the exercise list in place, while
     * guided flows restart ExercisesGuided.
     */
    private fun uploadSuccess() {

        val activity = appActivity ?: fragmentActivity!!

        activity.runOnUiThread {
            var numberText = numberExercise.toString()
            var nextExercise = "{number}"
            // this check is the case of video for autocorrection
            if (numberText == "100") {
                nextExercise = "esercizio {number}"
                numberText = "autocorrezione"
            }
            Toast.makeText(activity.applicationContext, activity.getString(R.string.video_upload_succesfully)
                .replace(nextExercise, numberText), Toast.LENGTH_LONG).show()

            // A fresh loading view from ExercisePlanData, used below as a temporary placeholder.
            val loadingLayout = ExercisePlanData(activity).loadingLayout
            dialog?.cancel()

            // if it's not a guided exercise (autocorrection), remove exercise button
            if ( !guided ) {
                val exerciseLayout: LinearLayout? =
                    activity.findViewById(if (numberExercise == 100) numberExercise else numberExercise - 1)
                // Removes the container's last child. If the layout is missing or empty, the
                // exception is only printed.
                try { exerciseLayout!!.removeView(exerciseLayout.children.last()) } catch (ex: Exception) {
                    println("Exception: $ex")
                }
                // Each Button child is removed. The one whose id matches the container id is
                // replaced by the loading view and put back after 1000 ms on the main looper.
                for (exercise in exerciseLayout!!.children) {
                    try {
                        val exerciseButton = exercise!! as Button
                        exerciseLayout.removeView(exerciseButton)
                        if (exerciseButton.id == if (numberExercise == 100) numberExercise else numberExercise - 1) {
                            exerciseLayout.addView(loadingLayout)
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed(Runnable {
                                exerciseLayout.removeView(loadingLayout)
                                exerciseLayout.addView(exerciseButton)
                            }, 1000)
                        }
                    } catch (ex: Exception) {
                        println("Exception: $ex")
                    }
                }
            }
            else {
                val intent = Intent(activity, ExercisesGuided::class.java )
                intent.putExtra("value", "exercise")
                activity.finish()
                // Set before the new activity starts, so ExercisesGuided sees the refresh request.
                refreshExercises = true
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Public so callers can show the same failure pop-up directly.
     */
    fun uploadError() {
        val activity = appActivity ?: fragmentActivity!!

        activity.runOnUiThread {
            // The caller's dialog is cancelled here only when a FragmentActivity was supplied.
            if (fragmentActivity != null && dialog != null) dialog.cancel()

            for ((index, i) in loadingExerciseIndex.withIndex()) {
                // Every loadingExerciseIndex entry for this exercise number is marked "errore", so
                // other screens can show the failure.
                if (i.first == numberExercise.toString()) {
                    loadingExerciseIndex[index] = Pair(numberExercise.toString(), "errore")
                }
            }

            val alertDialog = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val dialogView = inflater.inflate(R.layout.pop_up_video_not_uploaded, null)
            alertDialog.setView(dialogView)
            val text = dialogView.findViewById<TextView>(R.id.videoNotUploadText)
            val ok = dialogView.findViewById<TextView>(R.id.okVideoNoUploaded)

            // Text sizes are divided by the global scale factor.
            text.textSize = 25F / scale
            ok.textSize = 25F / scale

            val alertDialog2 = alertDialog.create()
            alertDialog2.show()
            // Not cancelable, so the user must press OK, which is the only way forward.
            alertDialog2.setCancelable(false)
            alertDialog2.window?.setBackgroundDrawableResource(android.R.color.transparent)

            ok.setOnClickListener {
                alertDialog2.cancel()
                // Non-guided flows clear the global exercise list before returning to the plan
                // screen.
                if (!guided) globalExercises.clear()
                // The target is chosen in this order: guided → ExercisesGuided, operator →
                // HomeClient, otherwise StartExercisePlan.
                val intent =
                    Intent(
                        activity,
                        if (guided) ExercisesGuided::class.java
                        else if (operator) HomeClient::class.java
                        else StartExercisePlan::class.java
                    )
                intent.putExtra("value", "exercise")
                activity.finish()
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Shown when the metadata probe, the size check or the existence check rejects the file. On OK
     * it deletes the local video before navigating away.
     */
    private fun corruptedFileDialog() {
        val activity = appActivity ?: fragmentActivity!!
        activity.runOnUiThread {
            if (fragmentActivity != null && dialog != null) dialog.cancel()

            for ((index, i) in loadingExerciseIndex.withIndex()) {
                if (i.first == numberExercise.toString()) loadingExerciseIndex[index] = Pair(numberExercise.toString(), "errore")
            }

            val alertDialog = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val dialogView = inflater.inflate(R.layout.pop_up_file_corrupted, null)
            alertDialog.setView(dialogView)
            val text = dialogView.findViewById<TextView>(R.id.videoCorruptedText)
            val ok = dialogView.findViewById<TextView>(R.id.deleteVideoCorrupted)
            text.textSize = 25F / scale
            ok.textSize = 25F / scale
            val alertDialog2 = alertDialog.create()
            alertDialog2.show()
            alertDialog2.setCancelable(false)
            alertDialog2.window?.setBackgroundDrawableResource(android.R.color.transparent)
            ok.setOnClickListener {
                fileToUpload.delete()
                alertDialog2.cancel()
                if (!guided) {
                    globalExercises.clear()
                }
                // Here operator is checked before guided, unlike in uploadError, so an operator in
                // a guided flow goes to HomeClient.
                val intent = Intent(
                    activity, if (operator) HomeClient::class.java
                    else if (guided) ExercisesGuided::class.java
                    else StartExercisePlan::class.java
                )
                intent.putExtra("value", "exercise")
                activity.finish()
                activity.startActivity(intent)
            }
        }
    }
}
