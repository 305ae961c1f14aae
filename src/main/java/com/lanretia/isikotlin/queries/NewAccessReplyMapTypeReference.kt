/*
 * Jackson type token that preserves the generic nullable Map<Any?, Any?> type for readValue.
 */
package com.lanretia.isikotlin.queries

import com.fasterxml.jackson.core.type.TypeReference

class NewAccessReplyMapTypeReference : TypeReference<Map<Any?, Any?>?>()
