/*
 * Jackson type token that captures Map<Any, Any> so readValue can return an untyped map.
 */
package com.lanretia.isikotlin.queries

import com.fasterxml.jackson.core.type.TypeReference

internal class PlanIdMapType : TypeReference<Map<Any, Any>>()
