/*
 * Uploads the recorded video for one exercise over FTP, then shows an uploading message on the
 * main thread. The exercise is read from globalExercises by index, and its id selects the video
 * file.
 */
package com.lanretia.isikotlin.client.fisio

import android.widget.TextView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.classes.Exercises
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.client.video.UploadVideoFTP
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadExerciseVideo(
    private val index: Int,
    private val self: ExercisesGuided,
    private val text: TextView
) {

    suspend operator fun invoke() {
        // The cast throws if the entry at this index is not an Exercises.
        val current = globalExercises[index] as Exercises
        val videoFile = self.takeVideoFile(current.id)
        // The uploader receives index + 1, so index 0 is passed as 1.
        UploadVideoFTP(
            self,
            null,
            index + 1,
            videoFile,
            self.dialog,
            text,
            current.id,
            true
        ).uploadToFtp()
        withContext(Dispatchers.Main) {
            println("UPLOAD!!!")
            // The {perc} placeholder is always filled with a fixed 50, whatever the upload's
            // actual progress.
            text.text =
                (self.getString(R.string.uploading_video) as String).replace("{perc}", "" + 50)
        }
    }
}
