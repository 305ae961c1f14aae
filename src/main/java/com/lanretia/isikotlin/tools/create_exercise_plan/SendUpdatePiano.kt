package com.lanretia.isikotlin.tools.create_exercise_plan

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.classes.ExerciseAdded
import com.lanretia.isikotlin.classes.addedExercises
import com.lanretia.isikotlin.classes.currentPlan
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlLanretia
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import kotlin.math.floor

suspend fun ordinaEsercizi(ordinati: String): Boolean
{
    println("listaOrdinata finale: $ordinati")
    // The double's string form ends in ".0", so 1234 seconds becomes "1234.0", and that exact text
    // is both hashed and sent as "chiave".
    val epochSecondsOld = floor((System.currentTimeMillis() / 1000).toDouble())
    val epochSeconds = epochSecondsOld.toString()
    // The private token only goes into the SHA-1 input; the request carries the public token and
    // the hash.
    val key = epochSeconds + globalUser.privateToken
    val hashedKey = HashTextTest.sha1(key)

    val map = arrayOf(
        "evento" to "nuovo_ordine",
        "appuser_id" to globalUser.appUserId,
        "piano_id" to currentPlan?.id,
        "ordine" to ordinati,
        "pubblico" to globalUser.publicToken,
        "chiave" to epochSeconds,
        "calcolato" to hashedKey
    )
    val jsonUrl = generateUrlLanretia(
        "update_piano",
        map
    )

    val request = Request.Builder()
        .url(jsonUrl)
        .build()
    println("update_piano using $jsonUrl")
    val client = OkHttpClient.Builder()
        .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS))
        .build()
    try {
        val response = client.newCall(request).execute()
        val body = response.body?.string()?.let { getJsonFromString(it) }
        println("body: $body")

        // Success is detected by the substring "successo" anywhere in the reply text.
        if (body != null && "successo" in body) {
            // The local list is cleared before parsing, so it is rebuilt from the server's reply.
            addedExercises.clear()
            // Removing the "code" and "messaggio" entries leaves only keys "0" to "n-1", which the
            // loop reads by index.
            val temp = JSONObject(
                body.toString().replace("\"code\":\"Ok\",", "")
                    .replace(",\"messaggio\":\"successo\"", "")
            )
            val mapper = ObjectMapper()
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
            try {
                for (i in 0 until temp.length()) {
                    // Each entry is parsed on its own, and unquoted field names are accepted.
                    val map2: Map<Any, Any> = mapper.readValue(temp.get(i.toString()).toString())

                    try {
                        // An entry that fails to build is logged and skipped; the rest are still
                        // added.
                        addedExercises.add(
                            ExerciseAdded(
                                map2["esercizio_id"].toString(),
                                map2["figura"].toString(),
                                map2["testo"].toString(),
                                map2["ripetizioni"].toString(),
                                map2["serie"].toString(),
                                map2["secondi"].toString(),
                                map2["obiettivo"].toString()
                            )
                        )
                    } catch (e: Exception) {
                        println("Exception: $e")
                    }
                }
                // Returns true even when some entries were skipped.
                return true
            } catch (e: Exception) {
                return false
            }
        }
        return false
    } catch(e: Exception){
        println("Exception: $e")
        return false
    }
}
