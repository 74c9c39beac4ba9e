// Stands for MPAndroidChart's BarLineChartBase (the library can't be had here): a view holding line data,
// the left axis, the legend and the visible X window, drawing each visible set as a polyline. No
// gestures, animation, axes, legend, values or fill are drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class BarLineChartBase extends View {
    public LineData data;
    public final AxisBase axisLeft = new AxisBase();
    public final Legend legend = new Legend();
    // Limits on how many X units are visible (none by default) and the left edge the view was moved
    // to (NaN: the first X of the data).
    public float visibleXRangeMinimum = 0f;
    public float visibleXRangeMaximum = Float.MAX_VALUE;
    public float viewX = Float.NaN;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    // Rebuilds the legend: one entry per data set, labelled as the set.
    public void notifyDataSetChanged() {
        int count = data == null ? 0 : data.dataSets.size();
        LegendEntry[] entries = new LegendEntry[count];
        for (int i = 0; i < count; i++) {
            entries[i] = new LegendEntry();
            entries[i].label = data.dataSets.get(i).getLabel();
        }
        legend.entries = entries;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRangeMinimum = minXRange;
        visibleXRangeMaximum = maxXRange;
    }

    // Puts the window's left edge at x (kept within the data when drawn) and redraws.
    public void moveViewToX(float x) {
        viewX = x;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineData d = data;
        if (d == null || d.xMin > d.xMax) {
            return;
        }
        // X window: the data's span held between the visible range limits, its left edge where
        // moveViewToX put it but no further than the data allows.
        float width = Math.max(visibleXRangeMinimum, Math.min(visibleXRangeMaximum, d.xMax - d.xMin));
        float left = Float.isNaN(viewX) ? d.xMin : Math.max(d.xMin, Math.min(viewX, d.xMax - width));
        float right = left + width;
        // Y range: the axis limits where set, else the data's.
        float bottom = axisLeft.customAxisMin ? axisLeft.axisMinimum : d.yMin;
        float top = axisLeft.customAxisMax ? axisLeft.axisMaximum : d.yMax;
        // A flat span is widened so it can be scaled.
        if (width == 0f) {
            width = 1f;
        }
        if (top == bottom) {
            top += 1f;
            bottom -= 1f;
        }
        float areaLeft = getPaddingLeft();
        float areaTop = getPaddingTop();
        float scaleX = (getWidth() - getPaddingLeft() - getPaddingRight()) / width;
        float scaleY = (getHeight() - getPaddingTop() - getPaddingBottom()) / (top - bottom);
        canvas.save();
        canvas.clipRect(areaLeft, areaTop, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float density = getResources().getDisplayMetrics().density;
        for (ILineDataSet set : d.dataSets) {
            if (!set.isVisible()) {
                continue;
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry a = set.getEntryForIndex(i - 1);
                Entry b = set.getEntryForIndex(i);
                // Segments wholly outside the window are skipped; the clip trims the rest.
                if (b.x < left || a.x > right) {
                    continue;
                }
                // A set's Mode is never read, so cubic and stepped sets also draw as straight
                // segments, unlike in the library.
                canvas.drawLine(areaLeft + (a.x - left) * scaleX, areaTop + (top - a.y) * scaleY,
                        areaLeft + (b.x - left) * scaleX, areaTop + (top - b.y) * scaleY, linePaint);
            }
        }
        canvas.restore();
    }
}
