/*
 * Subclasses TypeReference so that Jackson keeps the full generic type MutableMap<Any, Any>, which
 * erasure would otherwise drop.
 */
package com.lanretia.isikotlin.client.fisio

import com.fasterxml.jackson.core.type.TypeReference

class ExercisesOpenResponseMapType : TypeReference<MutableMap<Any, Any>>() {}
