/*
 * A text view that repeats the standard draw five times on the same canvas each pass.
 */
package com.lanretia.isikotlin.operator

import android.content.Context
import android.graphics.Canvas
import androidx.appcompat.widget.AppCompatTextView

class TextViewBorder(context: Context) : AppCompatTextView(context)
{
    override fun draw(canvas: Canvas) {
        for (i in 0..4) {
            super.draw(canvas)
        }
    }
}
