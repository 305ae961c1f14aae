/*
 * Suspending extension with the same body as showSearchPatientAfterFailure: both arguments go
 * straight to createSearchPatient.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import android.app.AlertDialog
import android.widget.LinearLayout

suspend fun AddedExercises.showSearchPatientAfterResponse(layout: LinearLayout, dialogPatient: AlertDialog) {
    createSearchPatient(layout, dialogPatient)
}
