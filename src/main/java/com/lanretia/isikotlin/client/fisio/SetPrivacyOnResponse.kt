/*
 * After a privacy response, sets waitLoading, flags exercises and self-correction as empty and
 * clears globalExercises, then calls createPage on the main dispatcher unless back was tapped.
 */
package com.lanretia.isikotlin.client.fisio

import com.lanretia.isikotlin.waitLoading
import com.lanretia.isikotlin.tappedBack
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.queries.variableExercises
import com.lanretia.isikotlin.queries.variableSelfCorrection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExercisePlan.setPrivacyOnResponse() {
    waitLoading = true
    variableExercises.noExercisesBoolean = true
    variableSelfCorrection.noSelfCorrectionBoolean = true
    globalExercises.clear()
    // The flags and the cleared list stay set even when this returns early.
    if (tappedBack) {
        println("return@launch")
        return
    }
    withContext(Dispatchers.Main) {
        createPage()
    }
}
