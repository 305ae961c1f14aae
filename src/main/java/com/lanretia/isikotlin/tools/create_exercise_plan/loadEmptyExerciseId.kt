/*
 * Turns the server reply held in msg into the new exercise id and overwrites msg with it. It then
 * closes the loading dialog and clears waitLoading.
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import kotlin.jvm.internal.Ref
import org.json.JSONObject

fun AddedExercises.loadEmptyExerciseId(msg: Ref.ObjectRef<String>) {
    val json = JSONObject(msg.element)
    val objectMapper = ObjectMapper()
    objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
    val json2: Map<Any, Any> = objectMapper.readValue(json.toString(),
        object : TypeReference<Map<Any, Any>>() {})

    // If the reply has no esercizio_id, msg is left holding the text "null".
    msg.element = json2["esercizio_id"].toString()
    dialogLoading.cancel()
    waitLoading = false
}
