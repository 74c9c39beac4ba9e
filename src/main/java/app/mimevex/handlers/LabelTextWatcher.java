/*
 * Renames the selected chart after each edit of the label field. It keeps the saved chart
 * settings, the chart's data set label, its legend entry and the tab title in step. The chart
 * index is the tab position minus one, so selecting tab 2 edits chart 1.
 */
package app.mimevex.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.data.model.ChartsData;

import app.devices.ChartsManager;

/**
 * 标签输入框 编辑监听
 */
public final class LabelTextWatcher implements TextWatcher {

    public final TabLayout tabLayout;

    public LabelTextWatcher(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不处理
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 不处理
    }

    /**
     * 当标签编辑后触发
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        String name = editable.toString();
        // Every keystroke triggers a load, update and save of the whole chart entry.
        TabLayout tabs = tabLayout;
        // 图表数据索引比标签位置小1
        int position = tabs.getSelectedTabPosition() - 1;
        // 获取对应的chart数据
        ChartsData chartData = PrefsUtils.loadCharts(position);
        // 更新名称
        chartData.name = name;
        // 更新图表数据的标签名称
        try {
            // A failure in the chart view, such as no line data or no data set or legend entry at
            // that index, is only logged; the tab title and the saved settings below are still
            // updated.
            ChartsManager.INSTANCE.chart.getLineData().getDataSetByIndex(position).setLabel(name);
            // 更新图例名称
            ChartsManager.INSTANCE.chart.getLegend().getEntries()[position].label = name;
            ChartsManager.INSTANCE.chart.invalidate();
        } catch (Exception e) {
            Log.e("MainActivity2", "afterTextChanged: ", e);
        }
        // The tab is found by its own position, not by the chart index, so the title lands on the
        // tab being edited.
        tabs.getTabAt(tabs.getSelectedTabPosition()).setText(name);
        // 保存设置
        PrefsUtils.saveCharts(position, chartData);
    }
}
