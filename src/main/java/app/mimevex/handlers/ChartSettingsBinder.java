/*
 * Switches the chart settings screen between an overview panel and a per-chart panel when a tab is
 * chosen. For a chart tab it loads that chart's saved ChartsData and pushes each value into the
 * switches, seek bars, spinner and name field. Those widgets are the ones whose listeners write
 * the values back. setChecked, setProgress and setSelection can notify attached listeners when the
 * value changes, so filling the panel may run those handlers with the loaded values.
 */
package app.mimevex.handlers;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.ChartsData;

import app.tabbar.TabItem;
import app.tabbar.TabSelectListener;

/**
 * 图表设置面板选项卡切换回调。
 * <p>
 * 通过 {@link TabSelectListener} 接口实现，
 * {@link #onTabSelected(TabItem)} 在 Tab 切换时切换面板并用保存的曲线配置初始化 UI 组件。
 */
public final class ChartSettingsBinder implements TabSelectListener {

    public final MenuClickListener owner;
    public final LinearLayout seriesPanel;
    public final LinearLayout overviewPanel;
    public final SwitchCompat visibleSwitch;
    public final SwitchCompat valueSwitch;
    public final SwitchCompat fillSwitch;
    public final TextView fillAlphaLabel;
    public final AppCompatSeekBar fillAlphaBar;
    public final TextView widthLabel;
    public final AppCompatSeekBar widthBar;
    public final Spinner modeSpinner;
    public final EditText nameInput;

    public ChartSettingsBinder(MenuClickListener owner, LinearLayout seriesPanel, LinearLayout overviewPanel,
                               SwitchCompat visibleSwitch, SwitchCompat valueSwitch, SwitchCompat fillSwitch,
                               TextView fillAlphaLabel, AppCompatSeekBar fillAlphaBar,
                               TextView widthLabel, AppCompatSeekBar widthBar,
                               Spinner modeSpinner, EditText nameInput) {
        this.owner = owner;
        this.seriesPanel = seriesPanel;
        this.overviewPanel = overviewPanel;
        this.visibleSwitch = visibleSwitch;
        this.valueSwitch = valueSwitch;
        this.fillSwitch = fillSwitch;
        this.fillAlphaLabel = fillAlphaLabel;
        this.fillAlphaBar = fillAlphaBar;
        this.widthLabel = widthLabel;
        this.widthBar = widthBar;
        this.modeSpinner = modeSpinner;
        this.nameInput = nameInput;
    }

    @Override
    public void onTabSelected(TabItem tabItem) {
        // Position 0 is the overview tab; it only swaps panels and loads no chart data.
        if (tabItem.position == 0) { // 第一个选项卡选中
            seriesPanel.setVisibility(View.GONE);
            overviewPanel.setVisibility(View.VISIBLE);
            overviewPanel.startLayoutAnimation();
            return;
        }

        overviewPanel.setVisibility(View.GONE);
        seriesPanel.setVisibility(View.VISIBLE);
        seriesPanel.startLayoutAnimation();

        // Chart tabs start at position 1, so tab 1 edits chart 0.
        int position = tabItem.position - 1;
        ChartsData chartsData = PrefsUtils.loadCharts(position);

        visibleSwitch.setChecked(chartsData.isVisible);
        valueSwitch.setChecked(chartsData.isValueVisible);
        fillSwitch.setChecked(chartsData.isFill);

        fillAlphaLabel.setText(((MainActivity2) owner.holder).getString(R.string.charts_menu_fill_alpha) + chartsData.alpha);
        // The alpha is shown and set unchanged, the same as the alpha listener stores progress.
        fillAlphaBar.setProgress(chartsData.alpha);

        widthLabel.setText(((MainActivity2) owner.holder).getString(R.string.charts_menu_with) + chartsData.with);
        // Width is stored as progress / 10, so multiplying by 10 restores the bar; a width of 2.5
        // sets progress 25 and the cast drops any fraction.
        widthBar.setProgress((int) (chartsData.with * 10.0f));

        modeSpinner.setSelection(chartsData.mode);
        // The name field is filled from the tab text rather than from chartsData.name.
        nameInput.setText(tabItem.text);
    }

    @Override
    public void onTabUnselected() {
        // 无需处理
    }

    @Override
    public void onTabReselected() {
        // 无需处理
    }
}
