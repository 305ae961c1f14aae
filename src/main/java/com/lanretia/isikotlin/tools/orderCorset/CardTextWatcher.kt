/*
 * Copies an EditText's contents into shared state after each edit. The value goes either to one
 * entry of measuresList, picked by index, or to the page's description, depending on kind. Only
 * afterTextChanged does any work.
 */
package com.lanretia.isikotlin.tools.orderCorset

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class CardTextWatcher internal constructor(
    private val kind: Int,
    private val index: Int,
    private val insertText: EditText,
    private val page: CorsetMeasurementsPage
    ) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {

    }

    // kind 10000 marks the description field instead of a measure entry
    override fun afterTextChanged(s: Editable?) {
        if (kind != 10000)
            // Reads insertText instead of s, so the field's whole current text is stored.
            measuresList[index].measure = insertText.text.toString()
        else
            page.description = insertText.text.toString()
    }
}
