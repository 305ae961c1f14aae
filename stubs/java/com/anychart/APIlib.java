// Stand-in for AnyChart Android (com.anychart), which no registry here serves; written from the project's
// callers in client/corset/ (CorsetFragment, CorsetRecord, PieChartClickListener).
package com.anychart;

/** Remembers which chart view the charts made next belong to. */
public final class APIlib {
    private static final APIlib INSTANCE = new APIlib();
    private AnyChartView activeView;

    private APIlib() {
    }

    public static APIlib getInstance() {
        return INSTANCE;
    }

    /** Charts made by AnyChart from now on are bound to view (and redraw it when changed). */
    public synchronized void setActiveAnyChartView(AnyChartView view) {
        activeView = view;
    }

    synchronized AnyChartView getActiveAnyChartView() {
        return activeView;
    }
}
