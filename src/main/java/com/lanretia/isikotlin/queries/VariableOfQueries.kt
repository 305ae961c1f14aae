/*
 * Creates the shared, app-wide mutable instances of the three state holders.
 */
package com.lanretia.isikotlin.queries

import android.net.Uri

var variableExercises = VariableExercises(true, true, false)

var variableSelfCorrection = VariableSelfCorrection(true, true, "null", false, Uri.parse("null"))

var variablePhysio = VariablePhysio(true)
