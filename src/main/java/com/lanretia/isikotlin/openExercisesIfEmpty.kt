/*
 * Requests exercises through Queries only when globalExercises is empty, so a list that is already
 * loaded is not fetched again.
 */
package com.lanretia.isikotlin

import android.widget.TextView
import com.lanretia.isikotlin.classes.globalExercises
import com.lanretia.isikotlin.queries.Queries

internal suspend fun openExercisesIfEmpty(activity: MainActivity, text: TextView) {
    if(globalExercises.isEmpty()) {
        Queries().exercisesOpenHTTP(text = text, context = activity)
    }
}
