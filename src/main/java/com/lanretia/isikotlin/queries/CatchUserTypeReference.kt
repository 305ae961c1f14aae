/*
 * Jackson type token for reading JSON into a nullable Map<Any, Any>.
 */
package com.lanretia.isikotlin.queries

import com.fasterxml.jackson.core.type.TypeReference

class CatchUserTypeReference : TypeReference<Map<Any, Any>?>() {
}
