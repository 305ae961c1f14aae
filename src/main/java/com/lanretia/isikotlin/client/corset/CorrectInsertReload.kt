/*
 * Suspends on the fragment's reloadPage and adds no logic of its own.
 */
package com.lanretia.isikotlin.client.corset

internal suspend fun CorsetFragment.correctInsertReload() {
    reloadPage()
}
