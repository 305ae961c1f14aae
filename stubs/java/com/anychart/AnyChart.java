// Stand-in for AnyChart Android (com.anychart), which no registry here serves; written from the project's
// callers in client/corset/ (CorsetFragment, CorsetRecord, PieChartClickListener).
package com.anychart;

import com.anychart.charts.Pie;

/** Makes charts, bound to the view set with APIlib.setActiveAnyChartView. */
public final class AnyChart {
    private AnyChart() {
    }

    public static Pie pie() {
        return new Pie(APIlib.getInstance().getActiveAnyChartView());
    }
}
