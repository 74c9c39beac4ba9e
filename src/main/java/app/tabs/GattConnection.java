/*
 * Pairs a BluetoothGatt with its pending write callbacks. Because the map is keyed by
 * characteristic UUID string, it holds at most one callback per characteristic.
 */
package app.tabs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.util.HashMap;

/**
 * One BLE link: its gatt and the write callbacks waiting for their result, by characteristic
 * UUID. The map is guarded by this object's monitor.
 */
public final class GattConnection {
    public final BluetoothGatt gatt;
    public final HashMap<String, WriteCallback> callbacks = new HashMap<>();

    public GattConnection(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /**
     * Device name and address joined, the same key as BluetoothDeviceInfo.getDeviceLabel().
     */
    public String getKey() {
        BluetoothDevice device = gatt.getDevice();
        return device.getName() + device.getAddress();
    }
}
