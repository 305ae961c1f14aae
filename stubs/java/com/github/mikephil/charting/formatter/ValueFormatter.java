// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from
// the project's callers (client/corset/ThermoBracePage.kt, free/Survey.kt, ActivityThermoBraceBinding).
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Turns a value (a bar's height, or a position on an axis) into the text drawn for it. */
public abstract class ValueFormatter {
    /** One decimal unless overridden. */
    public String getFormattedValue(float value) {
        // The library gives String.valueOf(value) instead.
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
