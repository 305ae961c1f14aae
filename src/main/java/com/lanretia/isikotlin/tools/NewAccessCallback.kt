/*
 * Turns a new-access reply into app-wide settings, then starts the OpenAI transcription. The body
 * is parsed to JSON, its "code" entry is stripped, and Jackson reads the result into a map. The
 * nested "parametri" object becomes a second map. Each flag in it is derived through parameterOn
 * and stored in globalParameters, together with a key, an FTP entry and a vimeo flag. Any parsing
 * error is logged and stops the flow before openAI runs, while network failures are only logged.
 */
package com.lanretia.isikotlin.tools

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.caricaFoto
import com.lanretia.isikotlin.classes.DocPassword
import com.lanretia.isikotlin.classes.Parameters
import com.lanretia.isikotlin.classes.free
import com.lanretia.isikotlin.classes.globalDocPassword
import com.lanretia.isikotlin.classes.globalParameters
import com.lanretia.isikotlin.classes.operator
import com.lanretia.isikotlin.getJsonFromString
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

class NewAccessCallback(private val speechToText: SpeechToText): Callback {

    override fun onResponse(call: Call, response: Response) {

        // This is set before parsing, so it stays true even when the reply cannot be parsed.
        caricaFoto = true

        val jsonBody = response.body?.string()?.let { getJsonFromString(it) }

        println("body nuovo_accesso: $jsonBody")

        try {

            // Only the exact text "code":"Ok" followed by a comma is removed. A code entry placed
            // differently, for example last in the object, stays in the map.
            val js = JSONObject(jsonBody.toString().replace("\"code\":\"Ok\",",""))

            val mapper = ObjectMapper()
            // Lets Jackson accept keys written without quotes, which its default parser rejects.
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES,true)
            // convert JSON string to Map
            val map = mapper.readValue<Map<Any, Any>>(js.toString())

            println("map: $map")

            //get parameters
            val params = JSONObject(map["parametri"].toString()).toString()

            val mapParams = mapper.readValue<Map<Any, Any>>(params)

            val pazienteFisioterapia = speechToText.parameterOn(mapParams["paziente_fisioterapia"])

            val pazienteCorsetto = speechToText.parameterOn(mapParams["paziente_corsetto"])

            val pazienteSegreteria = speechToText.parameterOn(mapParams["paziente_segreteria"])

            val pazienteNews = speechToText.parameterOn(mapParams["paziente_news"])

            val pazienteStrumenti = speechToText.parameterOn(mapParams["paziente_strumenti"])

            val operatorePazienteContinua = speechToText.parameterOn(mapParams["operatore_paziente_continua"])

            val operatoreCalendario = speechToText.parameterOn(mapParams["operatore_calendario"])

            val operatoreCerca = speechToText.parameterOn(mapParams["operatore_cerca"])

            val operatoreDemo = speechToText.parameterOn(mapParams["operatore_demo"])

            val operatoreDettaturaVocale = speechToText.parameterOn(mapParams["operatore_dettatura_vocale"])

            // A missing key gives the string "null" here, not a Kotlin null; the same holds for
            // service_ftp.
            val dev_key = mapParams["chiave"].toString()

            val operatoreFreeNews = speechToText.parameterOn(mapParams["operatore_free_news"])

            val operatoreInclinometro = speechToText.parameterOn(mapParams["operatore_inclinometro"])

            val operatoreOrdinaCorsetto = speechToText.parameterOn(mapParams["operatore_ordina_corsetto"])

            val operatorePazienteDocumenti = speechToText.parameterOn(mapParams["operatore_paziente_documenti"])

            val operatorePazienteFisioterapia = speechToText.parameterOn(mapParams["operatore_paziente_fisioterapia"])

            val operatorePazienteFoto = speechToText.parameterOn(mapParams["operatore_paziente_foto"])

            val operatorePazienteSegreteria = speechToText.parameterOn(mapParams["operatore_paziente_segreteria"])

            val operatorePazienteStrumenti = speechToText.parameterOn(mapParams["operatore_paziente_strumenti"])

            val operatoreRaimondi = speechToText.parameterOn(mapParams["operatore_raimondi"])

            val operatoreScoliometro = speechToText.parameterOn(mapParams["operatore_scoliometro"])

            val operatoreSondaggi = speechToText.parameterOn(mapParams["operatore_sondaggi"])

            val operatoreStoriaNaturale = speechToText.parameterOn(mapParams["operatore_storia_naturale"])

            val operatoreStrumenti = speechToText.parameterOn(mapParams["operatore_strumenti"])

            val operatoreTorsiometro = speechToText.parameterOn(mapParams["operatore_torsiometro"])

            val service_ftp = mapParams["operatore_server_ftp"].toString()

            // Both the number 1 and the string "1" print as "1" and enable vimeo. A missing entry
            // prints "null" and gives false.
            val vimeo = mapParams["vimeo"].toString() == "1"

            // The arguments are positional, so their order must match the Parameters constructor
            // exactly. Swapping two booleans would still compile.
            globalParameters = Parameters(
                pazienteFisioterapia, pazienteCorsetto,
                pazienteSegreteria, pazienteNews,
                pazienteStrumenti, operatoreCalendario, operatoreCerca,
                operatoreStrumenti, operatoreStoriaNaturale, operatoreScoliometro,
                operatoreInclinometro, operatoreTorsiometro, operatoreRaimondi,
                operatoreDemo, operatoreOrdinaCorsetto, operatoreSondaggi,
                operatoreDettaturaVocale, dev_key,
                operatorePazienteFisioterapia, operatorePazienteStrumenti,
                operatorePazienteContinua, operatorePazienteFoto,
                operatorePazienteDocumenti, operatorePazienteSegreteria,
                operatoreFreeNews, service_ftp, vimeo
            )

            // The document password is replaced only when neither operator nor free is set;
            // otherwise the earlier globalDocPassword is kept.
            if (!operator && !free) {

                globalDocPassword = DocPassword(map["password_doc"].toString())

            }

            println("password from auth: ***")

            // This launches in a new scope on the IO dispatcher, so onResponse returns without
            // waiting for the transcription.
            CoroutineScope(Dispatchers.IO).launch {
                speechToText.openAI()
            }

        } catch (e: Exception) {

            // Any failure above, including a missing or non-object "parametri", lands here, and
            // openAI is not started.
            println("error on parsing parameters: $e")

        }


    }

    override fun onFailure(call: Call, e: IOException) {
        // This path only logs; no dialog is cancelled and openAI is not started.
        println("Failed to execute request")
    }

}
