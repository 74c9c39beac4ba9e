/*
 * Lists known Bluetooth devices, each row showing "type:name" and the device address. A tap
 * connects through DeviceListClickListener and a long press goes to ClickTargetListener. The
 * adapter also holds the current BLE and classic connection threads, which those tap listeners
 * read and replace.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.DeviceData;

import java.util.ArrayList;

import app.transport.BleClientThread;
import app.transport.BluetoothConnection;
import app.mimevex.handlers.ClickTargetListener;

// 蓝牙设备列表的适配器
public final class DeviceListAdapter extends RecyclerView.Adapter {
    /**
     * Starts null and is set by DeviceListClickListener on the first classic tap, then kept across
     * taps.
     */
    public BluetoothConnection classicThread;
    public final ArrayList devices;
    public BleClientThread bleThread;

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
        DeviceData deviceData = (DeviceData) this.devices.get(position);
        BluetoothDevice bluetoothDevice = deviceData.getDevice();
        String type = deviceData.getType();
        // For example, type "BLE" and name "Sensor" give "BLE:Sensor"; a null name gives
        // "BLE:null".
        String label = new StringBuilder(type).append(":").append(bluetoothDevice.getName()).toString();
        deviceViewHolder.nameView.setText(label);
        deviceViewHolder.macView.setText(bluetoothDevice.getAddress());
        deviceViewHolder.itemView.setOnLongClickListener(new ClickTargetListener(1, this, deviceData));
        // New listeners are made on each bind so they capture this row's device rather than the
        // device of a recycled row.
        deviceViewHolder.itemView.setOnClickListener(new DeviceListClickListener(this, label, type, bluetoothDevice, deviceData));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_devices, viewGroup, false));
    }

    /**
     * The given list is stored by reference, not copied, so the caller's later changes appear once
     * the adapter is notified.
     */
    public DeviceListAdapter(ArrayList devices) {
        this.devices = devices;
    }
}
