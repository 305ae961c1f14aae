package com.lanretia.isikotlin

import android.widget.TextView

import com.lanretia.isikotlin.client.video.UploadVideoFTP

import java.io.File

fun uploadToLanretiaResponse(
    file: ExternalFile,
    numberExercise: Int,
    fileToUpload: File,
    text: TextView,
    exId: String
) { // From uploadToLanretia
    // Progress goes to file's dialog and the given TextView, not guided because the caller is
    // ExternalFile.
    UploadVideoFTP(
        appActivity = file,
        numberExercise = numberExercise,
        fileToUpload = fileToUpload,
        dialog = file.dialog,
        text = text,
        exerciseId = exId,
        guided = false
    ).uploadToFtp()
}
