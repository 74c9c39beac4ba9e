/*
 * Handles a checked-state change in one of three ways chosen by mode. Mode 0 stores the fill flag
 * for the chart selected in a TabLayout and applies it to the matching data set. Mode 1 loads
 * random demo lines into the shared chart or clears it. Any other mode enables or disables a
 * writer's text field and button together. What target holds depends on mode: a TabLayout, a
 * LineChart or a CharacteristicWriter, and the cast fails if they are mismatched.
 */
package app.mimevex.handlers;

import android.util.Log;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.data.model.ChartsData;

import java.util.ArrayList;
import java.util.List;

import app.devices.ChartsManager;
import app.tabs.CharacteristicWriter;

/**
 * 图表填充、演示数据及输入控件启用开关监听者。
 * <p>所有分支都作用于 {@link #target}。
 */
public final class ChartFillListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the branch: 0 for fill, 1 for demo data, anything else for enabling inputs.
     */
    public final int mode;
    public final Object extra;
    /**
     * Cast per mode: TabLayout in mode 0, LineChart in mode 1, CharacteristicWriter otherwise.
     */
    public final Object target;

    public ChartFillListener(int mode, Object extra, Object target) {
        this.mode = mode;
        this.extra = extra;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: // 曲线填充
            {
                // Tab 0 is the overview tab, so tab n maps to chart index n - 1; tab 3 edits chart
                // 2.
                int position = ((TabLayout) target).getSelectedTabPosition() - 1;
                ChartsData chartsData = PrefsUtils.loadCharts(position);

                chartsData.isFill = isChecked;
                // The flag is saved before the chart is touched, so it persists even if the
                // data-set update throws and is only logged.
                PrefsUtils.saveCharts(position, chartsData);
                try {
                    LineData lineData = ChartsManager.INSTANCE.chart.getLineData();
                    ILineDataSet dataSet = lineData.getDataSetByIndex(position);
                    dataSet.setDrawFilled(isChecked);

                    ChartsManager.INSTANCE.chart.invalidate();
                } catch (Exception e) {
                    Log.e("MainActivity2", "onCheckedChanged: ", e);
                }
                break;
            }

            case 1: // 演示数据开关
            {
                ChartsManager manager = ChartsManager.INSTANCE;
                try {
                    if (isChecked) {
                        // 开启：使用模拟随机数据
                        LineChart lineChart = (LineChart) target;
                        // The shared manager.dataList is emptied first, so it holds only the five
                        // demo sets each time the switch is turned on.
                        List<ILineDataSet> dataSets = manager.dataList;
                        dataSets.clear();

                        if (isChecked) {
                            // 生成5条随机数据线供演示
                            for (int i = 0; i < 5; i++) {
                                ArrayList<Entry> entries = new ArrayList<>();
                                // Each demo line has 50 points at x 0 to 49 with y drawn uniformly
                                // from 3 up to but not including 53.
                                for (int j = 0; j < 50; j++) {
                                    float value = (float) (Math.random() * 50 + 3);
                                    entries.add(new Entry(j, value));
                                }
                                // Passing the loop index i lets ChartsManager style each of the
                                // five demo lines by its position.
                                dataSets.add(ChartsManager.createLineDataSet(entries, i));
                            }
                            // The manager's lineData is replaced, so later code reading
                            // manager.lineData sees the demo sets.
                            manager.lineData = new LineData(dataSets);
                        }
                        lineChart.setData(manager.lineData);
                    } else {
                        // 关闭：清空数据
                        ((LineChart) target).getLineData().clearValues();
                    }
                    ((LineChart) target).invalidate();
                } catch (Exception e) {
                    Log.e("ChartsFragment", "onCheckedChanged error: ", e);
                }
                break;
            }

            default: // 启用/禁用输入框与按钮
            {
                // The writer's connection and service fields are cast to EditText and Button and
                // switched together, so both follow the switch state.
                CharacteristicWriter writer = (CharacteristicWriter) target;
                ((EditText) writer.connection).setEnabled(isChecked);
                ((Button) writer.service).setEnabled(isChecked);
                break;
            }
        }
    }
}
