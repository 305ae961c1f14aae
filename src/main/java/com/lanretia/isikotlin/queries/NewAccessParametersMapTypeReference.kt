/*
 * Jackson type token that keeps the nullable Map<Any?, Any?> type available at runtime.
 */
package com.lanretia.isikotlin.queries

import com.fasterxml.jackson.core.type.TypeReference

class NewAccessParametersMapTypeReference : TypeReference<Map<Any?, Any?>?>()
