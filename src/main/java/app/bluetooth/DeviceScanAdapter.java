/*
 * Drives one list that shows either scanned Bluetooth devices or Wi-Fi entries, chosen by mode: 1
 * reads bluetoothDevices, 2 reads wifiList, and any other value shows no rows. Bluetooth rows
 * connect through DeviceConnectListener and Wi-Fi rows go to MenuClickListener. The connection
 * thread fields here are read and replaced by those listeners.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.net.wifi.WifiInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.DeviceData;

import java.util.ArrayList;

import app.transport.BleClientThread;
import app.transport.BluetoothConnection;
import app.transport.ClientSocketThread;
import app.mimevex.handlers.MenuClickListener;

// 设备扫描列表的适配器：mode 为 1 时显示蓝牙设备，为 2 时显示 Wi-Fi 信息
public final class DeviceScanAdapter extends RecyclerView.Adapter {
    public final ArrayList bluetoothDevices;
    public BluetoothConnection classicThread;
    /**
     * Defaults to 0, which keeps the list empty until a caller sets 1 or 2 and refreshes.
     */
    public int mode;
    /**
     * Not set by the constructor; it is read only while mode is 2.
     */
    public ArrayList wifiList;
    public ClientSocketThread socketThread;
    public BleClientThread bleThread;

    @Override
    public int getItemCount() {
        if (1 == mode) {
            return this.bluetoothDevices.size();
        }
        // Counting and binding branch on the same mode, so row positions always index the list
        // being shown.
        if (2 == mode) {
            return this.wifiList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        DeviceScanViewHolder deviceScanViewHolder = (DeviceScanViewHolder) viewHolder;
        if (1 == this.mode) {
            DeviceData deviceData = (DeviceData) this.bluetoothDevices.get(position);
            BluetoothDevice device = deviceData.getDevice();
            String type = deviceData.getType();
            String label = new StringBuilder(type).append(":").append(device.getName()).toString();
            deviceScanViewHolder.nameView.setText(label);
            deviceScanViewHolder.macView.setText(device.getAddress());
            deviceScanViewHolder.itemView.setOnClickListener(new DeviceConnectListener(this, label, type, device, deviceData));
        } else if (2 == this.mode) {
            WifiInfo wifiInfo = (WifiInfo) this.wifiList.get(position);
            deviceScanViewHolder.nameView.setText(wifiInfo.getSSID());
            int ipAddress = wifiInfo.getIpAddress();
            String ipText = String.format("%d.%d.%d.%d", Integer.valueOf(ipAddress & 255), Integer.valueOf((ipAddress >> 8) & 255), Integer.valueOf((ipAddress >> 16) & 255), Integer.valueOf((ipAddress >> 24) & 255));
            deviceScanViewHolder.macView.setText(ipText);
            deviceScanViewHolder.itemView.setOnClickListener(new MenuClickListener(3, this, wifiInfo));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new DeviceScanViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_devices, viewGroup, false));
    }

    /**
     * The device list is stored by reference, not copied.
     */
    public DeviceScanAdapter(ArrayList bluetoothDevices) {
        this.bluetoothDevices = bluetoothDevices;
    }
}
