/*
 * Hides the keyboard, then hands the selected day, the fragment's minutesInserted, the layout and
 * the progress indicator on to loadMinutes.
 */
package com.lanretia.isikotlin.client.fisio

import android.widget.LinearLayout

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretia.isikotlin.hideKeyboard

suspend fun FisioFragment.insertMinutesLoad(
    daySelected: String,
    insertMinutesLayout: LinearLayout,
    progressIndicator: CircularProgressIndicator) {
    //Hides the keyboard and saves the inserted minutes
    hideKeyboard()
    // minutesInserted is read from the fragment's own state, not from the parameters.
    loadMinutes(daySelected, minutesInserted, insertMinutesLayout, progressIndicator)
}
