/*
 * Handles long presses in one of two ways, chosen by kind. Kind 0 reveals a view passed as the
 * target if it is gone. Any other kind opens a device action dialog for a device and its list
 * adapter.
 */
package app.mimevex.handlers;

import android.view.View;

import com.norravio.mimevex.data.model.DeviceData;

import app.bluetooth.DeviceListAdapter;
import app.dialog.DeviceActionDialog;

/**
 * 设备的相关点击事件监听器
 */
public final class ClickTargetListener implements View.OnLongClickListener {

    public final int kind;
    public final Object listener;
    public final Object deviceData;

    public ClickTargetListener(int kind, Object listener, Object deviceData) {
        this.kind = kind;
        this.listener = listener;
        this.deviceData = deviceData;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (kind != 0) {
            new DeviceActionDialog(view.getContext(), (DeviceData) deviceData, (DeviceListAdapter) listener).show();
            // Returns false even after showing the dialog, so the long press is reported as not
            // consumed.
            return false;
        }
        View target = (View) deviceData;
        // 如果目标视图是隐藏的 那么将其设置为显示
        if (target.getVisibility() != View.GONE) {
            // Only GONE counts as hidden; a visible or INVISIBLE view is left as is and the press
            // is not consumed.
            return false;
        }
        target.setVisibility(View.VISIBLE);
        return true;
    }
}
