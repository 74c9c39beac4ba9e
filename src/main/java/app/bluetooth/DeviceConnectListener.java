/*
 * Handles a tap on a scanned Bluetooth device. It shows a toast, reuses or replaces the connection
 * thread that the shared DeviceScanAdapter keeps for that link type, and publishes that thread and
 * the link type on BluetoothController.INSTANCE. Afterwards any socket client transport on the
 * controller is told to stop, and its socket is closed.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.View;

import com.norravio.mimevex.data.model.DeviceData;

import java.io.IOException;
import java.net.Socket;

import app.devices.BluetoothController;
import app.transport.BleClientThread;
import app.transport.BluetoothConnection;
import app.transport.ClientSocketThread;
import app.mimevex.handlers.PrefsUtils;

// 扫描到的设备列表项的点击事件：连接所选设备，并关闭已有的 socket 客户端连接
public final class DeviceConnectListener implements View.OnClickListener {
    public final DeviceScanAdapter adapter;
    public final DeviceData deviceData;
    public final BluetoothDevice device;
    public final String label;
    public final String type;

    public DeviceConnectListener(DeviceScanAdapter deviceScanAdapter, String label, String type, BluetoothDevice bluetoothDevice, DeviceData deviceData) {
        this.adapter = deviceScanAdapter;
        this.label = label;
        this.type = type;
        this.device = bluetoothDevice;
        this.deviceData = deviceData;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PrefsUtils.showToast(this.label + " 开始连接");
        // Any type other than exactly "BLE" takes the classic path, which builds its thread from
        // deviceData rather than from the bare device.
        if (this.type.equals("BLE")) {
            if (this.adapter.bleThread != null) {
                // A thread already bound to this same device is left as it is, neither closed nor
                // restarted; only a thread for a different device is closed and replaced.
                if (!this.adapter.bleThread.device.equals(this.device)) {
                    this.adapter.bleThread.close();
                    this.adapter.bleThread = new BleClientThread(this.device);
                    this.adapter.bleThread.start();
                }
            } else {
                this.adapter.bleThread = new BleClientThread(this.device);
                this.adapter.bleThread.start();
            }
            // This assignment comes after the branch, so the controller points at whatever thread
            // the adapter now holds.
            BluetoothController.INSTANCE.reader = this.adapter.bleThread;
            BluetoothController.INSTANCE.linkType = "BLE";
        } else {
            if (this.adapter.classicThread != null) {
                if (!this.adapter.classicThread.device.equals(this.device)) {
                    this.adapter.classicThread.close();
                    this.adapter.classicThread = new BluetoothConnection(this.deviceData);
                    this.adapter.classicThread.start();
                }
            } else {
                this.adapter.classicThread = new BluetoothConnection(this.deviceData);
                this.adapter.classicThread.start();
            }
            BluetoothController.INSTANCE.connection = this.adapter.classicThread;
            BluetoothController.INSTANCE.linkType = "Classic";
        }
        ClientSocketThread transport = BluetoothController.INSTANCE.transport;
        if (transport != null) {
            // The flag is set before the socket is closed; closing a Java Socket makes any I/O
            // blocked on it throw a SocketException.
            transport.stopped = true;
            Socket socket = transport.socket;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // A failed close is only logged, and the status reset below still runs.
                    Log.e("ClientThread", "socket.close: IOException", e);
                }
            }
            // Clears the connection status text; this happens only when a transport was present.
            BluetoothController.INSTANCE.showConnectStatus("");
        }
    }
}
