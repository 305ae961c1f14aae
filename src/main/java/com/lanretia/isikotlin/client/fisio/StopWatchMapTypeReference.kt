package com.lanretia.isikotlin.client.fisio

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Type reference used to read the stopwatch response as a map
 */
class StopWatchMapTypeReference : TypeReference<Map<Any, Any>>()
