/*
 * Plain holder for an added exercise; every field is a non-null String.
 */
package com.lanretia.isikotlin.classes

class ExerciseAdded
    (
    val id: String,
    val image: String,
    var description: String,
    val ripetizioni: String,
    val serie: String,
    val minuti: String,
    val obiettivo: String
)
