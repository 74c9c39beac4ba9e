/*
 * No thread is created here. start asks Android to connect, and the gatt callback then goes
 * through connection, service discovery and notification setup before registering a GattConnection
 * in the shared registry. write finds that registration by device, splits the UTF-8 bytes into
 * 20-byte chunks and blocks its caller until a SplitWriter has written them; CommandSender calls
 * it on its writer thread. Each notification becomes a String in message 0 on
 * ConsoleViewModel.handler. A disconnect, whether from close or from the stack, removes the
 * registration, so later writes return at once.
 */
package app.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.util.Log;

import com.norravio.mimevex.WheelApplication;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

import app.control.ConsoleViewModel;
import app.devices.BluetoothController;
import app.mimevex.handlers.PrefsUtils;
import app.parcel.BluetoothDeviceInfo;
import app.tabs.GattConnection;
import app.tabs.JoystickController;
import app.tabs.RetryingWriteCallback;
import app.tabs.SplitWriter;
import app.tabs.WriteCallback;
import app.tabs.WriteException;

/**
 * BLE link: a GATT client on the service, notify and write UUIDs of the settings. Notifications go
 * to ConsoleViewModel.handler as a String; commands go out through SplitWriter in 20-byte chunks.
 */
public final class BleClientThread {
    /** Client Characteristic Configuration descriptor, written to turn notifications on. */
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Largest chunk one characteristic write carries. */
    public static final int CHUNK_SIZE = 20;

    /** Live BLE links by device key (name + address). */
    public static final JoystickController connections = new JoystickController(0);

    public final BluetoothDevice device;
    /**
     * Set by start and never cleared here, so every start after the first runs close first.
     */
    public BluetoothGatt gatt;
    // In UUID.toString() form, so the write callback key equals characteristic.getUuid().toString().
    public final String serviceUuid;
    public final String notifyUuid;
    public final String writeUuid;

    public BleClientThread(BluetoothDevice device) {
        this.device = device;
        // UUID.fromString throws IllegalArgumentException if the stored text is not a UUID, so a
        // bad setting makes construction fail.
        this.serviceUuid = UUID.fromString(PrefsUtils.getUuid("SERVICE_UUID")).toString();
        this.notifyUuid = UUID.fromString(PrefsUtils.getUuid("NOTIFY_UUID")).toString();
        this.writeUuid = UUID.fromString(PrefsUtils.getUuid("WRITE_UUID")).toString();
    }

    /**
     * Shows the connecting dialog and connects GATT; the callback carries on from there. Called
     * again on the same object, it closes the earlier gatt first.
     */
    public void start() {
        if (gatt != null) {
            close();
        }
        // The dialog is shown before connecting; onConnectionStateChange hides it on either
        // connected or disconnected.
        BluetoothController.INSTANCE.showProgress();
        // autoConnect false asks for a direct connection, and TRANSPORT_LE forces LE on dual-mode
        // devices.
        gatt = device.connectGatt(WheelApplication.instance, false, callback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Sends the text through a SplitWriter and returns once its chunks are written, so the next
     * command's chunks follow them; with no registered link nothing is sent.
     */
    public void write(String data) {
        // A link counts only after onServicesDiscovered has registered it, so writes made before
        // discovery ends are dropped.
        GattConnection connection = connections.getConnection(new BluetoothDeviceInfo(device));
        if (connection == null) {
            return;
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        LinkedList<byte[]> chunks = new LinkedList<>();
        // Example: 45 bytes give chunks of 20, 20 and 5 bytes; empty text gives no chunks.
        for (int i = 0; i < bytes.length; i += CHUNK_SIZE) {
            chunks.add(Arrays.copyOfRange(bytes, i, Math.min(i + CHUNK_SIZE, bytes.length)));
        }
        SplitWriter writer = new SplitWriter();
        writer.connection = connection;
        writer.serviceUuid = serviceUuid;
        writer.characteristicUuid = writeUuid;
        writer.chunks = chunks;
        // Type 1 ignores the results; each chunk follows the last after timeoutMillis.
        writer.callback = new RetryingWriteCallback(1, this);
        writer.useTimeout = false;
        writer.timeoutMillis = 100;
        // Message 51 makes ParamHandler kind 2 call writeNextChunk, which starts the sending.
        writer.handler.sendEmptyMessage(51);
        try {
            // Blocks the calling thread until the writer's thread ends. On interrupt the wait
            // stops, the writer goes on, and the interrupt flag is left cleared.
            writer.thread.join();
        } catch (InterruptedException e) {
            Log.e("BleClientThread", "write: " + e.getMessage());
        }
    }

    /**
     * Drops the link from the registry, disconnects and closes the gatt, and shows not connected.
     */
    public void close() {
        // Runs whether or not the link was registered; a null lookup result is passed to
        // removeConnection as it is.
        connections.removeConnection(connections.getConnection(new BluetoothDeviceInfo(device)));
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        BluetoothController.INSTANCE.showConnectStatus("");
    }

    /**
     * Decoded as UTF-8. A multi-byte character split across two notifications becomes replacement
     * characters in both halves.
     */
    public static void post(byte[] value) {
        String text = new String(value, StandardCharsets.UTF_8);
        // Sent as what 0 with the text as obj; the handler's looper decides which thread reads it.
        Message.obtain(ConsoleViewModel.handler, 0, text).sendToTarget();
    }

    public final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothController controller = BluetoothController.INSTANCE;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Status shows as soon as the link is up, before services are found and before any
                // write can go through.
                controller.showConnectStatus(device.getName());
                controller.hideProgress();
                // The result arrives in onServicesDiscovered, which finishes setup.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A failed or lost link: sends stop and the gatt is released.
                connections.removeConnection(connections.getConnection(new BluetoothDeviceInfo(device)));
                gatt.close();
                controller.hideProgress();
                controller.showConnectStatus("");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // With the service missing, setup stops without registering the link, so writes keep
            // returning without sending.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            if (service == null) {
                Log.e("BleClientThread", "service not found: " + serviceUuid);
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(UUID.fromString(notifyUuid));
            if (notify != null) {
                gatt.setCharacteristicNotification(notify, true);
                // setCharacteristicNotification only enables delivery on the phone; the descriptor
                // write asks the device to start notifying.
                BluetoothGattDescriptor ccc = notify.getDescriptor(CCC_UUID);
                if (ccc != null) {
                    ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(ccc);
                }
            }
            // Registered even when the notify characteristic or its descriptor is missing; only
            // the service is required.
            connections.addConnection(new GattConnection(gatt));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Before API 33 the value is on the characteristic.
            post(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            post(value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            GattConnection connection = connections.getConnection(new BluetoothDeviceInfo(device));
            if (connection == null) {
                return;
            }
            WriteCallback writeCallback;
            synchronized (connection) {
                // Keyed by UUID, so only one callback per characteristic can wait, and a result
                // with nothing waiting is dropped.
                writeCallback = connection.callbacks.remove(characteristic.getUuid().toString());
            }
            if (writeCallback == null) {
                return;
            }
            // The result arrived, so its timeout is withdrawn.
            writeCallback.handler.removeMessages(49, writeCallback);
            // Success passes the value now held on the characteristic. Any other status becomes an
            // error that carries the number in its text.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeCallback.onSuccess(characteristic.getValue());
            } else {
                writeCallback.onError(new WriteException("gatt write status " + status));
            }
        }
    };
}
