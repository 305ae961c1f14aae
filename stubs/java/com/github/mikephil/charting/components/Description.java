// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from
// the project's callers (client/corset/ThermoBracePage.kt, free/Survey.kt, ActivityThermoBraceBinding).
package com.github.mikephil.charting.components;

/** The chart's description text; the project only switches it off, and the stand-in draws none. */
public class Description extends ComponentBase {
}
