/*
 * Jackson type token for reading each exercise record into an untyped map.
 */
package com.lanretia.isikotlin

import com.fasterxml.jackson.core.type.TypeReference

class ExercisesMapTypeReference: TypeReference<Map<Any, Any>>()
