/*
 * Watches the first input field and stores its number in the shared val1 holder after each edit.
 * Unless the shared wait flag is set, it then rebuilds Raimondi's result text from val1 and val2
 * using contVale3.
 */
package com.lanretia.isikotlin.tools.raimondi

import android.text.Editable
import android.text.TextWatcher
import com.lanretia.isikotlin.R
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.DoubleRef

class Val1Watcher(
    private val val1: DoubleRef, private val wait: BooleanRef,
    private val val2: DoubleRef, private val raimondi: Raimondi
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Empty or non-numeric text keeps the previous val1, so clearing the field does not reset
        // it to 0.
        if (s!!.isNotEmpty()) {
            s.toString().toDoubleOrNull()?.let { val1.element = it }
        }
        // While wait is true, the value is only stored; Val2Watcher clears the flag, and after
        // that, edits here also refresh the result.
        if (!wait.element) {
            if (val1.element == 0.0 && val2.element == 0.0) {
                raimondi.binding.resultRaimondi.text = raimondi.getString(R.string.values_not_match)
            } else {
                raimondi.val3 = raimondi.contVale3(val1.element, val2.element)
                if (raimondi.val3 != "null") {
                    raimondi.binding.resultRaimondi.text =
                        "${raimondi.getString(R.string.vertebra_rotation)} ${raimondi.val3}"
                } else {
                    raimondi.binding.resultRaimondi.text = raimondi.getString(R.string.values_not_match)
                }
            }
        }
    }
}
