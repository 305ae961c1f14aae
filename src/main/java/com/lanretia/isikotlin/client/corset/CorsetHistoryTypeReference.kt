/*
 * Carries the full Map<Any, Any> type past erasure for Jackson deserialization.
 */
package com.lanretia.isikotlin.client.corset

import com.fasterxml.jackson.core.type.TypeReference

class CorsetHistoryTypeReference : TypeReference<Map<Any, Any>>()
