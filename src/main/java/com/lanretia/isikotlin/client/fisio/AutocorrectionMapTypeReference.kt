/*
 * Keeps the generic type Map<Any, Any> available to Jackson despite type erasure.
 */
package com.lanretia.isikotlin.client.fisio

import com.fasterxml.jackson.core.type.TypeReference

class AutocorrectionMapTypeReference : TypeReference<Map<Any, Any>>()
