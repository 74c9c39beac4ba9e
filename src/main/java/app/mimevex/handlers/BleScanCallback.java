/*
 * Adds each BLE scan result that has a device name to MainActivity2's device list, wrapped in a
 * DeviceData with a type label.
 */
package app.mimevex.handlers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;
import android.util.Log;

import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.data.model.DeviceData;

public final class BleScanCallback extends ScanCallback {
    public final MainActivity2 activity;

    public BleScanCallback(MainActivity2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        final String name = device.getName();
        // TextUtils.isEmpty is true for both null and empty names, so unnamed devices are skipped
        // without any logging.
        if (!TextUtils.isEmpty(name)) {
            Log.i("MainActivity2", "onScanResult ble name: " + name + ", address: " + device.getAddress() + ", type" + device.getType());

            String typeLabel = MainActivity2.deviceTypeName(device.getType());
            // A device named exactly BT31-BLE is labelled BLE, whatever label deviceTypeName
            // returned for its numeric type.
            if ("BT31-BLE".equals(name)) {
                typeLabel = "BLE";
            }
            DeviceData deviceData = new DeviceData(device, typeLabel);
            MainActivity2.addDeviceToList(activity, deviceData);
        }
    }
}
