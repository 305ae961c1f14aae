package com.lanretia.isikotlin.client.fisio

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.client.video.UploadVideoFTP

internal class VideoUploadAction(
    private val exerciseIndex: Int,
    private val plan: ExercisePlan,
    private val activity: FragmentActivity,
    private val text: TextView
) {
    fun run() = with(plan) {
        val exerciseId = globalExercises[exerciseIndex].id
        val videoFile = takeVideoFile(exerciseId)

        UploadVideoFTP(
            activity = this@VideoUploadAction.activity,
            exercisesSize = exerciseIndex + 1,
            videoFile = videoFile,
            bar = dialog,
            text = this@VideoUploadAction.text,
            planId = exerciseId,
            isAutoCor = false,
        ).uploadToFtp()
    }
}
