/*
 * Receives Bluetooth broadcasts for the owning activity and handles three actions, each checked on
 * its own. Found devices with a name are added to the activity's list only while it is scanning,
 * and dual-mode devices are added twice. Discovery-finished stops scanning and closes the search
 * dialog. Bond-state changes show a toast and update the static BluetoothConnection.bonded flag.
 */
package app.mimevex.handlers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.data.model.DeviceData;

import app.transport.BluetoothConnection;

/**
 * 蓝牙设备发现广播接收器。
 * <p>
 * 通过显式持有 {@link MainActivity2} 引用来访问 Activity 状态。
 */
public final class DeviceDiscoveryReceiver extends BroadcastReceiver {

    /** 外部 Activity 引用。 */
    public final MainActivity2 activity;

    /**
     * @param activity 外部 Activity 的引用
     */
    public DeviceDiscoveryReceiver(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Devices without a name are dropped before the scanning check, so they never reach the
        // list.
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String name = device.getName();

            // 忽略无名设备
            if (TextUtils.isEmpty(name)) {
                return;
            }

            // 仅在扫描过程中处理
            if (!activity.scanning) return;

            int type = device.getType();
            Log.i("MainActivity2", "OnDiscovery class name: " + name + ", address: " + device.getAddress() + ", type" + type);

            // MainActivity2.deviceTypeName turns the numeric type into a label; only "Dual" is
            // handled specially here.
            String typeName = MainActivity2.deviceTypeName(type);
            if ("Dual".equals(typeName)) {
                // BLE + Classic 双模设备，分两条记录展示
                MainActivity2.addDeviceToList(activity, new DeviceData(device, "BLE"));
                MainActivity2.addDeviceToList(activity, new DeviceData(device, "Classic"));
            } else {
                MainActivity2.addDeviceToList(activity, new DeviceData(device, typeName));
            }
        }
        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // Finish broadcasts that arrive while not scanning are ignored, so the toast below
            // appears only once per scan.
            if (!activity.scanning) return;
            MainActivity2.stopScanning(activity);

            // scanning is cleared together with dismissing the dialog, and the toast is shown
            // whether or not a dialog exists.
            if (activity.searchDialog != null) {
                activity.searchDialog.dismiss();
                activity.scanning = false;
            }
            PrefsUtils.showToast("扫描结束");
        }

        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            Log.i("MainActivity2", "onReceive: " + activity.bluetoothAdapter.getState());
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // BluetoothDevice.ERROR is the default, and like any other unmatched state it falls
            // through the switch with no effect.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            switch (bondState) {
                case BluetoothDevice.BOND_NONE:
                    Toast.makeText(context, "未绑定", Toast.LENGTH_SHORT).show();
                    // Only NONE and BONDED change the shared flag; BONDING just shows a toast.
                    BluetoothConnection.bonded = false;
                    break;
                case BluetoothDevice.BOND_BONDING:
                    Toast.makeText(context, "正在绑定", Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Toast.makeText(context, "已绑定", Toast.LENGTH_SHORT).show();
                    BluetoothConnection.bonded = true;
                    break;
            }
        }
    }
}
