/*
 * Switches to the main dispatcher and calls queries.startIntent with the TextView, but only when a
 * context is present. With a null context it does nothing.
 */
package com.lanretia.isikotlin.queries

import android.content.Context
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlanIdFailureDispatch (private val context: Context?, private val queries: Queries, private val text: TextView) {
    suspend fun run(){
        withContext(Dispatchers.Main) {
            if (context != null) {
                queries.startIntent(text, context)
            }
        }
    }
}
