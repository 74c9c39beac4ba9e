/*
 * Handles a tap on a device in the list. After a toast it picks the BLE or classic path by type,
 * makes sure the adapter holds a started thread for this device, and stores that thread and the
 * link type on BluetoothController.INSTANCE.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.norravio.mimevex.data.model.DeviceData;

import app.devices.BluetoothController;
import app.transport.BleClientThread;
import app.transport.BluetoothConnection;
import app.mimevex.handlers.PrefsUtils;

// 设备列表项的点击事件：按类型（BLE 或经典蓝牙）连接所选设备
public final class DeviceListClickListener implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final DeviceData deviceData;
    public final BluetoothDevice device;
    public final String label;
    public final String type;

    public DeviceListClickListener(DeviceListAdapter deviceListAdapter, String label, String type, BluetoothDevice bluetoothDevice, DeviceData deviceData) {
        this.adapter = deviceListAdapter;
        this.label = label;
        this.type = type;
        this.device = bluetoothDevice;
        this.deviceData = deviceData;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PrefsUtils.showToast(this.label + " 开始连接");
        // Only the exact string "BLE" selects the BLE path; every other value is treated as
        // classic.
        if (this.type.equals("BLE")) {
            // The old thread is looked at first: another device's is closed, the same device's
            // started again.
            BleClientThread bleClientThread = this.adapter.bleThread;
            if (bleClientThread != null) {
                if (!bleClientThread.device.equals(this.device)) {
                    this.adapter.bleThread.close();
                    this.adapter.bleThread = new BleClientThread(this.device);
                    this.adapter.bleThread.start();
                } else {
                    this.adapter.bleThread.start();
                }
            } else {
                this.adapter.bleThread = new BleClientThread(this.device);
                this.adapter.bleThread.start();
            }
            // All three BLE branches reach this point, and the return that follows skips the
            // classic code below.
            BluetoothController.INSTANCE.reader = this.adapter.bleThread;
            BluetoothController.INSTANCE.linkType = "BLE";
            return;
        }
        if (this.adapter.classicThread != null) {
            // Threads are compared by device: a thread for another device is closed and replaced
            // by one built from deviceData, while a thread for this device has start called again.
            if (!this.adapter.classicThread.device.equals(this.device)) {
                this.adapter.classicThread.close();
                this.adapter.classicThread = new BluetoothConnection(this.deviceData);
                this.adapter.classicThread.start();
            } else {
                this.adapter.classicThread.start();
            }
        } else {
            this.adapter.classicThread = new BluetoothConnection(this.deviceData);
            this.adapter.classicThread.start();
        }
        // Mirrors the BLE path: the controller gets the adapter's current classic thread and the
        // "Classic" link type.
        BluetoothController.INSTANCE.connection = this.adapter.classicThread;
        BluetoothController.INSTANCE.linkType = "Classic";
    }
}
