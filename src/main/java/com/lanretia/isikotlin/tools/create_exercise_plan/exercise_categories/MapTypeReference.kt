/*
 * Captures the generic Map<Any, Any> type for Jackson deserialization despite erasure.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan.exercise_categories

import com.fasterxml.jackson.core.type.TypeReference

class MapTypeReference : TypeReference<Map<Any, Any>>()
