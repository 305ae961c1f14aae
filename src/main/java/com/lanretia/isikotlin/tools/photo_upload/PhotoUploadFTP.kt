/*
 * Uploads one photo, taken with the camera or picked from the gallery, to an FTP server and
 * reports the outcome to one of four upload screens, chosen by `from`. uploadFTP first shows an
 * uploading state on that screen. It then starts a background thread that either re-encodes the
 * camera file into a downsampled, rotated JPEG or copies the gallery URI into the cache. The file
 * is uploaded to /foto and checked for presence and size, then an empty file with the same name is
 * placed in /semafori. Both success and failure end on the UI thread, where the calling screen is
 * updated and camera temp files are deleted. The remote name is built from globalCamera's camera
 * and photoNumber; the screens' rotateTempFile flag is set before encoding and cleared by the
 * rotation step.
 */
package com.lanretia.isikotlin.tools.photo_upload

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.globalCamera
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.databinding.FragmentAltreFotoBinding
import com.lanretia.isikotlin.databinding.FragmentCollaudoUploadBinding
import com.lanretia.isikotlin.databinding.FragmentPhotoUploadBinding
import com.lanretia.isikotlin.databinding.FragmentRxPhotoUploadBinding
import com.lanretia.isikotlin.scale
import com.lanretia.isikotlin.scoliosis as mainScoliosis
import it.sauronsoftware.ftp4j.FTPClient
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Handles one photo per instance. `from` picks the screen: 0 uses binding0 with codeID, 1 uses
 * binding1 with codeID, and 2 or 3 use binding2 or binding3 with childIndex and childText, which
 * must then be non-null. `activity` must be non-null for screens 0 and 1 and for gallery uploads.
 * `cropped` takes part in the rotation, and `scoliosis` chooses the FTP account.
 */
