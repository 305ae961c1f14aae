// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from
// the project's callers (client/corset/ThermoBracePage.kt, free/Survey.kt, ActivityThermoBraceBinding).
// A plain View that keeps the data and settings it is given and draws plain bars: the legend row, the left
// axis with grid lines and labels, the bars (grown by animateY), their values, the x labels and the limit
// lines. It takes no touches, so the touch, drag, zoom and highlight settings are only kept.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Paints everything in onDraw from the stored data and parts, mapping each entry's x and y
 * linearly into the box left after padding, offsets and label room. The y range is the data's own
 * extremes with 0 included, without the extra space above the top or the rounded label steps that
 * MPAndroidChart adds.
 */
public class BarChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean fitBars;
    private float extraTopOffset;
    private float extraBottomOffset;
    /** Share of each bar's height drawn, 0..1; animateY runs it up. */
    private float phaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Pads the x range by half a bar so the outer bars are drawn whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    /** In dp. */
    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    /** In dp. */
    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** Grows the bars from zero to their height over durationMillis, along easing. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, whereas MPAndroidChart paints its no-data text.
        if (data == null) return;
        float density = getResources().getDisplayMetrics().density;

        // ranges: x from the entries (half a bar wider with fitBars), y from 0 and the entries unless set
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        for (BarDataSet set : data.getDataSets())
            for (BarEntry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        if (xMin > xMax) return;
        float half = fitBars ? data.getBarWidth() / 2f : 0f;
        xMin -= half;
        xMax += half;
        if (xMax == xMin) xMax = xMin + 1f;
        if (!Float.isNaN(axisLeft.getAxisMinimum())) yMin = axisLeft.getAxisMinimum();
        if (!Float.isNaN(axisLeft.getAxisMaximum())) yMax = axisLeft.getAxisMaximum();
        if (yMax <= yMin) yMax = yMin + 1f;

        // the drawing area, inside room for the legend, the left labels and the x labels
        float top = getPaddingTop() + extraTopOffset * density;
        if (legend.isEnabled() && !legend.isDrawInsideEnabled()) top += legend.getTextSize() * density * 2f;
        if (axisLeft.isEnabled()) top += axisLeft.getTextSize() * density; // the top label sits above its line
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? axisLeft.getTextSize() * density * 3f : 0f);
        // Room is kept for the right axis when it is enabled, but this stub never draws that
        // axis's labels or lines, unlike MPAndroidChart.
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? axisRight.getTextSize() * density * 3f : 0f);
        float xLabelRoom = xAxis.isEnabled() ? xAxis.getTextSize() * density
                * (xAxis.getLabelRotationAngle() != 0f ? 3f : 2f) : 0f;
        float bottom = getHeight() - getPaddingBottom() - extraBottomOffset * density - xLabelRoom;
        if (right <= left || bottom <= top) return;
        float xScale = (right - left) / (xMax - xMin);
        float yScale = (bottom - top) / (yMax - yMin);

        // left axis: grid lines and labels at labelCount steps
        int steps = Math.max(1, axisLeft.getLabelCount() - 1);
        for (int i = 0; i <= steps; i++) {
            float value = yMin + (yMax - yMin) * i / steps;
            float y = bottom - (value - yMin) * yScale;
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(density);
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.isEnabled()) {
                textStyle(axisLeft.getTextColor(), axisLeft.getTextSize() * density, axisLeft, Paint.Align.RIGHT);
                canvas.drawText(axisText(axisLeft, value), left - density * 4f, y, paint);
            }
        }

        // bars and their values
        float barHalf = data.getBarWidth() / 2f * xScale;
        float zeroY = bottom - (Math.max(0f, yMin) - yMin) * yScale;
        for (BarDataSet set : data.getDataSets()) {
            List<Integer> colors = set.getColors();
            List<BarEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                float cx = left + (e.getX() - xMin) * xScale;
                float y = bottom - (e.getY() * phaseY - yMin) * yScale;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colors.get(i % colors.size()));
                canvas.drawRect(cx - barHalf, Math.min(y, zeroY), cx + barHalf, Math.max(y, zeroY), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize() * density);
                    paint.setTypeface(set.getValueTypeface());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), cx, y - density * 3f, paint);
                }
            }
        }

        // x labels, granularity apart
        if (xAxis.isEnabled()) {
            textStyle(xAxis.getTextColor(), xAxis.getTextSize() * density, xAxis, Paint.Align.CENTER);
            float step = xAxis.getGranularity() > 0f ? xAxis.getGranularity() : 1f;
            float shift = xAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
            float labelY = bottom + xAxis.getTextSize() * density * 1.5f;
            for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax; x += step) {
                float cx = left + (x + shift - xMin) * xScale;
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(cx, top, cx, bottom, paint);
                    paint.setColor(xAxis.getTextColor());
                }
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), cx, labelY);
                canvas.drawText(axisText(xAxis, x), cx, labelY, paint);
                canvas.restore();
            }
        }

        // limit lines of the left axis
        for (LimitLine line : axisLeft.getLimitLines()) {
            if (!line.isEnabled()) continue;
            float y = bottom - (line.getLimit() - yMin) * yScale;
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            canvas.drawLine(left, y, right, y, paint);
            textStyle(line.getTextColor(), line.getTextSize() * density, line, Paint.Align.RIGHT);
            canvas.drawText(line.getLabel(), right - density * 2f, y - density * 3f, paint);
        }

        // legend: each data set's colour and label in one row
        if (legend.isEnabled()) {
            textStyle(legend.getTextColor(), legend.getTextSize() * density, legend, Paint.Align.LEFT);
            float size = legend.getTextSize() * density;
            float width = 0f;
            for (BarDataSet set : data.getDataSets()) width += size * 1.5f + paint.measureText(set.getLabel()) + size;
            float x = (getWidth() - width) / 2f;
            float y = legend.isDrawInsideEnabled() ? top + size : getPaddingTop() + extraTopOffset * density + size;
            for (BarDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - size, x + size, y, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x + size * 1.5f, y, paint);
                x += size * 1.5f + paint.measureText(set.getLabel()) + size;
            }
        }
    }

    private void textStyle(int color, float size, ComponentBase part, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTypeface(part.getTypeface());
        paint.setTextAlign(align);
    }

    private static String axisText(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value)
                : String.valueOf(Math.round(value * 10f) / 10f);
    }
}
