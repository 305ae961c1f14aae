package com.lanretia.isikotlin.client.corset

/**
 * Delegates to reloadPage; the body matches reloadAfterError.
 */
private suspend fun CorsetFragment.correctInsertReload() {
    reloadPage()
}
