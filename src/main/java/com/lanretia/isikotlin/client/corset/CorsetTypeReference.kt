/*
 * Jackson type token that keeps Map<Any, Any> available at runtime.
 */
package com.lanretia.isikotlin.client.corset

import com.fasterxml.jackson.core.type.TypeReference

class CorsetTypeReference() : TypeReference<Map<Any, Any>>()
