/*
 * Jackson type token that lets readValue produce a Map<Any, Any>.
 */
package com.lanretia.isikotlin.operator.client

import com.fasterxml.jackson.core.type.TypeReference

class ClientSummaryReadValueType : TypeReference<Map<Any, Any>>()
