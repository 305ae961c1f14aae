/*
 * Suspending extension that passes the layout and dialog straight to createSearchPatient,
 * unchanged.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.app.AlertDialog
import android.widget.LinearLayout

suspend fun AddedExercises.showSearchPatientAfterFailure(layout: LinearLayout, dialogPatient: AlertDialog) {
    createSearchPatient(layout, dialogPatient)
}