class PhotoUploadFTP(
    private val from: Int,
    private val activity: FragmentActivity? = null,
    private val parentActivity: HomePhotoUpload,
    private val uri: Uri? = null,
    private val fileToDelete: File? = null,
    private val photoFile: File? = null,
    private val codeID: Int = 0,
    private val cropped: Boolean,
    private val binding0: FragmentPhotoUploadBinding? = null,
    private val binding1: FragmentCollaudoUploadBinding? = null,
    private val binding2: FragmentRxPhotoUploadBinding? = null,
    private val binding3: FragmentAltreFotoBinding? = null,
    private val childIndex: Pair<Int, Int>? = null,
    private val childText: String? = null,
    private val scoliosis: Boolean
){
        /**
         * Call this once per photo from the UI side; the network work runs on a separate thread
         * that this method starts, so it returns before the upload ends.
         */
        fun uploadFTP(context: Context){
            // Pads the photo number to four digits
            val photoNumber = when (globalCamera.photoNumber.length) {
                1 -> "000" + globalCamera.photoNumber
                2 -> "00" + globalCamera.photoNumber
                3 -> "0" + globalCamera.photoNumber
                else -> { globalCamera.photoNumber }
            }
            // The date takes part in the remote file name, so a photo uploaded just after midnight
            // gets the next day's date.
            val date = SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(Calendar.getInstance().time)

            when (from){
                0 -> {
                    val message = context.getString(R.string.uploading)
                    activity!!.runOnUiThread {
                        // Two codeIDs share each button slot (for example 1 and 26 both use slot
                        // 1). A codeID not listed here changes nothing on screen, but the upload
                        // still runs.
                        when (codeID) {
                            1, 26 -> {
                                binding0?.progressPhoto1?.visibility = View.VISIBLE
                                binding0?.textPhotoButton1?.text = message
                            }
                            2, 28 -> {
                                binding0?.progressPhoto2?.visibility = View.VISIBLE
                                binding0?.textPhotoButton2?.text = message
                            }
                            6, 27 -> {
                                binding0?.progressPhoto3?.visibility = View.VISIBLE
                                binding0?.textPhotoButton3?.text = message
                            }
                            34, 29 -> {
                                binding0?.progressPhoto4?.visibility = View.VISIBLE
                                binding0?.textPhotoButton4?.text = message
                            }
                            47 -> {
                                binding0?.progressPhoto6?.visibility = View.VISIBLE
                                binding0?.textPhotoButton6?.text = message
                            }
                            58 -> {
                                binding0?.progressPhoto5?.visibility = View.VISIBLE
                                binding0?.textPhotoButton5?.text = message
                            }
                        }
                    }
                }
                1 -> {
                    val message = context.getString(R.string.uploading)
                    activity!!.runOnUiThread {
                        when (codeID) {
                            1, 26 -> {
                                binding1?.progressPhoto1?.visibility = View.VISIBLE
                                binding1?.textPhotoButton1?.text = message
                            }
                            2, 28 -> {
                                binding1?.progressPhoto2?.visibility = View.VISIBLE
                                binding1?.textPhotoButton2?.text = message
                            }
                            6, 27 -> {
                                binding1?.progressPhoto3?.visibility = View.VISIBLE
                                binding1?.textPhotoButton3?.text = message
                            }
                            34, 29 -> {
                                binding1?.progressPhoto4?.visibility = View.VISIBLE
                                binding1?.textPhotoButton4?.text = message
                            }
                        }
                    }
                }
                // Screens 2 and 3 show no uploading state here; they only get the final result
                // through uploadProgress.
                2 -> {}
                3 -> {}
            }

            // True only when the camera is in use and photoFile exists, is non-empty and decodes.
            // In gallery mode the value is false but is not read.
            val photoFileIsCorrupted = parentActivity.useCamera && (photoFile != null && photoFileIsCorrupted(photoFile))

            if (parentActivity.useCamera)
                // A photo that decodes goes to uploadCamera; a missing, empty or undecodable one
                // opens the dialog, whose Ok button reports an error.
                if (photoFileIsCorrupted)
                    uploadCamera(date, photoNumber)
                else
                    corruptedFileDialog()
            else
                uploadGallery(date, photoNumber, uri)
        }

        /**
         * Returns true when the file is usable, meaning it exists, has non-zero length and
         * BitmapFactory returns a bitmap. Any exception during decoding gives false.
         */
        private fun photoFileIsCorrupted(photoFile: File): Boolean {
            if (photoFile.exists() && photoFile.length() != 0L){
                try {
                    val bitmap = BitmapFactory.decodeFile(photoFile.path)
                    if(bitmap != null) return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }

        /**
         * Runs on its own thread: it writes the re-encoded JPEG to the app's external Pictures
         * directory, uploads and checks it, then hands over to uploadSemaforo, which runs on this
         * same thread.
         */
        private fun uploadCamera(date: String, photoNumber: String){
            Thread {
                // Local size in whole KiB, set after writing and compared with the remote size
                // below.
                var sizeFile = 0L
                val externalFilesDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

                val fileToUpload = File(externalFilesDir, globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg")
                println("path: $externalFilesDir")

                val fileOutputStream = FileOutputStream(fileToUpload)

                try {
                    when (from){
                        // Sets the screen's rotateTempFile flag so that the exifToDegrees call
                        // made during encoding can apply the crop adjustment. exifToDegrees then
                        // clears the flag.
                        0 -> PhotoUpload().rotateTempFile = true
                        1 -> CollaudoUpload().rotateTempFile = true
                        2 -> RxPhotoUpload().rotateTempFile = true
                        3 -> AltreFoto().rotateTempFile = true
                    }
                    // written here, on this thread, before the upload below reads it
                    run {
                        println("photofile: $photoFile")
                        // A null result, from a failed decode or encode, makes the `!!` below
                        // throw. The catch then reports the failure through errorFTP(true).
                        val os = saveBitmapToFile(photoFile, codeID)
                        // The extra file is deleted only once the re-encoded bytes are in memory.
                        fileToDelete?.delete()
                        fileOutputStream.write(os!!)
                        // The stream is closed before the length is read so the size includes all
                        // the bytes. The close in finally covers a write that throws, and a second
                        // close has no effect.
                        fileOutputStream.close()
                        sizeFile = fileToUpload.length() / 1024
                    }

                    val ftpClient = FTPClient()
                    // The host depends on the app-wide scoliosis flag, while the account below
                    // depends on this instance's `scoliosis` parameter. The host is also stored in
                    // globalParameters each time a connection is made.
                    globalParameters.operatore_server_ftp = if (mainScoliosis) "upload.spineapp.example" else "upload.clinic.example" // ftp server address
                    ftpClient.connect(globalParameters.operatore_server_ftp) // ftp server address
                    if (scoliosis) ftpClient.login("fotosm" /*ftp server username*/,"SM_FTP_PASSWORD" /*ftp server password*/)
                    else ftpClient.login("fotoapp" /*ftp server username*/,"APP_FTP_PASSWORD" /*ftp server password*/)
                    ftpClient.type = FTPClient.TYPE_BINARY
                    ftpClient.listNames()
                    ftpClient.changeDirectory("/foto")

                    // The file is sent only for a real photo number. Otherwise nothing is sent,
                    // but the checks below still look for a file with that number in its name.
                    if (photoNumber != "" && photoNumber != "null") {
                        ftpClient.upload(fileToUpload)
                        println("fileToUpload: $fileToUpload")
                        val fileName = fileToUpload.toString().substringAfterLast("/")
                        ftpClient.rename(fileName, globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg")
                    }
                    // Remote size, also in whole KiB, read under the final name.
                    val fileFTPSize = ftpClient.fileSize(globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg") / 1024L
                    println("fileFTPSize: $fileFTPSize")
                    println("sizeFile * 0.99: ${sizeFile * 0.99}")
                    val fileFTP = ftpClient.listNames()
                    if (!fileFTP.contains(globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg"))
                        throw Exception("File not uploaded")
                    // Accepts the upload only if the remote file is at least 99% of the local
                    // size. For example, a 500 KiB local file needs at least 495 KiB on the
                    // server; at 494 KiB the remote file is deleted and the upload counts as
                    // failed.
                    if (sizeFile * 0.99 > fileFTPSize) {
                        ftpClient.deleteFile(globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg")
                        throw Exception("File not uploaded correctly")
                    }
                    // The photo connection is closed first, and uploadSemaforo then opens a fresh
                    // connection for the marker file.
                    ftpClient.disconnect(true)
                    // the semaphore tells the server the photo is there: only after it is
                    uploadSemaforo(fileToUpload, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    errorFTP(true)
                } finally {
                    fileOutputStream.close()
                }
            }.start()
        }

        /**
         * Same flow as uploadCamera, but the photo is copied from the content URI without
         * re-encoding or rotation. A null URI, or a copy that fails, reports the failure through
         * errorFTP(false).
         */
        private fun uploadGallery(date: String, photoNumber: String, uri: Uri?){
            Thread {
                var selectedPhotoPath: File? = null
                try {
                    if (uri != null) {
                        // Copia il file in un percorso temporaneo nel telefono
                        selectedPhotoPath = createFileFromUri(activity!!, uri, globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg")
                        if (selectedPhotoPath != null) {
                            val ftpClient = FTPClient()
                            globalParameters.operatore_server_ftp = if (mainScoliosis) "upload.spineapp.example" else "upload.clinic.example"
                            ftpClient.connect(globalParameters.operatore_server_ftp) // ftp server address
                            if (scoliosis) ftpClient.login("fotosm" /*ftp server username*/,"SM_FTP_PASSWORD" /*ftp server password*/)
                            else ftpClient.login("fotoapp" /*ftp server username*/,"APP_FTP_PASSWORD" /*ftp server password*/)
                            ftpClient.type = FTPClient.TYPE_BINARY
                            // The size is read from the cached copy, so the 99% check below
                            // compares the original bytes.
                            val sizeFile = selectedPhotoPath.length() / 1024
                            println("selectedPhotoPath size: $sizeFile")
                            ftpClient.listNames()
                            ftpClient.changeDirectory("/foto")
                            println("selectedPhotoPath: $selectedPhotoPath")
                            if (photoNumber != "null" && photoNumber != "") {
                                ftpClient.upload(selectedPhotoPath)
                                val fileName = selectedPhotoPath.toString().substringAfterLast("/")
                                ftpClient.rename(fileName, globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg")
                            }
                            val fileFTPSize = ftpClient.fileSize(globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg") / 1024L
                            println("fileFTPSize: $fileFTPSize")
                            println("sizeFile * 0.99: ${sizeFile * 0.99}")
                            val fileFTP = ftpClient.listNames()
                            if (!fileFTP.contains(globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg"))
                                throw Exception("File not uploaded")
                            // Same 99% rule as in uploadCamera. A short remote file is deleted
                            // before failing.
                            if (sizeFile * 0.99 > fileFTPSize) {
                                ftpClient.deleteFile(globalCamera.camera.toString() + "-" + date + "-IAPP" + photoNumber + ".jpg")
                                throw Exception("File not uploaded correctly")
                            }
                            ftpClient.disconnect(true)
                            // the semaphore tells the server the photo is there: only after it is
                            uploadSemaforo(selectedPhotoPath, false)
                        } else {
                            throw Exception("File not uploaded correctly")
                        }
                    } else {
                        throw Exception("File not uploaded correctly")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    println("File not uploaded")
                    errorFTP(false)
                }
            }.start()
        }

        /**
         * Uploads an empty file with the photo's name into /semafori and then, on the UI thread,
         * tells the calling screen that the upload is complete. It is reached only after the photo
         * has passed both checks.
         */
        private fun uploadSemaforo(fileToUpload: File, fromCamera: Boolean){
            var sent = false
            try {
                val ftpClient = FTPClient()
                globalParameters.operatore_server_ftp = if (mainScoliosis) "upload.spineapp.example" else "upload.clinic.example" // ftp server address
                ftpClient.connect(globalParameters.operatore_server_ftp) // ftp server address

                if (scoliosis) {
                    ftpClient.login("fotosm" /*ftp server username*/,"SM_FTP_PASSWORD" /*ftp server password*/)
                } else {
                    ftpClient.login("fotoapp" /*ftp server username*/,"APP_FTP_PASSWORD" /*ftp server password*/)
                }

                ftpClient.type = FTPClient.TYPE_BINARY
                // The empty marker is written under the app's external files directory in
                // "empty_file", with the photo's name. writeText("") resets it to zero bytes if it
                // already exists.
                val buf = activity?.getExternalFilesDir(null)?.absolutePath
                val emptyDir = File(buf, "empty_file")
                emptyDir.mkdirs()
                val fName = fileToUpload.name
                val emptyFile = File(emptyDir, fName)
                emptyFile.writeText("")
                println("semafori: ${emptyFile.path}")
                ftpClient.changeDirectory("/semafori")
                ftpClient.upload(emptyFile)
                ftpClient.disconnect(true)
                println("File uploaded correctly")
                sent = true
            } catch (e: Exception) {
                println("ERROR FOR EMPTY FILE: $e")
                // A failed marker upload is reported like a failed photo upload, even though the
                // photo itself is already on the server.
                errorFTP(fromCamera)
            } finally {
                // This runs after both success and failure. For camera uploads, the source photo
                // and the re-encoded copy are deleted in either case.
                activity?.runOnUiThread {
                    val uploaded = activity?.getString(R.string.uploaded_complete)
                    if (fromCamera) {
                        photoFile!!.delete()
                        fileToUpload.delete()
                    }
                    // a semaphore that did not go shows errorFTP's error, not the upload as complete
                    if (!sent) return@runOnUiThread
                    when (from){
                        0 -> {
                            PhotoUpload().waiting = false
                            PhotoUpload().uploadProgress(uploaded!!, codeID, binding0)
                        }
                        1 -> {
                            CollaudoUpload().waiting = false
                            CollaudoUpload().uploadProgress(uploaded!!, codeID, binding1)
                        }
                        2 -> {
                            RxPhotoUpload().waiting = false
                            // Screens 2 and 3 identify the row by childIndex and childText, so
                            // these must have been passed in for those screens.
                            RxPhotoUpload().uploadProgress(uploaded!!, binding2, childIndex!!, childText!!)
                        }
                        3 -> {
                            AltreFoto().waiting = false
                            AltreFoto().uploadProgress(uploaded!!, binding3, childIndex!!, childText!!)
                        }
                    }
                }
            }
        }

        /**
         * Posts to the UI thread: it calls the screen's uploadError, deletes photoFile for camera
         * uploads, then clears `waiting` and shows the error text on the same slot or row that a
         * successful upload would use.
         */
        private fun errorFTP(fromCamera: Boolean) {
            activity?.runOnUiThread {
                val error = activity?.getString(R.string.loading_error)
                when (from){
                    0 -> PhotoUpload().uploadError()
                    1 -> CollaudoUpload().uploadError()
                    2 -> RxPhotoUpload().uploadError()
                    3 -> AltreFoto().uploadError()
                }
                if (fromCamera)
                    // For camera uploads photoFile must be non-null here. This holds on the camera
                    // path, which only starts once photoFile has decoded, and in the dialog path,
                    // where the dialog appears only because photoFile was found unusable.
                    photoFile!!.delete()
                when (from){
                    0 -> {
                        PhotoUpload().waiting = false
                        PhotoUpload().uploadProgress(error!!, codeID, binding0)
                    }
                    1 -> {
                        CollaudoUpload().waiting = false
                        CollaudoUpload().uploadProgress(error!!, codeID, binding1)
                    }
                    2 -> {
                        RxPhotoUpload().waiting = false
                        RxPhotoUpload().uploadProgress(error!!, binding2, childIndex!!, childText!!)
                    }
                    3 -> {
                        AltreFoto().waiting = false
                        AltreFoto().uploadProgress(error!!, binding3, childIndex!!, childText!!)
                    }
                }
            }
        }

    /**
     * Returns the photo as JPEG bytes at quality 100, or null when anything throws. IDs 9 to 16
     * keep full resolution; all other IDs are first downsampled by width. Both ways apply the
     * rotation from getImageRotation.
     */
    fun saveBitmapToFile(file: File?, id: Int): ByteArray? {
        var returnInStreamByte: ByteArray?

        try {
            if (id in 9..16) {
                returnInStreamByte = getStreamByteFromImage(file)
            } else {
                // Reads only the image bounds, without decoding the pixels
                val filePath = file?.path
                val BitmapOptions = BitmapFactory.Options()
                BitmapOptions.inJustDecodeBounds = true
                // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no
                // pixels are loaded.
                BitmapFactory.decodeFile(filePath, BitmapOptions)

                val outHeight = BitmapOptions.outHeight
                val outWidth = BitmapOptions.outWidth

                println("photofile height: $outWidth, photofile width: $outHeight\nresolution: ${outWidth * outHeight}")

                // Set a maximum resolution
                val maxResolution = 1500  // Imposta la tua massima risoluzione desiderata

                // Calcola il fattore di scala per mantenere le proporzioni
                var scale = 1

                // Raises the factor until width / scale drops below 1500. For example, a width of
                // 4000 gives 4000 at 1, 2000 at 2 and 1333 at 3, so scale is 3. If the bounds
                // could not be read, the width is not positive and scale stays 1.
                while (outWidth / scale >= maxResolution)
                    scale++

                println("scale: $scale")

                // Decodes the image reduced by the computed sample size
                val options = BitmapFactory.Options()
                options.inSampleSize = scale       // el num es el factor de escala, de 2,3,etc

                val inputStream = FileInputStream(file)
                // The full decode uses the sample size from the bounds pass. A null bitmap makes
                // the `!!` below throw, and the method then returns null.
                val decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options)

                inputStream.close()

                file?.createNewFile()

                println("file name os: ${file?.name}")

                val outputStream = ByteArrayOutputStream()

                // Reading the rotation also clears the screen's rotateTempFile flag, so a second
                // call for the same photo would not apply the crop adjustment again.
                val rotation = getImageRotation(file)
                val rotateBitmap = getBitmapRotatedByDegree(decodedBitmap!!, rotation)
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

                //Here, you can convert the Bitmap to an array of bytes like this:
                returnInStreamByte = outputStream.toByteArray()
            }
        } catch (e: Exception) {
            println("Error for os: ${e.message}")
            return null
        }
        return returnInStreamByte
    }

        /**
         * Decodes at full resolution and re-encodes as JPEG at quality 100. It rotates only when
         * the computed angle is non-zero. A file that fails to decode throws on the rotate or
         * compress call, and saveBitmapToFile turns that into null.
         */
        private fun getStreamByteFromImage(imageFile: File?): ByteArray {
            val bitmap = BitmapFactory.decodeFile(imageFile?.path)
            val stream = ByteArrayOutputStream()
            val rotation = getImageRotation(imageFile)
            val rotated: Bitmap = if (rotation != 0)
                getBitmapRotatedByDegree(bitmap, rotation)
            else
                bitmap

            rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val byteArray = stream.toByteArray()
            return byteArray
        }

        /**
         * When the EXIF data cannot be opened, the result is 0, and exifToDegrees is skipped, so
         * neither the crop nor the manual adjustment is applied.
         */
        private fun getImageRotation(imageFile: File?): Int{
            var exif: ExifInterface? = null
            var exifRotation = 0
            try {
                exif = ExifInterface(imageFile?.path.toString())
                exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return if (exif != null) exifToDegrees(exifRotation) else 0
        }

        /**
         * Turns an EXIF orientation into the angle actually used: ROTATE_180 gives 180, ROTATE_90
         * gives 90, ROTATE_270 gives 0, and anything else, NORMAL included, gives 90. Then 90 is
         * subtracted when the photo is cropped and the screen's rotateTempFile flag is set.
         * Finally manualRotation adds 0, -90, +90 or, for any other value, +180. For example,
         * ROTATE_90 on a cropped photo with manualRotation 2 gives 90 - 90 + 90 = 90.
         */
        private fun exifToDegrees(rotation: Int): Int {
            println("manualRotation: ${parentActivity.manualRotation}, " +
                    "\nrotation: $rotation, " +
                    "\nExifInterface.ORIENTATION_ROTATE_90: ${ExifInterface.ORIENTATION_ROTATE_90}" +
                    "\nExifInterface.ORIENTATION_ROTATE_180: ${ExifInterface.ORIENTATION_ROTATE_180}" +
                    "\nExifInterface.ORIENTATION_ROTATE_270: ${ExifInterface.ORIENTATION_ROTATE_270}")
            var returnint: Int = when (rotation){
                ExifInterface.ORIENTATION_ROTATE_180 -> { 180 }
                ExifInterface.ORIENTATION_ROTATE_90 -> { 90 }
                ExifInterface.ORIENTATION_ROTATE_270 -> { 0 }
                else -> 90
            }
            val rotateTemp = when (from) {
                0 -> PhotoUpload().rotateTempFile
                1 -> CollaudoUpload().rotateTempFile
                2 -> RxPhotoUpload().rotateTempFile
                3 -> AltreFoto().rotateTempFile
                else -> false
            }
            println("cropped: $cropped, rotateTempFile: $rotateTemp")
            if (cropped && rotateTemp) {
                println("[ROTATE]")
                returnint -= 90
            }
            // Clears the flag after reading it, so the crop adjustment applies once per set made
            // in uploadCamera.
            when (from) {
                0 -> PhotoUpload().rotateTempFile = false
                1 -> CollaudoUpload().rotateTempFile = false
                2 -> RxPhotoUpload().rotateTempFile = false
                3 -> AltreFoto().rotateTempFile = false
            }

            when (parentActivity.manualRotation) {
                0 -> {
                    returnint +=0
                }
                1 -> {
                    returnint -= 90
                }
                2 -> {
                    returnint += 90
                }
                else -> {
                    returnint += 180
                }
            }

            return returnint
        }

        /**
         * Rotates by the angle in degrees, with filtering on; a 90-degree turn swaps width and
         * height in the new bitmap.
         */
        private fun getBitmapRotatedByDegree(bitmap: Bitmap, rotationDegree: Int): Bitmap {
            val matrix = Matrix()
            matrix.preRotate(rotationDegree.toFloat())
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        /**
         * Copies the URI's content into the app cache in 4096-byte chunks and returns the new
         * file. Any exception returns null. If the resolver gives no stream, an empty file is
         * still created and returned. Both streams are closed in every case.
         */
        private fun createFileFromUri(context: Context, uri: Uri, filename: String): File? {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            var file: File? = null

            try {
                inputStream = context.contentResolver.openInputStream(uri)
                file = File(context.cacheDir, filename)
                outputStream = FileOutputStream(file)

                val buffer = ByteArray(4096)
                var bytesRead: Int

                if (inputStream != null)
                    while (inputStream.read(buffer).also { bytesRead = it } != -1)
                        outputStream.write(buffer, 0, bytesRead)

                outputStream.flush()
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

            return file
        }

        /**
         * Shown when the camera photo is missing, empty or cannot be decoded. The dialog cannot be
         * dismissed except through its Ok button.
         */
        private fun corruptedFileDialog() {
            parentActivity.runOnUiThread {
                val builder = AlertDialog.Builder(parentActivity)
                val view = parentActivity.layoutInflater.inflate(R.layout.pop_up_file_corrupted, null)
                builder.setView(view)

                val videoCorruptedText = view.findViewById<TextView>(R.id.videoCorruptedText)
                val deleteVideoCorrupted = view.findViewById<TextView>(R.id.deleteVideoCorrupted)
                // The text size is divided by the app's scale value, the same for both labels.
                videoCorruptedText.textSize = 25 / scale
                deleteVideoCorrupted.textSize = 25 / scale
                videoCorruptedText.text = ContextCompat.getString(parentActivity, R.string.photo_corrupted)
                deleteVideoCorrupted.text = "Ok"

                val dialog = builder.create()
                dialog.show()
                dialog.setCancelable(false)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                deleteVideoCorrupted.setOnClickListener {
                    photoFile?.delete()
                    dialog.cancel()
                    // Ok deletes the photo and then goes through errorFTP, so the screen shows the
                    // same error state as a failed upload.
                    errorFTP(parentActivity.useCamera)
                }
            }
        }
}
