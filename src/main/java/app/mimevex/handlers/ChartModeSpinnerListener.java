/*
 * Stores a spinner-chosen line mode for the chart selected in a TabLayout and applies it at once.
 * The spinner position is both the stored ChartsData.mode and the index into Constant.modes, so
 * spinner order must match that list.
 */
package app.mimevex.handlers;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.data.model.ChartsData;
import com.norravio.mimevex.data.model.Constant;

import app.devices.ChartsManager;

/**
 * 图表线型模式 Spinner 选择监听者。
 * <p>切换线型模式时更新 Prefs 存储并实时反映到图表。
 */
public final class ChartModeSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final TabLayout layout;

    public ChartModeSpinnerListener(TabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Tab 0 is the overview tab, so chart indices are the tab position minus one.
            int chartIndex = layout.getSelectedTabPosition() - 1;
            ChartsManager manager = ChartsManager.INSTANCE;
            // The data set is fetched before the preferences are written, so a failure here skips
            // the save as well; both are inside one try that only logs.
            LineDataSet dataSet = (LineDataSet) manager.chart.getLineData().getDataSetByIndex(chartIndex);

            ChartsData chartsData = PrefsUtils.loadCharts(chartIndex);
            chartsData.mode = position;
            PrefsUtils.saveCharts(chartIndex, chartsData);

            // Constant.modes.get(position) turns the spinner index into the LineDataSet mode
            // value.
            dataSet.setMode(Constant.modes.get(position));
            manager.chart.invalidate();
        } catch (Exception e) {
            Log.e("MainActivity2", "spinner_chart_modes onItemSelected: ", e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // 无需处理
    }
}
