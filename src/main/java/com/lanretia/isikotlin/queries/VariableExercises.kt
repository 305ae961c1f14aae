/*
 * Holds three mutable Boolean flags and has no behaviour of its own.
 */
package com.lanretia.isikotlin.queries

class VariableExercises(
    var exerciseError: Boolean,
    var noExercisesBoolean: Boolean,
    var privacy: Boolean
)
