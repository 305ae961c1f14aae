/*
 * Internal Jackson type token keeping the MutableMap<Any, Any> type for deserialization.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.fasterxml.jackson.core.type.TypeReference

internal class AddedExercisesLoadExercisesOnResponseType: TypeReference<MutableMap<Any, Any>>()
