// Stands for MPAndroidChart's ILineDataSet (the library can't be had here): what the app and the chart
// ask of a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry e);

    void clear();

    String getLabel();

    void setLabel(String label);

    int getColor();

    float getLineWidth();

    boolean isVisible();

    void setVisible(boolean visible);

    void setDrawValues(boolean enabled);

    void setDrawFilled(boolean enabled);

    void setValueTextColor(int color);

    void setValueTextSize(float size);
}
