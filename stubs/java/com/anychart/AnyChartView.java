// Stand-in for AnyChart Android (com.anychart), which no registry here serves; written from the project's
// callers in client/corset/ (CorsetFragment, CorsetRecord, CorsetRecordPieChart, AddPieChartToLayout).
// A plain FrameLayout that draws the pie it is given as plain slices (a ring when the pie has an inner
// radius) behind its child views, and passes a tap on a slice to the pie's click listener.
package com.anychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.charts.Pie;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnyChartView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Pie chart;

    public AnyChartView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setChart(Pie chart) {
        this.chart = chart;
        chart.setView(this);
        invalidate();
    }

    /**
     * The pie is painted here with Canvas arcs, text and legend squares. AnyChart Android instead
     * renders its charts with its JavaScript library inside a WebView. Slice taps here also come
     * from raw touch events rather than from that WebView.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null) return;
        canvas.drawColor(chart.getBackground());
        List<DataEntry> data = chart.getData();
        float total = total(data);
        if (total <= 0f) return;
        float density = getResources().getDisplayMetrics().density;
        float legendRoom = chart.isLegendEnabled() ? 16f * density * data.size() : 0f;
        float radius = Math.min(getWidth(), getHeight() - legendRoom) / 2f;
        if (radius <= 0f) return;
        float cx = getWidth() / 2f;
        float cy = radius;
        // a ring of stroke (radius - inner radius) drawn along the middle circle
        float inner = radius * chart.getInnerRadius();
        float mid = (radius + inner) / 2f;
        RectF oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius - inner);
        List<Integer> palette = chart.getPalette();
        float start = -90f;
        for (int i = 0; i < data.size(); i++) {
            float sweep = 360f * value(data.get(i)) / total;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(palette.get(i % palette.size()));
            canvas.drawArc(oval, start, sweep, false, paint);
            if (chart.isLabelsEnabled()) {
                double angle = Math.toRadians(start + sweep / 2f);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF000000);
                paint.setTextSize(12f * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(data.get(i).getValue("x")),
                        cx + (float) (mid * Math.cos(angle)), cy + (float) (mid * Math.sin(angle)), paint);
            }
            start += sweep;
        }
        if (chart.isLegendEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(12f * density);
            paint.setTextAlign(Paint.Align.LEFT);
            float y = 2f * radius + 14f * density;
            for (int i = 0; i < data.size(); i++, y += 16f * density) {
                paint.setColor(palette.get(i % palette.size()));
                canvas.drawRect(0f, y - 10f * density, 10f * density, y, paint);
                paint.setColor(0xFF000000);
                canvas.drawText(String.valueOf(data.get(i).getValue("x")), 14f * density, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chart == null || chart.getOnClickListener() == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DataEntry slice = sliceAt(event.getX(), event.getY());
            if (slice != null) {
                ListenersInterface.OnClickListener listener = chart.getOnClickListener();
                Map<String, String> fields = new HashMap<>();
                for (String field : listener.getFields()) fields.put(field, String.valueOf(slice.getValue(field)));
                listener.onClick(new Event(fields));
            }
        }
        return true;
    }

    /** The entry of the slice drawn under (x, y), or null off the ring. */
    private DataEntry sliceAt(float x, float y) {
        List<DataEntry> data = chart.getData();
        float total = total(data);
        float density = getResources().getDisplayMetrics().density;
        float legendRoom = chart.isLegendEnabled() ? 16f * density * data.size() : 0f;
        float radius = Math.min(getWidth(), getHeight() - legendRoom) / 2f;
        double dx = x - getWidth() / 2f, dy = y - radius, distance = Math.hypot(dx, dy);
        if (total <= 0f || distance > radius || distance < radius * chart.getInnerRadius()) return null;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90d + 360d) % 360d;
        float start = 0f;
        for (DataEntry entry : data) {
            start += 360f * value(entry) / total;
            if (angle < start) return entry;
        }
        return null;
    }

    private static float total(List<DataEntry> data) {
        float total = 0f;
        for (DataEntry entry : data) total += Math.max(0f, value(entry));
        return total;
    }

    private static float value(DataEntry entry) {
        Object value = entry.getValue("value");
        return value instanceof Number ? Math.max(0f, ((Number) value).floatValue()) : 0f;
    }
}
