/*
 * Keeps the Map<Any, Any> generic type at runtime so Jackson can deserialize into it.
 */
package com.lanretia.isikotlin.client.fisio

import com.fasterxml.jackson.core.type.TypeReference

class PlanIdOpenHTTPOnResponseTypeRef : TypeReference<Map<Any, Any>>() {}
