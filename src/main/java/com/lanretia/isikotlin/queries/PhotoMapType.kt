package com.lanretia.isikotlin.queries

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Keeps Map's generic type at runtime for Jackson's readValue (the foto_tipo records).
 */
internal class PhotoMapType : TypeReference<Map<Any, Any>>()
