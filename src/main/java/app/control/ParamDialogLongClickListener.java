/*
 * Long-click listener that opens a DeviceActionDialog for one of the home page's two custom
 * buttons. paramType 0 pairs the primary button with PrefsUtils.speedUpKey, and any other value
 * pairs the secondary button with PrefsUtils.speedLowKey. After showing the dialog it clears the
 * window's no-focus flags.
 */
package app.control;

import android.view.View;
import android.view.WindowManager;

import app.dialog.DeviceActionDialog;
import app.mimevex.handlers.PrefsUtils;

import com.norravio.mimevex.ui.home.HomeFragment;

/**
 * 长按弹出设置对话框的监听器
 */
public final class ParamDialogLongClickListener implements View.OnLongClickListener {

    public final int paramType;
    public final HomeFragment fragment;

    public ParamDialogLongClickListener(HomeFragment fragment, int paramType) {
        this.paramType = paramType;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (paramType == 0) {
            // 创建并显示第一个按键的设置对话框
            DeviceActionDialog dialog = new DeviceActionDialog(fragment.getActivity(),
                    fragment.binding.primaryCustomButton, PrefsUtils.speedUpKey);
            dialog.show();
            // 清除 NOT_FOCUSABLE 和 ALT_FOCUSABLE_IM 标志，使对话框可获得焦点并弹出输入法
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                   | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            // 创建并显示第二个按键的设置对话框
            DeviceActionDialog dialog = new DeviceActionDialog(fragment.getActivity(),
                    fragment.binding.secondaryCustomButton, PrefsUtils.speedLowKey);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                   | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Returning true consumes the long press, so the view's normal click does not also fire.
        return true;
    }
}
