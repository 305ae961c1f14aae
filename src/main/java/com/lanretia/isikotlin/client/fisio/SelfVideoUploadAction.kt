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
        selfPianoId = if (globalExercises.isNotEmpty()) {
            globalExercises[0].planId
        } else globalLastPlanId.planId

        val videoFile = takeVideoFile(selfPianoId)

        UploadVideoFTP(
            activity = activity,
            exercisesSize = 100,
            videoFile = videoFile,
            bar = dialog,
            text = this@SelfVideoUploadAction.text,
            planId = selfPianoId,
            isAutoCor = false
        ).uploadToFtp()
    }
}
