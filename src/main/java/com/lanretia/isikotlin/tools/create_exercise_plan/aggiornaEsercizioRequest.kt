/*
 * Sends one exercise update to the update_piano endpoint and reports whether the server accepted
 * it. It builds a time-based key and its SHA-1 proof, and picks the event from the field being
 * changed. It then runs the request over a modern-TLS client and returns true only when the parsed
 * body contains "successo".
 */
package com.lanretia.isikotlin.tools.create_exercise_plan

import com.lanretia.isikotlin.HashTextTest
import com.lanretia.isikotlin.classes.globalUser
import com.lanretia.isikotlin.getJsonFromString
import com.lanretia.isikotlin.queries.generateUrlLanretia
import kotlin.math.floor
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

suspend fun aggiornaEsercizioRequest(esercizioId: String, cosa: String, param: String): Boolean {

    // Seconds since the epoch, in Double text form: 1700000123 becomes "1.700000123E9". The same
    // string is hashed and is also sent as chiave.
    val chiave = floor((System.currentTimeMillis()/1000).toDouble()).toString()
    // The private token never goes into the URL; only this hash of the key plus the token does.
    val calcolato = HashTextTest.sha1(chiave + globalUser.privateToken)

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS)).build()

        val evento = if(cosa=="descrizione")
        {
            "aggiorna_testo_esercizio"
        } else
        {
            "aggiorna_esercizio"
        }

       val httpUrl: String = generateUrlLanretia(
            "update_piano", *arrayOf(
                "evento" to evento,
                "appuser_id" to globalUser.appUserId,
                "id_esercizio" to esercizioId,
                "parametro" to param,
                "cosa" to cosa,
                "pubblico" to globalUser.publicToken,
                "chiave" to chiave,
                "calcolato" to calcolato))

        val request = Request.Builder()
            .url(httpUrl)
            .build()
        println("update_piano using $httpUrl")

        return try{
            val response: Response = client.newCall(request).execute()
            val body = response.body?.string()?.let { getJsonFromString(it) }
            println("body: $body")
            // A null body, or any exception below, gives false instead of an error for the caller.
            return body?.contains("successo") == true
        }
        catch (e: Exception) {
            println("Exception: $e")
            false
        }


}
