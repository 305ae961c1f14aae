/*
 * Captures Map<Any, Any> as a generic type for Jackson to deserialize JSON objects into.
 */
package com.lanretia.isikotlin.free

import com.fasterxml.jackson.core.type.TypeReference

class SurveyOpenTypeReference : TypeReference<Map<Any, Any>>()
