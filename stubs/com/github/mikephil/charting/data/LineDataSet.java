// Stands for MPAndroidChart's LineDataSet (the library can't be had here): one line's entries and style.
// Setters store their values; the chart draws the line in color with lineWidth (dp) while visible.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    // the list given, kept (not copied), so entries added to it later belong to the set
    public final List<Entry> entries;
    public String label;
    // the library's default line colour and width
    public int color = 0xFF8CEAFF;
    public float lineWidth = 2.5f;
    public float circleRadius;
    public int circleColor;
    public Mode mode = Mode.LINEAR;
    public int valueTextColor;
    public float valueTextSize;
    public int fillAlpha;
    public boolean drawFilled;
    public boolean drawValues = true;
    public boolean visible = true;

    // A null list gives an empty set.
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public boolean addEntry(Entry e) {
        // A null entry is stored here and makes LineData's bound updates throw; the library's set
        // returns false and stores nothing for null.
        return entries.add(e);
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        // Stored as given, without the library's limit of 10 dp, so larger widths draw wider here.
        this.lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    @Override
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    @Override
    public void setDrawFilled(boolean enabled) {
        this.drawFilled = enabled;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
