/*
 * Captures the generic Map<Any, Any> type at runtime so Jackson can deserialize into it.
 */
package com.lanretia.isikotlin.client.fisio

import com.fasterxml.jackson.core.type.TypeReference

class PhysioHistoryMapType : TypeReference<Map<Any, Any>>()
