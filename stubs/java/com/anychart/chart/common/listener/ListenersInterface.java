// Stand-in for AnyChart Android (com.anychart), which no registry here serves; written from the project's
// callers in client/corset/ (CorsetFragment, CorsetRecord, PieChartClickListener).
package com.anychart.chart.common.listener;

public final class ListenersInterface {
    private ListenersInterface() {
    }

    /** Told of clicks on a chart's points; fields names the entry fields the Event carries. */
    public abstract static class OnClickListener {
        private final String[] fields;

        public OnClickListener(String[] fields) {
            this.fields = fields;
        }

        public String[] getFields() {
            return fields;
        }

        public abstract void onClick(Event event);
    }
}
