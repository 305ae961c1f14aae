/*
 * Jackson type token for reading JSON into a nullable MutableMap<Any, Any>.
 */
package com.lanretia.isikotlin.queries

import com.fasterxml.jackson.core.type.TypeReference

class ExercisesOpenHttpTypeReference : TypeReference<MutableMap<Any, Any>?>() {
}
