// Stand-in for AnyChart Android (com.anychart), which no registry here serves; written from the project's
// callers in client/corset/ (CorsetFragment, CorsetRecord, PieChartClickListener).
package com.anychart.chart.common.dataentry;

/** A row with a name "x" and a number "value" (a pie slice). */
public class ValueDataEntry extends DataEntry {
    public ValueDataEntry(String x, Number value) {
        setValue("x", x);
        setValue("value", value);
    }
}
