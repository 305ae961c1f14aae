@file:JvmName("ExerciseAddedKt")

package com.lanretia.isikotlin.classes

/**
 * Java sees this as ExerciseAddedKt.getAddedExercises(); reassign the list rather than mutating
 * it.
 */
var addedExercises: List<ExerciseAdded> = arrayListOf()
