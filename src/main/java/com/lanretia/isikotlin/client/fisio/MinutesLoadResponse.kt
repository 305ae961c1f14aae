package com.lanretia.isikotlin.client.fisio

import android.widget.LinearLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** On the main thread, finishes the minutes load, or reloads the page when there is no layout. */
internal suspend fun FisioFragment.minutesLoadResponse(
    linearLayout: LinearLayout?,
    progress: CircularProgressIndicator,
    minutesVal: Int
) {
    // A null layout leaves nothing to dismiss, so the page is reloaded instead.
    if(linearLayout != null) {
        // Both branches touch the UI, so each switches to Dispatchers.Main from any caller
        // dispatcher.
        withContext(Dispatchers.Main) {
            finishMinutesProgress(linearLayout, progress, this@minutesLoadResponse, minutesVal)
        }
    } else {
        withContext(Dispatchers.Main) {
            reloadPage()
        }
    }
}
