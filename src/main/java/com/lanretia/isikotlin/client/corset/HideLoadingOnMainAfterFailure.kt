/*
 * Removes the progress indicator from its container, cancels the dialog and, if the fragment still
 * has an activity, calls error.
 */
package com.lanretia.isikotlin.client.corset

import android.widget.LinearLayout

import com.google.android.material.progressindicator.CircularProgressIndicator

internal fun CorsetFragment.hideLoadingOnMainAfterFailure(
    loadingInsertCorset: LinearLayout,
    progressIndicator: CircularProgressIndicator,
) {
    loadingInsertCorset.removeView(progressIndicator)
    dialog.cancel()
    activity?.runOnUiThread {
        error()
    }
}
