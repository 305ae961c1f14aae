/*
 * Gives Jackson a TypeReference so JSON is read into Map<Any, Any>.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.fasterxml.jackson.core.type.TypeReference

class SavedExercisesTypeReference : TypeReference<Map<Any, Any>>()
