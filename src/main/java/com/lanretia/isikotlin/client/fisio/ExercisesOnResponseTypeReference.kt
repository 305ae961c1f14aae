package com.lanretia.isikotlin.client.fisio

import com.fasterxml.jackson.core.type.TypeReference

/**
 * TypeReference per leggere la risposta degli esercizi come mappa
 */
class ExercisesOnResponseTypeReference: TypeReference<Map<Any,Any>>(){
}
