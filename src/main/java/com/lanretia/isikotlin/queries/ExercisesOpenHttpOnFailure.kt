/*
 * Handles a failed exercises request on the main thread: shows 100%, deletes sameDay.txt from the
 * app's external files directory, and continues with queries.planIdOpenHTTP.
 */
package com.lanretia.isikotlin.queries

import android.content.Context
import android.widget.TextView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exercisesOpenHttpOnFailure(
    pbar: TextView,
    context: Context?,
    queries: Queries
) {
    withContext(Dispatchers.Main) {
        pbar.text = "100%"
        // With a null context, or a null external directory, the parent is null and the path is
        // just the relative name sameDay.txt.
        val file = File(context?.getExternalFilesDir(null), "sameDay.txt")
        if (file.exists()) {
            file.delete()
        }
        println("Failed to execute request for exercises")
        queries.planIdOpenHTTP(pbar, context)
    }
}
