/*
 * Jackson type token that keeps the generic MutableMap<Any, Any> target type for deserialization.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.fasterxml.jackson.core.type.TypeReference

class AddedExercisesFindPatientOpenHttpOnResponseType: TypeReference<MutableMap<Any, Any>>()
