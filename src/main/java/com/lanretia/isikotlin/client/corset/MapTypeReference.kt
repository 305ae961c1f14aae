/*
 * A Jackson type token that lets deserialisation target a generic Map<Any, Any>.
 */
package com.lanretia.isikotlin.client.corset

import com.fasterxml.jackson.core.type.TypeReference

class MapTypeReference : TypeReference<Map<Any, Any>>()
