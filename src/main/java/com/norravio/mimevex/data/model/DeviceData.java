/*
 * Wraps a BluetoothDevice with a type label and copies of its name and address, and defines
 * equality and hashing over device, name and type.
 */
package com.norravio.mimevex.data.model;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

public class DeviceData {
    private BluetoothDevice device;
    private String type;
    private String name;
    private String address;

    /**
     * Reads getName and getAddress at once, so a null device throws NullPointerException;
     * setDevice later does not refresh name or address.
     */
    public DeviceData(BluetoothDevice device, String type) {
        this.device = device;
        this.type = type;
        this.name = this.device.getName();
        this.address = this.device.getAddress();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || getClass() != obj.getClass()){
            return  false;
        }
        DeviceData deviceData = (DeviceData) obj;
        // Address is not compared; the same device and name listed once as "BLE" and once as
        // "Classic" gives two unequal entries.
        return Objects.equals(this.device, deviceData.device) &&
                Objects.equals(this.name, deviceData.name) &&
                Objects.equals(this.type, deviceData.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal objects share a hash code.
        return Objects.hash(this.device, this.name, this.type);
    }
}
