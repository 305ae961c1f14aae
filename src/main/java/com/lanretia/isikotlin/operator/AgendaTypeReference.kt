/*
 * Jackson type token for reading JSON into a generic Map<Any, Any>.
 */
package com.lanretia.isikotlin.operator

import com.fasterxml.jackson.core.type.TypeReference

class AgendaTypeReference() : TypeReference<Map<Any, Any>>() { }
