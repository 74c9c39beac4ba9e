/*
 * Runs a device search when the search button is pressed. It first empties the scan list, then
 * branches on the activity's connection mode. In Bluetooth mode it checks the permissions the
 * platform version needs: scan and connect on Android 12 and up, fine location below. If they are
 * missing it explains them in a dialog. Otherwise it asks for Bluetooth to be turned on, stops a
 * running scan, or starts a new one. In WIFI mode it lists only the currently connected network,
 * after checking that WIFI is on and fine location is granted.
 */
package app.mimevex.handlers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.data.model.Constant;
import com.norravio.mimevex.R;

import java.util.ArrayList;

import app.bluetooth.DeviceScanAdapter;

// 搜索设备点击事件
public final class ScanClickListener implements View.OnClickListener {

    public final MainActivity2 activity;

    public ScanClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // 清空设备列表
        DeviceScanAdapter deviceScanAdapter = activity.newDevicesAdapter;
        // The adapter and its list may be null, so the clearing is skipped rather than failing.
        if (deviceScanAdapter != null) {
            ArrayList devices = deviceScanAdapter.bluetoothDevices;
            if (devices != null) {
                // The list is emptied before the mode branch, so it is empty even when the press
                // ends in a dialog, a toast or a permission request.
                devices.clear();
                deviceScanAdapter.notifyDataSetChanged();
            }
        }
        // 当前使用蓝牙连接
        if (activity.connectionMode == Constant.ConnectType.BLUETOOTH) {
            // The toast appears before any checks, so it also shows when the press only leads to a
            // permission dialog or a request to turn on Bluetooth.
            PrefsUtils.showToast("开始扫描");
            // Android12及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 是否获取到 蓝牙扫描权限 和 蓝牙连接权限
                if (activity.checkSelfPermission("android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                    // 蓝牙是否打开
                    if (!activity.isBluetoothEnabled()) {
                        // 请求打开蓝牙
                        activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1001);
                        // This press ends after asking to turn on Bluetooth, with result code
                        // 1001; it does not start a scan itself.
                        return;
                    } else if (activity.scanning) {
                        // 正在扫描则停止扫描
                        MainActivity2.stopScanning(activity);
                        // The same button acts as a toggle: a press during a scan stops it instead
                        // of starting another.
                        return;
                    } else {
                        // 开始搜索
                        activity.startSearch();
                        return;
                    }
                }
                // 取消/确认授权蓝牙扫描权限 的弹出框
                new AlertDialog.Builder(activity).setTitle("权限申请").setMessage("定位和搜索权限是获取蓝牙设备搜索结果的必须权限, 应用需要先获取定位和搜索权限, 我们不会获取您的位置信息, 仅搜索设备使用, 请放心授权").setNegativeButton("拒绝", new PermissionDialogClickListener(this, 1)).setPositiveButton("立即授权", new PermissionDialogClickListener(this, 0)).create().show();
            }
            // Android12以下
            else {
                // 是否获取到 定位权限
                if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    // 蓝牙是否打开
                    if (!activity.isBluetoothEnabled()) {
                        // 请求打开蓝牙
                        activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1001);
                        return;
                    } else if (activity.scanning) {
                        // 正在扫描则停止扫描
                        MainActivity2.stopScanning(activity);
                        return;
                    } else {
                        // 开始搜索
                        activity.startSearch();
                        return;
                    }
                }
                // 取消/确认授权定位权限 的弹出框
                new AlertDialog.Builder(activity).setTitle(R.string.permission_title).setMessage(R.string.permission_tip).setNegativeButton(R.string.permission_cancel, new PermissionDialogClickListener(this, 3)).setPositiveButton(R.string.permission_ok, new PermissionDialogClickListener(this, 2)).create().show();
                // Below Android 12 (SDK 31), fine location is the scan permission. The dialog's
                // positive button passes kind 2 and its negative kind 3. On 12 and up, the kinds
                // are 0 and 1.
                return;
            }
        }
        // 当前使用WIFI连接
        else {
            // WIFI是否打开
            if (!activity.wifiManager.isWifiEnabled()) {
                // The WIFI check comes first, so with WIFI off no permission is requested.
                PrefsUtils.showToast("wifi未开启");
                return;
            }
            // WIFI asks for fine location directly with code 1005, with no explaining dialog,
            // unlike the Bluetooth path.
            // 是否获取到 定位权限
            if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // Only the current connection is listed, so the list holds at most one entry;
                // nearby networks are not scanned.
                ArrayList<WifiInfo> wifiInfoList = activity.wifiInfoList;
                // 清空无线网络列表
                wifiInfoList.clear();
                // 获取WIFI信息
                WifiInfo connectionInfo = activity.wifiManager.getConnectionInfo();
                // 判断WIFI连接
                if (connectionInfo == null) {
                    // With no connection info, the list stays empty and the adapter is not
                    // notified.
                    PrefsUtils.showToast("wifi未连接");
                    return;
                }
                // 保存WIFI信息
                wifiInfoList.add(connectionInfo);
                // 更新设备列表
                activity.newDevicesAdapter.notifyDataSetChanged();
                return;
            }
            // 请求定位权限
            activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1005);
        }
    }
}
