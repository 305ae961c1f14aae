/*
 * Jackson type token that reads the deadlines JSON into an untyped map of any keys and values.
 */
package com.lanretia.isikotlin.client

import com.fasterxml.jackson.core.type.TypeReference

class CatchDeadLinesTypeReference : TypeReference<Map<Any, Any>>()
