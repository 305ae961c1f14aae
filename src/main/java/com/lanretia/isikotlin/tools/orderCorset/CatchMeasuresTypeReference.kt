/*
 * Captures the type Map<Any, Any> so Jackson can deserialize JSON into it.
 */
package com.lanretia.isikotlin.tools.orderCorset

import com.fasterxml.jackson.core.type.TypeReference

class CatchMeasuresTypeReference : TypeReference<Map<Any, Any>>()
