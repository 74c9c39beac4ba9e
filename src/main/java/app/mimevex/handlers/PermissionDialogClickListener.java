package app.mimevex.handlers;

import android.content.DialogInterface;

/**
 * 弹出提示框的点击事件
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final ScanClickListener owner;

    public PermissionDialogClickListener(ScanClickListener owner2, int kind2) {
        kind = kind2;
        owner = owner2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kind 0 asks for Bluetooth scan and connect, and kind 2 asks for fine location. Any other
        // kind, such as the negative buttons' 1 and 3, only dismisses the dialog. The codes 1003
        // and 1004 tell the results apart in the activity.
        int i2 = kind;
        ScanClickListener scanClickListener = owner;
        if (i2 == 0) {
            // 授权蓝牙扫描和蓝牙连接权限
            scanClickListener.activity.requestPermissions(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 1003);
            return;
        }
        if (i2 == 2) {
            // 授权定位权限
            scanClickListener.activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1004);
            return;
        }
        // 取消
        dialogInterface.dismiss();
    }
}
