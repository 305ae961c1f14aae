/*
 * Turns the exercise list reply into Exercises objects appended to a list the caller owns, then
 * hands that same list to the callback. A network failure, a reply without the Ok status and a
 * parse error all call back with the list as it stands, so the callback cannot tell an empty
 * result from a failure.
 */
package com.lanretia.isikotlin

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.lanretia.isikotlin.classes.Exercises

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

/**
 * exerciseList is changed in place, and entries already in it stay ahead of the new ones.
 */
class ExercisesOpenHttpCallback(private val callback: (MutableList<Exercises>) -> Unit, private val exerciseList: MutableList<Exercises>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback(exerciseList)
    }

    override fun onResponse(call: Call, response: Response) {
        val result = response.body?.string()

        val resultTreated =
            result?.let { getJsonFromString(it) }
        // Loose check: a reply containing the Ok status anywhere is parsed.
        if (resultTreated.toString().contains("\"code\":\"Ok\"")) {
            try {
                val json =
                    JSONObject(resultTreated.toString().replace("\"code\":\"Ok\",", "", false))
                var i = 0
                // Records are expected under keys "0" up to length minus one; a missing key throws
                // into the catch, keeping the records added so far.
                while (i < json.length()) {
                    //read each exercise's details
                    val mapper = ObjectMapper()
                    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                    val map =
                        mapper.readValue(json.get(i.toString()).toString(), ExercisesMapTypeReference())

                    // Missing fields become the text "null". figura becomes a GIF address built
                    // from its value, frequenza defaults to 5 and minuti to 20, and a non-numeric
                    // value in either throws into the catch.
                    exerciseList.add(
                        Exercises(
                            map.get("esercizio_id").toString(),
                            map.get("numero").toString(),
                            map.get("testo").toString(),
                            if (map.get("figura").toString() != "null") {
                                "https://lanretia.org/assets/esercizi/${map.get("figura")}.gif"
                            } else {
                                "null"
                            },
                            map.get("ripetizioni").toString(),
                            map.get("serie").toString(),
                            map.get("secondi").toString(),
                            map.get("cognome").toString(),
                            map.get("nome").toString(),
                            map.get("qualifica").toString(),
                            map.get("piano_id").toString(),
                            map.get("datapiano").toString(),
                            if (map.get("frequenza")
                                    .toString() != "null"
                            ) map.get("frequenza").toString().toInt() else 5,
                            if (map.get("minuti").toString() != "null") map.get("minuti")
                                .toString().toInt() else 20,
                            map.get("vimeo_id").toString(),
                            map.get("updated_at").toString(),
                            map.get("video_path").toString(),
                            map.get("ora_1").toString(),
                            map.get("indietro").toString(),
                            map.get("avanti").toString(),
                            map.get("notepiano").toString()
                        )
                    )
                    i++
                }
                callback(exerciseList)
            } catch (e: Exception) {
                println("error on exercisesOpenHTTP: $e")
                // The partial list is still returned, so a bad record drops it and every record
                // after it.
                callback(exerciseList)
            }
        } else {
            callback(exerciseList)
            //There are no exercises
        }
    }
}
