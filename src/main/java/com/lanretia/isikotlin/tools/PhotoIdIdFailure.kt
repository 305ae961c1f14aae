/*
 * Shows the network-error state on the uploadId button: Italian error text, the unused rounded
 * background and white text, applied on the main dispatcher because views need the UI thread.
 */
package com.lanretia.isikotlin.tools

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhotoId.showIdFailure() {
    withContext(Dispatchers.Main) {
        binding.uploadId.text = "Errore di rete"
        binding.uploadId.background = ContextCompat.getDrawable(this@showIdFailure, R.drawable.buttonroundunused)
        binding.uploadId.setTextColor(Color.WHITE)
    }
}
