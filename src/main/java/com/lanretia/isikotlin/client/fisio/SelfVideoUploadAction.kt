/*
 * Uploads the self-recorded video for the current plan, storing the chosen plan id in the plan's
 * selfPianoId before fetching its file and starting UploadVideoFTP.
 */
package com.lanretia.isikotlin.client.fisio

import android.widget.TextView

import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.classes.globalLastPlanId
import com.lanretia.isikotlin.client.video.UploadVideoFTP

internal class SelfVideoUploadAction(
    private val plan: ExercisePlan,
    private val text: TextView
) {
    fun run() = with(plan) {
        // The first exercise's planId wins; globalLastPlanId is used only when globalExercises is
        // empty.
        selfPianoId = if (globalExercises.isNotEmpty()) {
            globalExercises[0].planId
        } else globalLastPlanId.planId

        val videoFile = takeVideoFile(selfPianoId)

        UploadVideoFTP(
            fragmentActivity = activity,
            numberExercise = 100,
            fileToUpload = videoFile,
            dialog = dialog,
            text = this@SelfVideoUploadAction.text,
            exerciseId = selfPianoId,
            guided = false
        ).uploadToFtp()
    }
}
