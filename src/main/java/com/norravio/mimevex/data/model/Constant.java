/*
 * Shared constants: a fixed UUID, the list of chart line modes, values for connection type and
 * Bluetooth type, default BLE service, notify and write UUID strings, and the key strings named
 * after those three UUIDs.
 */
package com.norravio.mimevex.data.model;

import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.UUID;

public class Constant {

    public static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Filled once by the static block in the order shown, so index 0 is LINEAR and index 3 is
     * STEPPED; the list stays public and modifiable.
     */
    public static final ArrayList<LineDataSet.Mode> modes  = new ArrayList<>();

    static {
        modes.add(LineDataSet.Mode.LINEAR);
        modes.add(LineDataSet.Mode.CUBIC_BEZIER);
        modes.add(LineDataSet.Mode.HORIZONTAL_BEZIER);
        modes.add(LineDataSet.Mode.STEPPED);
    }

    public interface ConnectType {
        int BLUETOOTH = 1;
        int WIFI = 2;
    }

    public interface BluetoothType {
        String CLASS = "Classic";
        String BLE = "BLE";
        String DUAL = "Dual";
    }

    public interface  BLEDefaultUUIDS {
        String SERVICE_UUID = "0000FFE0-0000-1000-8000-00805F9B34FB";
        String NOTIFY_UUID = "0000FFE1-0000-1000-8000-00805F9B34FB";
        String WRITE_UUID = "0000FFE2-0000-1000-8000-00805F9B34FB";
    }

    public interface UuidKey {
        String SERVICE_KEY = "SERVICE_UUID";
        String NOTIFY_KEY = "NOTIFY_UUID";
        String WRITE_KEY = "WRITE_UUID";
    }
}
