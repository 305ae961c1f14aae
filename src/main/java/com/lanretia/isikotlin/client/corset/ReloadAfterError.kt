/*
 * Suspends on the fragment's reloadPage and returns once that reload completes.
 */
package com.lanretia.isikotlin.client.corset

internal suspend fun CorsetFragment.reloadAfterError() {
    reloadPage()
}
