/*
 * Acts on a button of the permission dialog built by ScanClickListener, chosen by kind. Kind 0
 * requests the Bluetooth scan and connect permissions with code 1003, and kind 2 requests fine
 * location with code 1004. Any other kind, which includes negative buttons 1 and 3, just dismisses
 * the dialog.
 */
package app.mimevex.handlers;

import android.content.DialogInterface;

/**
 * 弹出提示框的点击事件
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final ScanClickListener owner;

    public PermissionDialogClickListener(ScanClickListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ScanClickListener scanClickListener = owner;
        // Each request uses its own code, so the activity's permission result callback can tell
        // them apart.
        if (kind == 0) {
            // 授权蓝牙扫描和蓝牙连接权限
            scanClickListener.activity.requestPermissions(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 1003);
            return;
        }
        if (kind == 2) {
            // 授权定位权限
            scanClickListener.activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1004);
            return;
        }
        // 取消
        dialogInterface.dismiss();
    }
}
