/*
 * Watches the second input field and stores its number in the shared val2 holder. It always
 * rebuilds Raimondi's result text and clears the wait flag that Val1Watcher checks.
 */
package com.lanretia.isikotlin.tools.raimondi

import android.text.Editable
import android.text.TextWatcher
import com.lanretia.isikotlin.R
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.DoubleRef

class Val2Watcher(
    private val val2: DoubleRef, private val wait: BooleanRef,
    private val val1: DoubleRef, private val raimondi: Raimondi
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s!!.isNotEmpty()) {
            s.toString().toDoubleOrNull()?.let { val2.element = it }
        }
        // Clearing wait here lets later edits of the first field refresh the result as well.
        wait.element = false
        if (val1.element == 0.0 && val2.element == 0.0) {
            raimondi.binding.resultRaimondi.text = raimondi.getString(R.string.values_not_match)
        } else {
            raimondi.val3 = raimondi.contVale3(val1.element, val2.element)
            // contVale3 reports that it has no result with the string "null", so the mismatch
            // message is shown instead of a rotation.
            if (raimondi.val3 != "null") {
                raimondi.binding.resultRaimondi.text =
                    "${raimondi.getString(R.string.vertebra_rotation)} ${raimondi.val3}"
            } else {
                raimondi.binding.resultRaimondi.text = raimondi.getString(R.string.values_not_match)
            }
        }
    }
}
