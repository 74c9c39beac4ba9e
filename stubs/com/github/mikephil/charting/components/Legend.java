// Stands for MPAndroidChart's Legend (the library can't be had here): one entry per data set, rebuilt by
// the chart when its data is set or changed. Not drawn.
package com.github.mikephil.charting.components;

public class Legend {
    public LegendEntry[] entries = new LegendEntry[0];

    public LegendEntry[] getEntries() {
        return entries;
    }
}
