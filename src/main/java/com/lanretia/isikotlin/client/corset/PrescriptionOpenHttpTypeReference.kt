package com.lanretia.isikotlin.client.corset

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Prescription open http type reference
 *
 * @constructor Create empty Prescription open http type reference
 */
class PrescriptionOpenHttpTypeReference : TypeReference<MutableMap<Any, Any>>()
