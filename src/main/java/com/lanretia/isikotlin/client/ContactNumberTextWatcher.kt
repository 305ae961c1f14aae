package com.lanretia.isikotlin.client

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class ContactNumberTextWatcher(
    private val contactNumber: EditText,
    private val blueLanretiaFixed: Int?,
    private val callMe2: TextView
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Reads the field's own text, not s. More than 8 characters applies blueLanretiaFixed, and a null
     * colour leaves it unchanged. Otherwise callMe2 turns grey.
     */
    override fun afterTextChanged(s: Editable?) {
        if (contactNumber.text.length > 8) blueLanretiaFixed?.let { callMe2.setTextColor(it) }
        else callMe2.setTextColor(Color.parseColor("#808080"))
    }

}
