/*
 * A MediaController whose show ignores the requested timeout: when isActivityFinishing is true it
 * shows until hidden, and otherwise it never appears.
 */
package com.lanretia.isikotlin.client.video

import android.content.Context
import android.widget.MediaController

class MyMediaController(context: Context, private val isActivityFinishing: Boolean) : MediaController(context) {
    override fun show(timeout: Int) {
        if (isActivityFinishing) {
            super.show(0)
        }
    }
}
