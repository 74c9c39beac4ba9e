// Stands for MPAndroidChart's LineData (the library can't be had here): the chart's data sets and the
// bounds of all their entries, which the chart scales to.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    // the list given, kept (not copied), as the library does
    public final List<ILineDataSet> dataSets;
    // bounds of every entry of every set; min above max while there are none
    public float xMin;
    public float xMax;
    public float yMin;
    public float yMax;

    public LineData() {
        this(new ArrayList<>());
    }

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    // Null when no set has that index.
    public ILineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public void addDataSet(ILineDataSet set) {
        // A null set is added and then throws on getEntryCount; the library's addDataSet ignores a
        // null set.
        dataSets.add(set);
        for (int i = 0; i < set.getEntryCount(); i++) {
            include(set.getEntryForIndex(i));
        }
    }

    // Adds e to the set at setIndex; an index with no set adds nothing, as in the library.
    public void addEntry(Entry e, int setIndex) {
        ILineDataSet set = getDataSetByIndex(setIndex);
        if (set != null) {
            set.addEntry(e);
            include(e);
        }
    }

    // Empties every set but keeps the sets.
    public void clearValues() {
        // The library's clearValues removes the data sets themselves. Here they stay, emptied, so
        // later addEntry calls still find them by index.
        for (ILineDataSet set : dataSets) {
            set.clear();
        }
        notifyDataChanged();
    }

    // Applies to the sets held now.
    public void setValueTextColor(int color) {
        for (ILineDataSet set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (ILineDataSet set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    // Recomputes the bounds from every entry.
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                include(set.getEntryForIndex(i));
            }
        }
    }

    private void include(Entry e) {
        xMin = Math.min(xMin, e.x);
        xMax = Math.max(xMax, e.x);
        yMin = Math.min(yMin, e.y);
        yMax = Math.max(yMax, e.y);
    }
}
