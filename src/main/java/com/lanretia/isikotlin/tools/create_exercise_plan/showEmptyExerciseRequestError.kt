package com.lanretia.isikotlin.tools.create_exercise_plan

/**
 * Same as showEmptyExerciseReplyError: it only opens the error dialog.
 */
fun AddedExercises.showEmptyExerciseRequestError() {
    // No details are passed, so the dialog is the same whichever request was empty.
    dialogError()
}
