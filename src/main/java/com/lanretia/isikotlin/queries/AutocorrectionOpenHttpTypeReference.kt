/*
 * Jackson type token that makes readValue return a Map<Any, Any> record.
 */
package com.lanretia.isikotlin.queries

import com.fasterxml.jackson.core.type.TypeReference

class AutocorrectionOpenHttpTypeReference : TypeReference<Map<Any, Any>>() {
}
