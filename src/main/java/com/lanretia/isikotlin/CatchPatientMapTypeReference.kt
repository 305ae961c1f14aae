/*
 * Jackson type token for reading a patient record as an untyped map.
 */
package com.lanretia.isikotlin

import com.fasterxml.jackson.core.type.TypeReference

class CatchPatientMapTypeReference : TypeReference<Map<Any, Any>>()
