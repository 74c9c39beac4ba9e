/*
 * Handles two seek bars for the chart selected in a TabLayout, chosen by mode. Mode 0 sets line
 * width and value text size, and any other mode sets fill alpha. Each branch updates its label,
 * saves the new values into that chart's ChartsData, then applies them to the matching data set
 * and redraws. Label text comes from string resources read through owner.holder cast to
 * MainActivity2.
 */
package app.mimevex.handlers;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.ChartsData;

import app.devices.ChartsManager;

/**
 * 图表线宽和填充透明度滑块监听者。
 *
 * <p>线宽 = progress / 10；数值字号 = max(5, progress × 0.45)
 * <p>透明度值: 直接使用 progress
 */
public final class LineWidthSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MenuClickListener owner;
    public final TextView label;
    public final TabLayout layout;
    public final int mode;

    /**
     * @param mode 0=线宽滑块, 其他=透明度滑块
     */
    public LineWidthSeekListener(MenuClickListener owner, TextView label, TabLayout layout, int mode) {
        this.owner = owner;
        this.label = label;
        this.layout = layout;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: { // 线宽滑块
                // Progress is in tenths, so progress 25 gives width 2.5, matching the times-ten
                // used when ChartSettingsBinder fills the bar.
                float lineWidth = progress / 10.0f;
                label.setText(((MainActivity2) owner.holder).getString(R.string.charts_menu_with) + lineWidth);
                int chartIndex = layout.getSelectedTabPosition() - 1;
                // Text size is progress times 0.45 with a floor of 5; progress 20 gives 9.0, while
                // progress 8 gives 3.6, which becomes 5.0.
                float textSize = (progress * 4.5f) / 10.0f;
                if (textSize < 5.0f) textSize = 5.0f;

                // Chart index is the tab position minus one, so the overview tab at position 0 is
                // never a chart.
                ChartsData chartsData = PrefsUtils.loadCharts(chartIndex);
                chartsData.with = lineWidth;
                chartsData.valueSize = textSize;
                // Preferences are written before the chart update, so the values persist even when
                // the update throws and is only logged.
                PrefsUtils.saveCharts(chartIndex, chartsData);

                try {
                    ChartsManager manager = ChartsManager.INSTANCE;
                    LineDataSet dataSet = (LineDataSet) manager.chart.getLineData().getDataSetByIndex(chartIndex);
                    dataSet.setLineWidth(lineWidth);
                    dataSet.setValueTextSize(textSize);
                    manager.chart.invalidate();
                } catch (Exception e) {
                    Log.e("MainActivity2", "sb_line_width onProgressChanged: ", e);
                }
                break;
            }

            default: { // 填充透明度滑块
                // Alpha is used exactly as the bar progress, with no scaling.
                label.setText(((MainActivity2) owner.holder).getString(R.string.charts_menu_fill_alpha) + progress);
                int chartIndex = layout.getSelectedTabPosition() - 1;
                ChartsData chartsData = PrefsUtils.loadCharts(chartIndex);

                chartsData.alpha = progress;
                PrefsUtils.saveCharts(chartIndex, chartsData);
                try {
                    LineDataSet dataSet = (LineDataSet) ChartsManager.INSTANCE.chart.getLineData().getDataSetByIndex(chartIndex);
                    dataSet.setFillAlpha(progress);

                    ChartsManager.INSTANCE.chart.invalidate();
                } catch (Exception e) {
                    Log.e("MainActivity2", "onProgressChanged: ", e);
                }
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 无需处理
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 无需处理
    }
}
