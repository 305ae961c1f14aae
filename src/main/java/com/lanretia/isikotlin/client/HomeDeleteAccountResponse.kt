/*
 * Switches to the main thread, clears waitLoading and finishes the Home activity.
 */
package com.lanretia.isikotlin.client

import com.lanretia.isikotlin.waitLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Home.onDeleteAccountResponse()
{
    withContext(Dispatchers.Main)
    {


        waitLoading = false
        finish()
    }
}
