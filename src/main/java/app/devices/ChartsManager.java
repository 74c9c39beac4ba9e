/*
 * Keeps shared chart state: five named chart settings, five colour palettes, five static data
 * series, and one INSTANCE holding the chart, its LineData and the selected palette. The static
 * block runs after the field initializers above it, so colorPalettes already exists when it is
 * filled, and INSTANCE is built last. createLineDataSet turns a list of points into a styled line
 * by combining stored settings from PrefsUtils.loadCharts with a colour from the palette that
 * INSTANCE.selectedPalette points at.
 */
package app.devices;

import android.app.Activity;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norravio.mimevex.R;
import com.norravio.mimevex.WheelApplication;
import com.norravio.mimevex.data.model.ChartsData;
import com.norravio.mimevex.data.model.Constant;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.mimevex.handlers.PrefsUtils;

/**
 * The ChartsManager class holds the chart series, the color palettes
 * and the chart settings, and builds the data sets shown in the chart.
 */
public final class ChartsManager {

    /**
     * Holds int[] colour arrays, and selectedPalette indexes into it, so selectedPalette has to
     * stay within 0 to 4.
     */
    public static final ArrayList colorPalettes = new ArrayList();
    public static final ArrayList series1 = new ArrayList();
    public static final ArrayList series2 = new ArrayList();
    public static final ArrayList series3 = new ArrayList();
    public static final ArrayList series4 = new ArrayList();
    public static final ArrayList series5 = new ArrayList();
    public static final ArrayList chartsData;

    public static final ChartsManager INSTANCE;

    public final ExecutorService executor;
    public LineData lineData;
    public LineChart chart;
    public boolean ready;
    public boolean busy;
    public int selectedPalette;
    public int visibleCount;
    public Activity activity;

    public final ArrayList dataList;

    public ChartsManager() {
        this.ready = true;
        this.busy = false;
        this.visibleCount = 10;
        this.selectedPalette = 0;
        // There is one worker thread, so tasks given to executor run one at a time in submission
        // order.
        this.executor = Executors.newFixedThreadPool(1);
        this.dataList = new ArrayList();
    }

    static {
        chartsData = new ArrayList();
        for (int i = 0; i < 5; i++) {
            // Reading the string resource needs WheelApplication.instance to be set before this
            // class is first used; the names end in 0 to 4.
            String name = WheelApplication.instance.getString(R.string.charts) + i;
            chartsData.add(new ChartsData(name));
        }

        colorPalettes.add(ColorTemplate.COLORFUL_COLORS);
        colorPalettes.add(ColorTemplate.LIBERTY_COLORS);
        colorPalettes.add(ColorTemplate.JOYFUL_COLORS);
        colorPalettes.add(ColorTemplate.PASTEL_COLORS);
        colorPalettes.add(ColorTemplate.VORDIPLOM_COLORS);

        INSTANCE = new ChartsManager();
    }


    /**
     * Creates a LineDataSet for a given data list and index with customized settings.
     *
     * @param dataList the list of data points for the chart
     * @param index the index used to determine the style of the dataset
     * @return configured LineDataSet object
     */
    public static LineDataSet createLineDataSet(ArrayList dataList, int index) {
        ChartsData chartsData = PrefsUtils.loadCharts(index);
        LineDataSet ds = new LineDataSet(dataList, chartsData.name);
        ds.setLineWidth(chartsData.with);
        ds.setCircleRadius(chartsData.with);
        ds.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // The colour index wraps by palette length: with a five-colour palette, index 6 takes
        // entry 1.
        ds.setColor(((int[]) colorPalettes.get(INSTANCE.selectedPalette))[index % ((int[]) colorPalettes.get(INSTANCE.selectedPalette)).length]);
        ds.setValueTextColor(Color.WHITE);
        ds.setValueTextSize(chartsData.valueSize);
        // The stored mode replaces the cubic mode set above; chartsData.mode is looked up in
        // Constant.modes.
        ds.setMode(Constant.modes.get(chartsData.mode));
        ds.setFillAlpha(chartsData.alpha);
        ds.setDrawFilled(chartsData.isFill);
        ds.setDrawValues(chartsData.isValueVisible);
        ds.setVisible(chartsData.isVisible);
        ds.setCircleColor(Color.WHITE);
        return ds;
    }

}
