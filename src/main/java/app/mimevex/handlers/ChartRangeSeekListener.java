/*
 * Reacts to a seek bar according to mode. Mode 0 only rewrites a gravity-sensitivity label. Any
 * other mode sets how wide a span of X values the shared chart shows, records it in
 * ChartsManager.visibleCount and updates its label. Label text comes from string resources read
 * through owner.holder cast to MainActivity2.
 */
package app.mimevex.handlers;

import android.widget.SeekBar;
import android.widget.TextView;

import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.R;

import app.devices.ChartsManager;

/**
 * 滑块监听者，根据 mode 区分:
 * <ul>
 *   <li>0: 重力感应灵敏度，仅更新标签</li>
 *   <li>其他: X 轴可见点数范围</li>
 * </ul>
 */
public final class ChartRangeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MenuClickListener owner;
    public final TextView label;
    public final int mode;

    public ChartRangeSeekListener(MenuClickListener owner, TextView label, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: { // 重力灵敏度
                // Only the label changes; the sensitivity value itself is not stored by this
                // listener.
                label.setText(((MainActivity2) owner.holder).getString(R.string.gravity_sens) + "(0-10):" + progress);
                break;
            }

            default: { // X 轴可见点数
                ChartsManager manager = ChartsManager.INSTANCE;
                float val = progress;
                // Minimum and maximum are both set to the progress, so the span is fixed; progress
                // 50 shows exactly 50 X units.
                manager.chart.setVisibleXRange(val, val);
                manager.chart.invalidate();
                // Stored after the chart is updated, so other code can read the span currently
                // shown.
                manager.visibleCount = progress;
                label.setText(((MainActivity2) owner.holder).getString(R.string.charts_menu_x_value_enable) + progress);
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
