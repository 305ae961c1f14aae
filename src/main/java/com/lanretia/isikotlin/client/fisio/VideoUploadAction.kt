/*
 * Uploads one exercise's recorded video, selected by its index in globalExercises, through
 * UploadVideoFTP using the plan's takeVideoFile and dialog.
 */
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

        // Qualified with this@VideoUploadAction so the action's own activity is used rather than
        // the plan's, which with(plan) would otherwise resolve; numberExercise is one-based, so
        // index 0 is sent as 1.
        UploadVideoFTP(
            fragmentActivity = this@VideoUploadAction.activity,
            numberExercise = exerciseIndex + 1,
            fileToUpload = videoFile,
            dialog = dialog,
            text = this@VideoUploadAction.text,
            exerciseId = exerciseId,
            guided = false,
        ).uploadToFtp()
    }
}
