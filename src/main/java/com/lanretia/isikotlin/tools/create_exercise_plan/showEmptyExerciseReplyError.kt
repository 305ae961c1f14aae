package com.lanretia.isikotlin.tools.create_exercise_plan

/**
 * Same as showEmptyExerciseRequestError: it only opens the error dialog.
 */
fun AddedExercises.showEmptyExerciseReplyError() {
    // Takes no arguments, so the dialog cannot say what was empty.
    dialogError()
}
