package com.lanretia.isikotlin.client.corset

/**
 * Delegates to reloadPage, like correctInsertReload.
 */
private suspend fun CorsetFragment.reloadAfterError() {
    reloadPage()
}
