/*
 * Internal Jackson type token giving deserialization the Plan target type.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.fasterxml.jackson.core.type.TypeReference
import com.lanretia.isikotlin.classes.Plan

internal class AddedExercisesLoadPlansOnResponseType: TypeReference<Plan>()
