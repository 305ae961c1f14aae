/*
 * Handles a failed exercises fetch on the main thread: it shows 100%, removes any leftover
 * sameDay.txt, then goes on to the plan id request.
 */
package com.lanretia.isikotlin.queries

import android.content.Context
import android.widget.TextView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Queries.exercisesFailed(textView: TextView, context: Context?) {
    withContext(Dispatchers.Main) {
        textView.text = "100%"

        // With a null context the parent is null, so the file resolves as a relative path.
        val sameDayFile = File(context?.getExternalFilesDir(null), "sameDay.txt")
        if (sameDayFile.exists()) {
            sameDayFile.delete()
        }

        println("Failed to catch exercises")
        planIdOpenHTTP(textView, context)
    }
}
