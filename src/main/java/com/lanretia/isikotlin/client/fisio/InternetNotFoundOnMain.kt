package com.lanretia.isikotlin.client.fisio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Since the callback is made asynchronously, the network exceptions do not occur inside the main thread,
// so we have to change the thread to use some functionalities
suspend fun internetNotFoundOnMain(fragment: FisioFragment) = withContext(Dispatchers.Main) {
    // Called from IO coroutines, so the fragment update is moved to the main thread.
    fragment.internetNotFound()
}
