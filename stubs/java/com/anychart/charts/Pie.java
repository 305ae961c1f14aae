// Stand-in for AnyChart Android (com.anychart), which no registry here serves; written from the project's
// callers in client/corset/ (CorsetFragment, CorsetRecord, PieChartClickListener).
package com.anychart.charts;

import android.graphics.Color;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.ListenersInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A pie (or, with an inner radius, a ring): its entries ("x" name, "value" number), colours and
 * switches. Each change redraws the view it is bound to; AnyChartView draws it.
 */
public class Pie {
    private AnyChartView view;
    private List<DataEntry> data = new ArrayList<>();
    private int background = Color.WHITE;
    private boolean title = true;
    private boolean labels = true;
    private boolean legend = true;
    private float innerRadius;
    /**
     * These basic colours differ from AnyChart's own default palette.
     */
    private List<Integer> palette = Arrays.asList(Color.BLUE, Color.RED, Color.GREEN, Color.MAGENTA, Color.CYAN);
    private ListenersInterface.OnClickListener onClickListener;

    public Pie(AnyChartView view) {
        this.view = view;
    }

    /** Background colour, "#RRGGBB". */
    public void background(String color) {
        background = Color.parseColor(color);
        changed();
    }

    /** Whether a title is shown; the project gives none, so the stand-in has none to draw. */
    public void title(boolean enabled) {
        title = enabled;
        changed();
    }

    /** Whether each slice carries its "x" name. */
    public void labels(boolean enabled) {
        labels = enabled;
        changed();
    }

    /** Whether the slices' names are listed under the pie. */
    public void legend(boolean enabled) {
        legend = enabled;
        changed();
    }

    public void data(List<DataEntry> data) {
        this.data = new ArrayList<>(data);
        changed();
    }

    /** The hole in the middle, as a share of the radius, e.g. "65%". */
    public void innerRadius(String radius) {
        // A value without "%" is still read as a percent here; AnyChart reads a bare number as
        // pixels.
        innerRadius = Float.parseFloat(radius.trim().replace("%", "")) / 100f;
        changed();
    }

    /** Slice colours in entry order ("#RRGGBB"), reused from the start when there are more slices. */
    public void palette(String[] colors) {
        List<Integer> parsed = new ArrayList<>();
        for (String c : colors) parsed.add(Color.parseColor(c));
        palette = parsed;
        changed();
    }

    public void setOnClickListener(ListenersInterface.OnClickListener listener) {
        onClickListener = listener;
    }

    public List<DataEntry> getData() {
        return data;
    }

    public int getBackground() {
        return background;
    }

    public boolean isLabelsEnabled() {
        return labels;
    }

    public boolean isLegendEnabled() {
        return legend;
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public List<Integer> getPalette() {
        return palette;
    }

    public ListenersInterface.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /** Binds the pie to the view that shows it (AnyChartView.setChart). */
    public void setView(AnyChartView view) {
        this.view = view;
    }

    private void changed() {
        if (view != null) view.postInvalidate();
    }
}
