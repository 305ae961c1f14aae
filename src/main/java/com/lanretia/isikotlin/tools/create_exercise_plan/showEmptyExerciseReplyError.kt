package com.lanretia.isikotlin.tools.create_exercise_plan

/**
 * Same as showEmptyExerciseError3: it only opens the error dialog.
 */
fun AddedExercises.showEmptyExerciseReplyError() {
    dialogError()
}
