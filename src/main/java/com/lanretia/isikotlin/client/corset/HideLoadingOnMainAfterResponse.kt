/*
 * Removes the progress indicator, cancels the dialog, then calls error through the activity; a
 * detached fragment skips that call.
 */
package com.lanretia.isikotlin.client.corset

import android.widget.LinearLayout

import com.google.android.material.progressindicator.CircularProgressIndicator

internal fun CorsetFragment.hideLoadingOnMainAfterResponse(
    loadingInsertCorset: LinearLayout,
    progressIndicator: CircularProgressIndicator,
) {
    loadingInsertCorset.removeView(progressIndicator)
    dialog.cancel()
    activity?.runOnUiThread {
        error()
    }
}
