@file:JvmName("ExerciseAddedKt")

package com.lanretia.isikotlin.classes

/**
 * Java sees this as ExerciseAddedKt.getAddedExercises(). The plan editor fills and clears it in
 * place.
 */
var addedExercises: MutableList<ExerciseAdded> = arrayListOf()
