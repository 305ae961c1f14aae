// Stand-in for AnyChart Android (com.anychart), which no registry here serves; written from the project's
// callers in client/corset/ (CorsetFragment, CorsetRecord, PieChartClickListener).
package com.anychart.chart.common.dataentry;

import java.util.LinkedHashMap;
import java.util.Map;

/** One row of chart data: named fields and their values. */
public class DataEntry {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setValue(String field, Object value) {
        fields.put(field, value);
    }

    public Object getValue(String field) {
        return fields.get(field);
    }
}
