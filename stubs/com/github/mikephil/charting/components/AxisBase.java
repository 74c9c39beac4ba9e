// Stands for MPAndroidChart's AxisBase (the library can't be had here): fixed limits of an axis. A limit
// that is not set (or reset) is taken from the data by the chart.
package com.github.mikephil.charting.components;

public class AxisBase {
    public boolean customAxisMin;
    public boolean customAxisMax;
    public float axisMinimum;
    public float axisMaximum;

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    public void resetAxisMinimum() {
        customAxisMin = false;
    }

    public void resetAxisMaximum() {
        customAxisMax = false;
    }
}
