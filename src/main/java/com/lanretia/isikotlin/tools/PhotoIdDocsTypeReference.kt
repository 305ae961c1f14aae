/*
 * Jackson type token that keeps the generic MutableMap<Any, Any> target type despite erasure.
 */
package com.lanretia.isikotlin.tools

import com.fasterxml.jackson.core.type.TypeReference

class PhotoIdDocsTypeReference : TypeReference<MutableMap<Any, Any>>()
