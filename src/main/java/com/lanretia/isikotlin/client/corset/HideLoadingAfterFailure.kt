/*
 * Moves onto the main dispatcher to run the failure clean-up, then resumes in the caller's
 * original context.
 */
package com.lanretia.isikotlin.client.corset

import android.widget.LinearLayout

import com.google.android.material.progressindicator.CircularProgressIndicator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CorsetFragment.hideLoadingAfterFailure(
    loadingInsertCorset: LinearLayout,
    progressIndicator: CircularProgressIndicator,
) {
    // Removing a view and cancelling a dialog must happen on the UI thread.
    withContext(Dispatchers.Main) {
        hideLoadingOnMainAfterFailure(loadingInsertCorset, progressIndicator)
    }
}
