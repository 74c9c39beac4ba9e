/*
 * Applies a switch change to the chart selected in a TabLayout, by mode. Mode 0 toggles drawn
 * values and mode 1 toggles line visibility, each saving the flag in ChartsData first and then
 * updating the matching data set. Any other mode treats view as a Chip and passes the event on to
 * its internal listener. The view field must be a TabLayout in modes 0 and 1 and a Chip otherwise.
 */
package app.mimevex.handlers;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import app.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.data.model.ChartsData;

import app.devices.ChartsManager;

/**
 * 图表显示开关监听者：数值显示 / 曲线可见性 / Chip 选中状态转发。
 *
 * <p>勾选状态变化时更新 Prefs 存储，并实时更新图表曲线显示。
 */
public final class ChartToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final View view;

    public ChartToggleListener(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: // 曲线数值显示
            {
                // Chart index is the tab position minus one, since tab 0 is the overview.
                int position = ((TabLayout) view).getSelectedTabPosition() - 1;
                ChartsData chartsData = PrefsUtils.loadCharts(position);

                chartsData.isValueVisible = isChecked;
                // Saving comes before the chart update, so the flag persists even if the update
                // throws and is only logged.
                PrefsUtils.saveCharts(position, chartsData);
                try {
                    LineData lineData = ChartsManager.INSTANCE.chart.getLineData();
                    ILineDataSet dataSet = lineData.getDataSetByIndex(position);
                    dataSet.setDrawValues(isChecked);

                    ChartsManager.INSTANCE.chart.invalidate();
                } catch (Exception e) {
                    Log.e("MainActivity2", "onClick: ", e);
                }
                break;
            }

            case 1: // 曲线可见性
            {
                int position = ((TabLayout) view).getSelectedTabPosition() - 1;
                Log.i("MainActivity2", "onCheckedChanged position: " + position);
                ChartsData chartsData = PrefsUtils.loadCharts(position);

                chartsData.isVisible = isChecked;
                PrefsUtils.saveCharts(position, chartsData);
                try {
                    LineData lineData = ChartsManager.INSTANCE.chart.getLineData();
                    ILineDataSet dataSet = lineData.getDataSetByIndex(position);
                    dataSet.setVisible(isChecked);

                    ChartsManager.INSTANCE.chart.invalidate();
                } catch (Exception e) {
                    Log.e("MainActivity2", "sc_chart_visibility onClick: ", e);
                }
                break;
            }

            default: // 转发给 Chip 内部的选中监听
                Chip chip = (Chip) view;
                // Nothing happens when the chip has no internal listener.
                if (chip.onCheckedChangeListenerInternal != null) {
                    chip.onCheckedChangeListenerInternal.onCheckedChanged(buttonView, isChecked);
                }
                break;
        }
    }
}
