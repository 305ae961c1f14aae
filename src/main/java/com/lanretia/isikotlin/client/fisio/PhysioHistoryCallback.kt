/*
 * Turns the physio history server reply into PhysioHistory entries in the shared
 * globalPhysioHistory list and hands display work back to FisioFragment. A network failure, or a
 * body without the "code":"Ok" marker, sets variablePhysio.physioHistoryError before the fragment
 * is told. When a week view is given, the list is rebuilt only if it is empty, and it is cleared
 * first when fragment.reload is set. Each parsed entry is saved through the fragment, the entry
 * count is written to a file, and addCharts is launched. Without a week view, the charts are
 * replaced by the no-plan message on the main thread.
 */
package com.lanretia.isikotlin.client.fisio

import android.widget.TextView
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.lanretia.isikotlin.classes.PhysioHistory
import com.lanretia.isikotlin.classes.globalPhysioHistory
import com.lanretia.isikotlin.physioBody
import com.lanretia.isikotlin.queries.variablePhysio
import com.lanretia.isikotlin.waitLoading
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * A null textWeek selects the no-chart branches. textToday is force-unwrapped only when textWeek
 * is non-null, so a caller that passes a week view must also pass a today view.
 */
class PhysioHistoryCallback(private val textWeek: TextView?, private val fragment: FisioFragment, private val textToday: TextView?) : Callback {

    /**
     * Clearing waitLoading ends the loading wait. The fragment then reacts on an IO coroutine.
     */
    override fun onFailure(call: Call, e: IOException) {
        waitLoading = false
        variablePhysio.physioHistoryError = true
        System.out.println("Failed to execute request for physio")
        CoroutineScope(Dispatchers.IO).launch { fragment.onPhysioHistoryFailure() }
    }

    override fun onResponse(call: Call, response: Response) {
        physioBody = response.body!!.string()
        // This is a plain substring test, so a body with the same status but different spacing
        // counts as a failure.
        if (!physioBody.contains("\"code\":\"Ok\"")) {
            System.out.println("Failed to get physio history from internet")
            variablePhysio.physioHistoryError = true

            if (textWeek != null)
                // Even on failure, the chart path runs whenever a week view exists, with the error
                // flag already set.
                CoroutineScope(Dispatchers.IO).launch { fragment.physioHistoryCharts(textToday, textWeek) }
            else
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) {
                        fragment.showEmptyPhysioHistory()
                    }
                }
        } else {
            try {
                if (textWeek != null) {
                    // Removing the status pair leaves only index keys. For example,
                    // {"code":"Ok","0":{...}} becomes {"0":{...}}. Only a pair followed by a comma
                    // is removed.
                    val jsonObject = JSONObject(physioBody.replace("\"code\":\"Ok\",", ""))
                    // Resetting reload means later responses keep the cached list instead of
                    // parsing again.
                    if (fragment.reload) globalPhysioHistory.clear()
                    fragment.reload = false

                    if (globalPhysioHistory.isEmpty()) {
                        // Entries are looked up by the string keys "0" up to length-1. A gap in
                        // the keys makes get throw, and the outer catch handles it.
                        for (i in 0 until jsonObject.length()) {
                            // A missing field becomes the string "null" through toString rather
                            // than failing.
                            val map = ObjectMapper().apply {
                                configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
                            }.readValue<Map<*, *>>(jsonObject.get(i.toString()).toString())

                            globalPhysioHistory.add(
                                PhysioHistory(
                                    map["app_record_value"].toString(),
                                    map["compliance"].toString(),
                                    map["evento"].toString(),
                                    map["giorno"].toString(),
                                    map["ora_1"].toString(),
                                    map["ora_2"].toString()
                                )
                            )
                            // The list was empty before the loop, so entry i always sits at index
                            // i and this guard always passes.
                            if (i < globalPhysioHistory.size) fragment.savePhysioHistory(globalPhysioHistory[i], i)

                        }

                        fragment.noPhysioHistoryBoolean = globalPhysioHistory.size == 0

                        // The error flag is not cleared anywhere in this callback, so once it is
                        // set, charts are skipped on later successes.
                        if (!variablePhysio.physioHistoryError) {
                            CoroutineScope(Dispatchers.IO).launch { fragment.addCharts(textToday!!, textWeek) }
                        }

                        // Stores the number of history entries in user/physioHistoryNumber.txt
                        val filePath = fragment.context!!.getExternalFilesDir(null)
                        val dir = File(filePath, "user")
                        dir.mkdirs()
                        val file = File(dir, "physioHistoryNumber.txt")
                        try {
                            // The count is written as text, for example "3". Write errors are only
                            // printed, so a storage problem does not stop chart drawing.
                            file.writeText(globalPhysioHistory.size.toString())
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        // The cached list is kept without parsing the new reply.
                        fragment.noPhysioHistoryBoolean = true // non analizzo l'array e mostro noPhysioHistory

                        if (!variablePhysio.physioHistoryError) {
                            CoroutineScope(Dispatchers.IO).launch { fragment.addCharts(textToday!!, textWeek) }
                        }
                    }
                } else {
                    System.out.println("pieChartToday is null")
                    CoroutineScope(Dispatchers.IO).launch {
                        // The view changes run on the main thread because views may only be
                        // touched there.
                        withContext(Dispatchers.Main) {
                            // Replace the charts with the no-plan message
                            fragment.apply {
                                textWeekLayout?.removeAllViews()
                                textTodayLayout?.removeAllViews()
                                donutLayout?.alpha = 0f
                                loadingLayout?.removeAllViews()
                                loadingLayout?.addView(noPlanExercises())
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                // Any parse or view failure above is handled like a network failure: loading ends,
                // the error is flagged and the fragment shows internetNotFound. Exceptions inside
                // the launched coroutines are not caught here.
                waitLoading = false
                variablePhysio.physioHistoryError = true
                System.out.println("Failed to catch exercises")
                CoroutineScope(Dispatchers.IO).launch { fragment.internetNotFound() }
            }

        }
    }

}
