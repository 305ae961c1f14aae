/*
 * Puts the PhotoId uploadId button into a network-error look: Italian error text, the unused
 * rounded background and white text.
 */
package com.lanretia.isikotlin.tools

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.lanretia.isikotlin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhotoId.showDocsFailure() {
    // Views may only be changed on the UI thread, so this switches to the main dispatcher.
    withContext(Dispatchers.Main) {
        binding.uploadId.text = "Errore di rete"
        binding.uploadId.setBackgroundDrawable(ContextCompat.getDrawable(this@showDocsFailure, R.drawable.buttonroundunused))
        binding.uploadId.setTextColor(Color.WHITE)
    }
}
