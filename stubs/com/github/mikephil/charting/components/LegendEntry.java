// Stands for MPAndroidChart's LegendEntry (the library can't be had here): the label shown for one data set.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
}
