/*
 * Clears waitLoading on the main thread and opens the CUP popup in its error state, with urlPassed
 * false and closed null.
 */
package com.lanretia.isikotlin.client

import com.lanretia.isikotlin.waitLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SecretaryFragmentQueueSecretaryOnFailure(private val fragment: SecretaryFragment) {
    internal suspend operator fun invoke() = withContext(Dispatchers.Main) {
        waitLoading = false
        fragment.createDialog("", "null", false)
    }
}
