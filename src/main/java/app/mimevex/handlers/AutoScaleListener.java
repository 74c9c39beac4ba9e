/*
 * Toggles the shared chart's left Y axis between automatic and manual scaling and stores the
 * choice under YAutoScale. Checking clears any fixed bounds and disables the min and max inputs.
 * Unchecking re-enables them and applies their current values as the axis bounds.
 */
package app.mimevex.handlers;

import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.devices.ChartsManager;

import com.github.mikephil.charting.components.AxisBase;

// 自动调整Y轴
public final class AutoScaleListener implements CompoundButton.OnCheckedChangeListener {

    public final EditText minInput;
    public final EditText maxInput;

    public AutoScaleListener(EditText minInput, EditText maxInput) {
        this.minInput = minInput;
        this.maxInput = maxInput;
    }
    // 当选中/取消选中按钮时调用
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // 保存自动调整Y轴
        PrefsUtils.prefs.edit().putBoolean("YAutoScale", checked).apply();

        // 获取Y轴（左侧）
        AxisBase yAxis = ChartsManager.INSTANCE.chart.getAxisLeft();

        // 自动调整Y轴
        if (checked) {
            // The preference is already stored here, so a failure in this block is only logged and
            // the saved choice still reads as automatic.
            try {
                yAxis.resetAxisMaximum();
                yAxis.resetAxisMinimum();
                ChartsManager.INSTANCE.chart.invalidate();
                minInput.setEnabled(false);
                maxInput.setEnabled(false);
            } catch (Exception e) {
                Log.e("MainActivity2", "onCheckedChanged1 error: ", e);
            }
        }
        // 手动调整Y轴
        else {
            // Inputs are enabled before parsing, so a bad value still leaves them editable. For
            // empty text or text like "abc", parseFloat throws and the catch only logs; if the
            // maximum parsed but the minimum failed, the new maximum is set with no redraw.
            try {
                minInput.setEnabled(true);
                maxInput.setEnabled(true);
                // 上限
                yAxis.setAxisMaximum(Float.parseFloat(maxInput.getText().toString()));
                // 下限
                yAxis.setAxisMinimum(Float.parseFloat(minInput.getText().toString()));
                ChartsManager.INSTANCE.chart.invalidate();
            } catch (Exception e) {
                Log.e("MainActivity2", "onCheckedChanged2 error: ", e);
            }
        }
    }
}
