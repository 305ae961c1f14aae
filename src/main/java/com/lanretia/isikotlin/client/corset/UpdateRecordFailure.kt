package com.lanretia.isikotlin.client.corset

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Update record failed on failure
 *
 * [updateRecordFailedOnFailure] resets the update flag and shows the error
 * on the UI thread
 */
suspend fun updateRecordFailedOnFailure(fragment: CorsetFragment) {
    withContext(Dispatchers.Main) {
        // The flag is reset before the error shows, so another update can be sent.
        fragment.waitUpdateRecord = false
        // If the fragment has no activity, no error shows, but the flag is still reset.
        fragment.activity?.runOnUiThread {
            fragment.error()
        }
    }
}

/**
 * Update record failed on response
 *
 * [updateRecordFailedOnResponse] resets the update flag and shows the error
 * on the UI thread
 */
suspend fun updateRecordFailedOnResponse(fragment: CorsetFragment) {
    withContext(Dispatchers.Main) {
        fragment.waitUpdateRecord = false
        fragment.activity?.runOnUiThread {
            fragment.error()
        }
    }
}
