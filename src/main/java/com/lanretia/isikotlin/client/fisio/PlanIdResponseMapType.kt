/*
 * Lets Jackson deserialize into MutableMap<Any, Any> by capturing that generic type in a reusable
 * TypeReference subclass.
 */
package com.lanretia.isikotlin.client.fisio

import com.fasterxml.jackson.core.type.TypeReference

class PlanIdResponseMapType : TypeReference<MutableMap<Any, Any>>() {}
