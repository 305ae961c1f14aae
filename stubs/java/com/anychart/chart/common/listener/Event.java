// Stand-in for AnyChart Android (com.anychart), which no registry here serves; written from the project's
// callers in client/corset/ (CorsetFragment, CorsetRecord, PieChartClickListener).
package com.anychart.chart.common.listener;

import java.util.Map;

/** A click on a chart point: the listener's fields of that point's data entry, as text. */
public class Event {
    private final Map<String, String> data;

    public Event(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
